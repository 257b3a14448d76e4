/*
 * Gets one location fix, turns it into an address line, and returns both to the caller as the
 * activity result. onCreate either asks for fine location permission, and resumes in
 * onRequestPermissionsResult, or goes straight to findLocation. findLocation uses a cached GPS fix
 * when there is one, otherwise registers this activity for GPS updates. onLocationChanged handles
 * the fix from either path: it stops updates, reverse-geocodes, sets the result and finishes.
 */
package com.galbevia.www.omauto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's current location and its address and hands both back to RequestPickup as
 * "map_data" {address, latitude, longitude} and "address". No map is drawn.
 */
public class MapsActivity extends AppCompatActivity implements LocationListener {

    LocationManager lm;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any path can reach onLocationChanged.
        geocoder = new Geocoder(this, Locale.getDefault());
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            findLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array when the request is cancelled, finishes without
        // setResult, so the caller receives RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            finish();
        }
    }

    @SuppressLint("MissingPermission")
    private void findLocation() {
        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Returns null when the GPS provider has no cached fix, e.g. after a reboot.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            onLocationChanged(location);
        } else {
            // Zero interval and zero distance make the very first update arrive here.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Stops further updates so a second fix cannot set a result again after finish; lm is
        // always assigned in findLocation before this runs.
        lm.removeUpdates(this);
        // Stays empty when the geocoder throws or finds nothing; the coordinates are still
        // returned.
        String address = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        // Coordinates go as decimal strings, e.g. latitude 18.5204 becomes "18.5204".
        data.putExtra("map_data", new String[]{address, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())});
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }
}

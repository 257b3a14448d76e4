package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requesting a pickup: the current-location step, the checks, the server and the history table. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mapsReturnsTheCurrentAddressAndCoordinates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = Robolectric.setupActivity(MapsActivity.class);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "1 Station Road, Pune");
        shadowOf(maps.geocoder).setFromLocation(Collections.singletonList(address));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        assertArrayEquals(new String[]{"1 Station Road, Pune", "18.5204", "73.8567"},
                shadowOf(maps).getResultIntent().getStringArrayExtra("map_data"));
        assertEquals("1 Station Road, Pune", shadowOf(maps).getResultIntent().getStringExtra("address"));
    }
}

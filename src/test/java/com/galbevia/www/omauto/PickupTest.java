/*
 * One scenario drives RequestPickup through its checks, three successful submissions, the history
 * table and a failing server. The vehicle spinner fills from the server for client 0, and the
 * address comes either from the stored home address, from typing, or from MapsActivity through
 * currentLocation. watchConnections records each request URI into the returned list, and sentParam
 * reads one parameter of a request sent to a given path. The @After hook stops the watching so the
 * next test starts without it.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.await;
import static com.galbevia.www.omauto.TestSupport.awaitToast;
import static com.galbevia.www.omauto.TestSupport.follow;
import static com.galbevia.www.omauto.TestSupport.idle;
import static com.galbevia.www.omauto.TestSupport.sentParam;
import static com.galbevia.www.omauto.TestSupport.setClient;
import static com.galbevia.www.omauto.TestSupport.tap;
import static com.galbevia.www.omauto.TestSupport.unwatchConnections;
import static com.galbevia.www.omauto.TestSupport.watchConnections;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Requesting a pickup: the checks, a typed and a current-location address, the server and the history table. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {

    /**
     * Exact success toast, including its line break, awaited after each submission.
     */
    private static final String SUBMITTED = "Pickup request submitted,\nwe will contact you very soon.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the device's part for MapsActivity: a location fix and the geocoder's address for it. */
    private Intent currentLocation(Intent toMaps) {
        // With the permission granted, MapsActivity skips the permission request and looks for a
        // fix at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Started with the same intent RequestPickup sent, so the result can be handed back to it.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, toMaps).setup().get();
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "1 Station Road, Pune");
        // The geocoder field is package-visible, so its shadow can be given a single address to
        // return.
        shadowOf(maps.geocoder).setFromLocation(Collections.singletonList(address));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        // No cached fix exists, so MapsActivity is waiting on GPS updates and this simulated fix
        // reaches onLocationChanged.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        Intent result = shadowOf(maps).getResultIntent();
        // Latitude and longitude come back as decimal strings alongside the address.
        assertArrayEquals(new String[]{"1 Station Road, Pune", "18.5204", "73.8567"}, result.getStringArrayExtra("map_data"));
        assertEquals("1 Station Road, Pune", result.getStringExtra("address"));
        return result;
    }

    @After
    public void unwatch() {
        unwatchConnections();
    }

    @Test
    public void checksThenTypedAndCurrentLocationRequestsReachTheHistory() throws Exception {
        setClient(0);
        // Stored before the screen opens so the home button has an address to use.
        app.getSharedPreferences("omauto_sp", 0).edit().putString("home_address", "12 Park Road, Pune").commit();
        // false records requests without making them fail.
        List<URI> sent = watchConnections(false);
        RequestPickup pickup = Robolectric.setupActivity(RequestPickup.class);
        Spinner vehicles = pickup.findViewById(R.id.vehicle_spinner);
        EditText address = pickup.findViewById(R.id.address);
        // Client 0's vehicles fill the spinner; items read "name (number)".
        await(() -> vehicles.getCount() == 3);
        assertEquals("City (MH12CD5678)", vehicles.getAdapter().getItem(2));

        // With no address at all, the address check comes first and is reported before the vehicle
        // check.
        tap(pickup, "Submit");
        assertEquals("Please Select the Address !!", ShadowToast.getTextOfLatestToast());
        pickup.findViewById(R.id.homebtn).performClick();
        assertEquals("12 Park Road, Pune", address.getText().toString());
        tap(pickup, "Submit");
        // An address is now set but no vehicle is chosen, so the vehicle check fails next.
        assertEquals("Please Select Vehicle !!", ShadowToast.getTextOfLatestToast());
        vehicles.setSelection(2);
        address.setText("");
        tap(pickup, "Submit");
        // With a vehicle chosen, an emptied address gets a different message than the very first
        // check.
        assertEquals("Please Select Valid Address !!", ShadowToast.getTextOfLatestToast());
        // The "&" must survive the request; the history later shows the address intact.
        address.setText("7 Ring Road & Mall Lane, Pune");
        tap(pickup, "Submit");
        awaitToast(SUBMITTED);

        // Clears older toasts so the next wait cannot be satisfied by the earlier identical
        // success toast.
        ShadowToast.reset();
        pickup.findViewById(R.id.currentlocation).performClick();
        // The current location button starts MapsActivity for a result; that intent is fed to
        // currentLocation and its result returned to the pickup screen.
        Intent toMaps = shadowOf(pickup).getNextStartedActivityForResult().intent;
        shadowOf(pickup).receiveResult(toMaps, Activity.RESULT_OK, currentLocation(toMaps));
        assertEquals("1 Station Road, Pune", address.getText().toString());
        tap(pickup, "Submit");
        awaitToast(SUBMITTED);

        // Home after the current location sends the home address without the old coordinates
        ShadowToast.reset();
        pickup.findViewById(R.id.homebtn).performClick();
        tap(pickup, "Submit");
        awaitToast(SUBMITTED);
        assertEquals("12 Park Road, Pune", sentParam(sent, "/demo_request_pickup.php", "pickup_address"));
        // sentParam gives null for a parameter the request did not carry.
        assertNull(sentParam(sent, "/demo_request_pickup.php", "latitude"));

        tap(pickup, "Request History");
        TableLayout table = follow(pickup, viewRequestPickupHistory.class).findViewById(R.id.tbl_expense);
        await(() -> table.getChildCount() == 5);
        // Rows are read by child index: row 2 holds the typed request and row 3 the located one;
        // column 1 is the vehicle number, 3 the status and 4 the address.
        assertEquals("MH12CD5678", cell(table, 2, 1));
        // Address cells start with two spaces before the text.
        assertEquals("  7 Ring Road & Mall Lane, Pune", cell(table, 2, 4));
        assertEquals("request", cell(table, 3, 3));
        assertEquals("  1 Station Road, Pune", cell(table, 3, 4));

        // true makes later requests fail instead of reaching the server.
        watchConnections(true);
        tap(pickup, "Submit");
        awaitToast("Service is not available\nPlease try again");
        // The progress dialog is closed on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * row and column are child indexes; every cell is expected to be a TextView.
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}

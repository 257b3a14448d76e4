/*
 * Opens the vehicle list, a vehicle's job card history and a single job card, waiting on real
 * Volley requests. It checks the rendered rows, the saved preferences and the intents each screen
 * starts. await pumps the main looper until an adapter holds the answered data. row() lays a
 * RecyclerView out at a fixed size so its rows exist. follow() builds the activity that a click
 * started. The expected values are the data the server returns for the vehicle numbers used here.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.await;
import static com.galbevia.www.omauto.TestSupport.awaitToast;
import static com.galbevia.www.omauto.TestSupport.follow;
import static com.galbevia.www.omauto.TestSupport.row;
import static com.galbevia.www.omauto.TestSupport.tap;
import static com.galbevia.www.omauto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's vehicles, a vehicle's job card history and one job card, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobCardTest {

    @Test
    public void launcherListsClientVehiclesAndOpensEachScreen() throws Exception {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        RecyclerView vehicles = launcher.findViewById(R.id.recycler_view);
        // Waits for exactly two rows, and times out if the count settles on any other number.
        await(() -> vehicles.getAdapter().getItemCount() == 2);
        // Rows exist only after layout. row() measures the list at 1080 by 1920 first, otherwise
        // findViewByPosition returns null.
        View swift = row(vehicles, 0);
        assertEquals("Swift", text(swift, R.id.title));
        assertEquals("MH12AB1234", text(swift, R.id.genre));
        // The logo text is expected to be the first letter of the vehicle name shown in the title.
        assertEquals("S", text(swift, R.id.service_logo));
        assertEquals("MH12CD5678", text(row(vehicles, 1), R.id.genre));

        swift.performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent started by its own tap.
        Intent history = shadowOf(launcher).getNextStartedActivity();
        assertEquals(JobCardHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("MH12AB1234", history.getStringExtra("selected_item"));

        // Parallel arrays: the button labelled buttons[i] must start screens[i].
        String[] buttons = {"Request Pickup", "Online Payment", "Profile"};
        Class<?>[] screens = {RequestPickup.class, OnlinePaymentActivity.class, ProfileDetailsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(launcher, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Built the same way the launcher row starts it: an explicit intent carrying the vehicle
     * number under "selected_item".
     */
    private static JobCardHistoryActivity history(String vehicleNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobCardHistoryActivity.class)
                .putExtra("selected_item", vehicleNo);
        return Robolectric.buildActivity(JobCardHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void historyShowsVehicleAndCardsAndOpensOneCardWithItsParts() throws Exception {
        JobCardHistoryActivity history = history("MH12AB1234");
        RecyclerView cards = history.findViewById(R.id.recycler_view);
        // The adapter is null until the response arrives, hence the null check before the count.
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        assertEquals("Maruti Swift", text(history.getWindow().getDecorView(), R.id.vehicleName));
        assertEquals("Red", text(history.getWindow().getDecorView(), R.id.vehicleColor));
        assertEquals("Daily Run: 35", text(history.getWindow().getDecorView(), R.id.vehicleDailyrun));
        // The history screen is expected to store the selected vehicle's number, name and distance
        // in "omauto_sp".
        SharedPreferences sp = history.getSharedPreferences("omauto_sp", Activity.MODE_PRIVATE);
        assertEquals("MH12AB1234", sp.getString("vehicle_no", null));
        assertEquals("Swift", sp.getString("client_vehicle_name", null));
        assertEquals(42000, sp.getInt("km_covered", 0));

        View card = row(cards, 1);
        assertEquals("Imran", text(card, R.id.tv_machanic));
        assertEquals("1200", text(card, R.id.tv_ammount));
        // The click handler sits on the card view inside the row, so the row itself is not
        // clicked.
        card.findViewById(R.id.cardview_id).performClick();
        ViewJobcardActivity details = follow(history, ViewJobcardActivity.class);
        assertEquals("Job Card ID: 102", text(details.getWindow().getDecorView(), R.id.tv_job_id));
        assertEquals("2026-11-28", text(details.getWindow().getDecorView(), R.id.tv_job_date));
        ListView parts = details.findViewById(R.id.spare_part_list);
        // The parts adapter is set only after its own request answers.
        await(() -> parts.getAdapter() != null);
        assertEquals(2, parts.getAdapter().getCount());
        // With a null convertView, the adapter inflates a fresh row, so the ListView needs no
        // layout.
        View brakes = parts.getAdapter().getView(0, null, parts);
        assertEquals("Brake pads", text(brakes, R.id.txtPart));
        assertEquals("900", text(brakes, R.id.txtPrice));
    }

    @Test
    public void vehicleWithoutCardsSaysSo() throws Exception {
        // A vehicle with no job cards is expected to answer with a toast instead of rows.
        // awaitToast polls the looper until that exact text is the latest toast.
        history("MH15EF9012");
        awaitToast("No Jobcard Found !!!");
    }
}

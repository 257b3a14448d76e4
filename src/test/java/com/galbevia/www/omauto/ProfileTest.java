/*
 * Two tests drive ProfileDetailsActivity against the server. The first fills the stored profile,
 * then checks that Update reports each empty required field, then the missing anniversary date,
 * and afterwards sends edits that land in the preferences, the header and the request. The second
 * works through the daily-run dialog: picking a vehicle loads its stored kilometres, submit
 * rejects a missing vehicle or an empty value, and a submitted value is loaded again on reopening.
 * watchConnections records requests for sentParam; the @After hook stops recording.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.await;
import static com.galbevia.www.omauto.TestSupport.awaitToast;
import static com.galbevia.www.omauto.TestSupport.idle;
import static com.galbevia.www.omauto.TestSupport.sentParam;
import static com.galbevia.www.omauto.TestSupport.setClient;
import static com.galbevia.www.omauto.TestSupport.tap;
import static com.galbevia.www.omauto.TestSupport.unwatchConnections;
import static com.galbevia.www.omauto.TestSupport.watchConnections;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The client's profile and the vehicles' daily run, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @After
    public void unwatch() {
        unwatchConnections();
    }

    @Test
    public void updateChecksFieldsThenServerAndScreenKeepWhatWasTyped() throws Exception {
        setClient(7);
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("omauto_sp", 0);
        // The screen reads these on creation, so they are committed before it starts.
        sp.edit().putString("client_name", "Asha Patil").putString("mobile_no", "9123456780")
                .putString("home_address", "8 Lake View, Nashik").putString("office_address", "21 College Road, Nashik")
                .putString("city", "Nashik").putString("dob", "14/07/1990").commit();
        List<URI> sent = watchConnections(false);
        ProfileDetailsActivity profile = Robolectric.setupActivity(ProfileDetailsActivity.class);
        // The client number shown is the id given to setClient.
        assertEquals("Client Number: 7", text(profile.findViewById(R.id.tv_id)));
        assertEquals("8 Lake View, Nashik", text(profile.findViewById(R.id.tv_address)));

        EditText[] fields = {profile.findViewById(R.id.et_clientName), profile.findViewById(R.id.et_clientMobile),
                profile.findViewById(R.id.et_home), profile.findViewById(R.id.et_office), profile.findViewById(R.id.et_city)};
        String[] errors = {"Enter Name", "Enter Mobile", "Enter Home Address", "Enter Office Address", "Enter City"};
        // Blanks one field at a time and restores it afterwards, so each message proves that one
        // field is checked on its own.
        for (int i = 0; i < fields.length; i++) {
            String kept = text(fields[i]);
            fields[i].setText("");
            tap(profile, "Update");
            assertEquals(errors[i], String.valueOf(fields[i].getError()));
            fields[i].setText(kept);
        }
        // With every text field valid, the missing anniversary date is reported by a toast rather
        // than a field error.
        tap(profile, "Update");
        assertEquals("Please select Date of Anniversary", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.et_aniv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 1 appears as "02"; day and month are shown
        // zero-padded.
        picker.updateDate(2015, 1, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("02/02/2015", text(profile.findViewById(R.id.et_aniv)));

        tap(profile, "Update");
        EditText gst = profile.findViewById(R.id.et_gst);
        // The GST field, left empty, is filled with "0" when Update runs.
        assertEquals("0", text(gst));
        awaitToast("Details updated successfully");
        ShadowToast.reset();

        // Changed name and home address, the latter with an "&", must come through the server
        // unchanged.
        fields[0].setText("Asha Patil Deshmukh");
        fields[2].setText("9 New Lane & Cross Road, Nashik");
        tap(profile, "Update");
        awaitToast("Details updated successfully");
        // A successful update writes the new values to preferences, the header and the fields, and
        // the request carries the "&" intact.
        assertEquals("Asha Patil Deshmukh", sp.getString("client_name", null));
        assertEquals("9 New Lane & Cross Road, Nashik", sentParam(sent, "/update_profile.php", "home_address"));
        assertEquals("9 New Lane & Cross Road, Nashik", sp.getString("home_address", null));
        assertEquals("Asha Patil Deshmukh", text(profile.findViewById(R.id.tv_name)));
        assertEquals("9 New Lane & Cross Road, Nashik", text(profile.findViewById(R.id.et_home)));

        // true makes requests fail; the failure toast appears and the progress dialog closes.
        watchConnections(true);
        tap(profile, "Update");
        awaitToast("Service is not available\nPlease try again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the daily-run dialog and waits for its vehicle spinner to fill. */
    private static AlertDialog dailyRunDialog(ProfileDetailsActivity profile) throws Exception {
        tap(profile, "Daily Run");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner vehicles = dialog.findViewById(R.id.daily_run_spinner);
        await(() -> vehicles.getCount() == 3);
        return dialog;
    }

    private static void submit(AlertDialog dialog) {
        // Presses the positive button, then idles so a validation toast is posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void choose(AlertDialog dialog, int position, String dailyRun) throws Exception {
        ((Spinner) dialog.findViewById(R.id.daily_run_spinner)).setSelection(position);
        EditText km = dialog.findViewById(R.id.daily_run_km);
        await(() -> dailyRun.equals(text(km)));
    }

    @Test
    public void dailyRunLoadsOnSelectionAndSubmitStoresIt() throws Exception {
        setClient(0);
        ProfileDetailsActivity profile = Robolectric.setupActivity(ProfileDetailsActivity.class);
        AlertDialog dialog = dailyRunDialog(profile);
        // No vehicle chosen yet, so submit only shows a toast.
        submit(dialog);
        assertEquals("Please Select vehicle and try again", ShadowToast.getTextOfLatestToast());

        dialog = dailyRunDialog(profile);
        // Vehicle 1 loads "35"; clearing the field makes submit reject the empty value.
        choose(dialog, 1, "35");
        ((EditText) dialog.findViewById(R.id.daily_run_km)).setText("");
        submit(dialog);
        assertEquals("Please enter valid daily run of vehicle", ShadowToast.getTextOfLatestToast());

        dialog = dailyRunDialog(profile);
        // Vehicle 2 loads "20", replaced by "42"; this submit reaches the server, so the test
        // waits for its toast instead of idling.
        choose(dialog, 2, "20");
        ((EditText) dialog.findViewById(R.id.daily_run_km)).setText("42");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Daily run updated");

        // Reopening and choosing vehicle 2 again loads "42", so the submitted value was stored.
        choose(dailyRunDialog(profile), 2, "42");
    }
}

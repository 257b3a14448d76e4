/*
 * Tests the two payment paths against InstamojoPay, whose outcome is set with
 * answerSuccessForTest: null makes a payment fail with a "Failed: " toast, and a message makes it
 * succeed and show that message. The free-form screen validates its fields in a fixed order before
 * paying. The job card screen shows the card's extras and asks for an email in a dialog until a
 * valid one is given. paymentReceivers checks that pressing Pay repeatedly still leaves one
 * InstamojoPay receiver registered.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.idle;
import static com.galbevia.www.omauto.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import instamojo.library.InstamojoPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying through the payment service's stand-in: the free-form form and one job card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Resets to the failing answer after each test so a success set here cannot leak into another
     * test.
     */
    @After
    public void unpaidAgain() {
        InstamojoPay.answerSuccessForTest(null);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** How many payment receivers are registered, across all screens. */
    private static long paymentReceivers() {
        // Counts only receivers whose object is an InstamojoPay, across every registration on the
        // application.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() instanceof InstamojoPay).count();
    }

    @Test
    public void onlinePaymentFormChecksInOrderThenPays() {
        // commit writes synchronously, so the values exist before the form reads them on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("omauto_sp", 0).edit()
                .putString("client_name", "Ravi Kumar").putString("mobile_no", "9876543210").commit();
        OnlinePaymentActivity form = Robolectric.setupActivity(OnlinePaymentActivity.class);
        EditText name = form.findViewById(R.id.et_clientName), mobile = form.findViewById(R.id.et_clientMobile),
                email = form.findViewById(R.id.et_clientEmail), amount = form.findViewById(R.id.et_clientAmount),
                purpose = form.findViewById(R.id.et_clientPurpose);
        // Name and mobile start out filled from the stored profile.
        assertEquals("Ravi Kumar", text(name));
        assertEquals("9876543210", text(mobile));

        EditText[] fields = {name, mobile, email, amount, purpose};
        String[] typed = {"Ravi Kumar", "9876543210", "ravi@mail", "1200", "Brake pads"};
        String[] errors = {"Enter name", "Enter mobile number", "Enter Email id", "Enter amount", "Enter purpose of payment"};
        // On pass i, only the fields before i are filled; e.g. i = 2 fills name and mobile and
        // leaves email empty, so "Enter Email id" shows the form stops at the first empty field in
        // this order.
        for (int i = 0; i < fields.length; i++) {
            for (int j = 0; j < fields.length; j++) fields[j].setText(j < i ? typed[j] : "");
            tap(form, "Pay Now");
            assertEquals(errors[i], String.valueOf(fields[i].getError()));
        }
        // After the loop every field except purpose is filled, so this completes the form and
        // leaves the email format as the only failing check.
        purpose.setText("Brake pads");
        tap(form, "Pay Now");
        assertEquals("Enter valid email", String.valueOf(email.getError()));

        email.setText("ravi@example.com");
        tap(form, "Pay Now");
        // With no success answer set the payment fails; the toast text is passed as the assertion
        // message to show what came back.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed: "));
        tap(form, "Pay Now");
        // Two Pay presses still register just one receiver.
        assertEquals(1, paymentReceivers());
    }

    /**
     * Types into the email field of the newest alert dialog and presses its positive button, then
     * idles so the resulting toast is posted.
     */
    private static AlertDialog submitEmail(String address) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.tv_email)).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void jobCardPaymentAsksForEmailUntilOneIsAccepted() {
        // pay_card_id is an int extra and the others are strings, matching what the due list
        // sends.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), MakePaymentActivity.class)
                .putExtra("pay_card_id", 102).putExtra("job_date", "2026-11-28").putExtra("job_amount", "1200")
                .putExtra("vehicle_number", "MH12AB1234").putExtra("client_name", "Ravi Kumar");
        MakePaymentActivity screen = Robolectric.buildActivity(MakePaymentActivity.class, card).setup().get();
        assertEquals("102", text(screen.findViewById(R.id.tv_job_id)));
        assertEquals("2026-11-28", text(screen.findViewById(R.id.tv_date)));
        assertEquals("1200", text(screen.findViewById(R.id.tv_amount)));
        assertEquals("MH12AB1234", text(screen.findViewById(R.id.tv_vehicle)));
        assertEquals("Ravi Kumar", text(screen.findViewById(R.id.tv_client_name)));

        // The first email dialog is already open after setup, before any Pay tap.
        AlertDialog first = submitEmail("");
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        tap(screen, "Pay");
        AlertDialog second = submitEmail("ravi@mail");
        // Each rejected email needs a new Pay tap, which builds a new dialog rather than reusing
        // the old one.
        assertNotSame(first, second);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        tap(screen, "Pay");
        AlertDialog third = submitEmail("ravi@example.com");
        assertNotSame(second, third);

        // Once an email is accepted, Pay opens no further dialog and goes straight to the payment,
        // which still fails here.
        tap(screen, "Pay");
        assertEquals(third, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed: "));

        // From here the payment succeeds and its message becomes the toast text verbatim.
        InstamojoPay.answerSuccessForTest("Payment done: MOJO7102");
        tap(screen, "Pay");
        assertEquals("Payment done: MOJO7102", ShadowToast.getTextOfLatestToast());
        // Even after the failed and the successful payment, only one receiver is registered.
        assertEquals(1, paymentReceivers());
        tap(screen, "Back");
        assertTrue(screen.isFinishing());
    }
}

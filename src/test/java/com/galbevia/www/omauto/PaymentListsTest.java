/*
 * Covers the paid and due job card lists opened from OnlinePaymentActivity, plus that screen with
 * no network. The server's answers depend on the client id given to setClient: client 0 has one
 * paid and two due cards, while client 7 has none and gets a toast instead of a list. Each list
 * test opens a new payment screen with fromPaymentScreen, because the next started activity is
 * taken from that screen.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.await;
import static com.galbevia.www.omauto.TestSupport.awaitToast;
import static com.galbevia.www.omauto.TestSupport.follow;
import static com.galbevia.www.omauto.TestSupport.row;
import static com.galbevia.www.omauto.TestSupport.setClient;
import static com.galbevia.www.omauto.TestSupport.tap;
import static com.galbevia.www.omauto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The paid and the due job cards, reached from the online payment screen, and that screen offline. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListsTest {

    /**
     * Builds a new payment screen on every call, taps the named button and returns the activity
     * that tap started.
     */
    private static <T extends android.app.Activity> T fromPaymentScreen(String button, Class<T> screen) {
        OnlinePaymentActivity payment = Robolectric.setupActivity(OnlinePaymentActivity.class);
        tap(payment, button);
        return follow(payment, screen);
    }

    @Test
    public void paidHistoryListsPaymentsOrSaysThereAreNone() throws Exception {
        setClient(0);
        RecyclerView paid = fromPaymentScreen("Payment History", viewPaymentHistory.class).findViewById(R.id.recycler_view_payment);
        // The adapter is attached only when the response arrives, so the test waits for it before
        // counting rows.
        await(() -> paid.getAdapter() != null);
        assertEquals(1, paid.getAdapter().getItemCount());
        View payment = row(paid, 0);
        assertEquals("Transaction ID : MOJO6914A01", text(payment, R.id.transaction_id));
        // The amount is shown with the rupee sign and one space before the number.
        assertEquals("\u20b9 2450", text(payment, R.id.job_amount));
        assertEquals("MH12AB1234", text(payment, R.id.vehicle_no));

        // Same screen, other client: with no paid cards the screen only shows a toast.
        setClient(7);
        fromPaymentScreen("Payment History", viewPaymentHistory.class);
        awaitToast("No Payment History Found !!!");
    }

    @Test
    public void dueCardsOpenThePaymentOfOneOrSayThereAreNone() throws Exception {
        setClient(0);
        JobCardPaymentActivity due = fromPaymentScreen("Due Payments", JobCardPaymentActivity.class);
        RecyclerView cards = due.findViewById(R.id.recycler_view);
        // Waits for the count as well, since the adapter can exist before both cards are in it.
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        View card = row(cards, 1);
        assertEquals("103", text(card, R.id.pay_card_id));
        assertEquals("unpaid", text(card, R.id.tv_payment_status));
        // Tapping the card must start MakePaymentActivity, and that intent is read back from the
        // due screen's shadow.
        card.findViewById(R.id.cardview_id).performClick();
        Intent pay = shadowOf(due).getNextStartedActivity();
        assertEquals(MakePaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The card id travels as an int extra, while amount, vehicle, name and date travel as
        // strings.
        assertEquals(103, pay.getIntExtra("pay_card_id", 0));
        assertEquals("800", pay.getStringExtra("job_amount"));
        assertEquals("MH12CD5678", pay.getStringExtra("vehicle_number"));
        assertEquals("Ravi Kumar", pay.getStringExtra("client_name"));
        assertEquals("2026-12-02", pay.getStringExtra("job_date"));

        setClient(7);
        fromPaymentScreen("Due Payments", JobCardPaymentActivity.class);
        awaitToast("No due payment Found !!!");
    }

    @Test
    public void offlineOnlineActionSaysSoAndOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the due payments tap shows a toast and opens the data
        // roaming settings instead of any list.
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlinePaymentActivity payment = Robolectric.setupActivity(OnlinePaymentActivity.class);
        tap(payment, "Due Payments");
        assertEquals("Please turn on your internet data", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(payment).getNextStartedActivity().getAction());
    }
}

/*
 * Sends system broadcasts and Firebase messages into the app under Robolectric and checks what
 * comes out: a toast, a local "otp" broadcast, a posted notification, or a started FirebaseApp.
 * Broadcasts are delivered on the paused main looper, so each send is followed by idle() before
 * the assertion reads the result. The messaging service is not triggered by Firebase. Each test
 * builds it with Robolectric.setupService and calls its callbacks directly.
 */
package com.galbevia.www.omauto;

import static com.galbevia.www.omauto.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbevia.MyFCMClass;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** What arrives from outside: connectivity changes, SMS and Firebase pushes. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * The Robolectric application of the current test, through which system services are fetched
     * and broadcasts are sent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityChangeToastsTheStatus() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one, which the receiver is expected to read
        // when the connectivity broadcast arrives.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Without idling, the broadcast stays queued and the latest toast would still be the
        // previous one, or null.
        idle();
        assertEquals("Wifi enabled", ShadowToast.getTextOfLatestToast());

        // A null active network is the no-connection case, so the expected toast switches to the
        // offline text.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Not connected to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingSmsGoesOutAsLocalOtpBroadcast() {
        List<String> otp = new ArrayList<>();
        // Listens on the in-process LocalBroadcastManager for the "otp" action and keeps each
        // "message" extra, so the size check also catches duplicate sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otp.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("otp"));
        // A GSM SMS-DELIVER PDU whose 7-bit text is "How are you?"
        byte[] pdu = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
        // The PDUs go in as an Object array of byte arrays, and "3gpp" selects GSM parsing. This
        // is the shape the platform uses for received SMS.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        idle();
        assertEquals(1, otp.size());
        // The whole string is pinned, including the CRLF on both sides and the "Message: " prefix
        // the receiver adds around the body.
        assertEquals("\r\nMessage: How are you?\r\n", otp.get(0));
    }

    @Test
    public void pushBecomesNotificationOpeningTheProfile() {
        Bundle push = new Bundle();
        // With gcm.n.e set, RemoteMessage exposes a notification part whose title and body come
        // from the gcm.n.title and gcm.n.body entries. The "message" entry stays in the data map.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Car ready");
        push.putString("gcm.n.body", "Your Swift can be picked up");
        push.putString("message", "job 102 done");
        Robolectric.setupService(MyFCMClass.class).onMessageReceived(new RemoteMessage(push));

        // Notification id 0 is expected for the posted notification.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Car ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your Swift can be picked up", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap target is checked through the saved intent of the content PendingIntent.
        assertEquals(ProfileDetailsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A data-only message has no notification part, so the test expects the "message" data to
        // become the text. It is posted again under id 0, replacing the first notification.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("message", "Job card 103 is ready");
        Robolectric.setupService(MyFCMClass.class).onMessageReceived(new RemoteMessage(dataOnly));
        notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Job card 103 is ready", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void newTokenSubscribesOnceFirebaseStarts() {
        // Installing the provider under the app's authority runs its startup, which initializes
        // the default FirebaseApp before onNewToken runs. The count then confirms exactly one app
        // exists.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galbevia.www.omauto.firebaseinitprovider");
        Robolectric.setupService(MyFCMClass.class).onNewToken("token-2");
        assertEquals(1, FirebaseApp.getApps(app).size());
    }
}

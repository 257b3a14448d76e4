/*
 * Receives Firebase Cloud Messaging pushes and turns each into a system notification that opens
 * ProfileDetailsActivity when tapped. Each new registration token triggers a subscription to the
 * "news" topic so that topic pushes reach the device. Each incoming message becomes one
 * notification on the "Default" channel, which is registered first on Android 8.0 and later,
 * because those versions do not show notifications posted to a channel that does not exist.
 */
package com.galbevia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galbevia.www.omauto.ProfileDetailsActivity;

import instamojo.library.R;

public class MyFCMClass extends FirebaseMessagingService {
    private final String TAG = "JSA-FCM";
    SharedPreferences sp;
    private String url;
    RequestQueue requestQueue;
    int clientID;

    @Override
    public void onNewToken(String token)
    {
        // Topic subscriptions belong to the current token, so the subscription is renewed each
        // time Firebase issues a new one.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        Log.d("TAG", "FCM");
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The notification text comes from the notification payload; a push with only a data
        // payload shows its "message" entry.
        String message = remoteMessage.getData().get("message");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d("msg", "onMessageReceived: " + message);
        Intent intent = new Intent(MyFCMClass.this, ProfileDetailsActivity.class);
        // CLEAR_TOP reuses a ProfileDetailsActivity already on the back stack and removes the
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 gives every push the same PendingIntent slot, and FLAG_ONE_SHOT lets it
        // fire only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(MyFCMClass.this , 0, intent, PendingIntent.FLAG_ONE_SHOT);
        String channelId = "Default";
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(com.galbevia.www.omauto.R.drawable.ic_arrow_right)
                        .setContentTitle(notification != null ? notification.getTitle() : null)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentText(notification != null ? notification.getBody() : message)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves it in place, so calling this on every
        // push is enough to register it before the first notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes a new push replace the notification still showing rather than add
        // another.
        manager.notify(0, builder.build());
    }
}

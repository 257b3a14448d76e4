/*
 * Turns each incoming SMS broadcast into local "otp" broadcasts that carry the message text in the
 * "message" extra, so listeners inside the app receive it in-process.
 */
package com.galbevia.www.omauto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MySMSBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();

        if (bundle != null)
        {
            final Object[] pdusObj = (Object[]) bundle.get("pdus");
            SmsMessage[] message = new SmsMessage[pdusObj.length];
            String otp = "";
            // Sends one broadcast per PDU while the text keeps accumulating. A two-part SMS
            // therefore yields two broadcasts, and the second holds both bodies, each wrapped as
            // "\r\nMessage: " plus body plus "\r\n".
            for (int i = 0; i < message.length; i++)
            {
                message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                otp = otp + "\r\nMessage: ";
                otp = otp + message[i].getMessageBody();
                otp = otp + "\r\n";
                Intent otpIntent = new Intent("otp");
                otpIntent.putExtra("message", otp);
                LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
            }
        }
    }
}

/*
 * Shows a long toast with the connectivity text from NetworkUtil.getConnectivityStatusString every
 * time this receiver gets a broadcast.
 */
package com.galbevia.www.omauto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String status = NetworkUtil.getConnectivityStatusString(context);

        Toast.makeText(context, status, Toast.LENGTH_LONG).show();

    }
}

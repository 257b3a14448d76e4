/*
 * Stand-in for the Instamojo payment SDK (a billing service that no registry serves): no payment
 * page opens and no money moves. start() sends the "ai.devsupport.instamojo" broadcast that the
 * screens register this receiver for, and onReceive ends in the listener. It answers unpaid
 * (onFailure) unless a test itself calls answerSuccessForTest.
 */
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    public static final int CODE_NOT_PAID = 4;
    private static String testSuccessResponse;
    private InstapayListener listener;

    /** For tests only: the next payments answer success with this response. */
    public static void answerSuccessForTest(String response) {
        testSuccessResponse = response;
    }

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        this.listener = listener;
        Intent result = new Intent("ai.devsupport.instamojo");
        if (testSuccessResponse != null) {
            result.putExtra("response", testSuccessResponse);
        } else {
            result.putExtra("code", CODE_NOT_PAID);
            result.putExtra("reason", "payment not made (no payment service in this build)");
        }
        activity.sendBroadcast(result);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        InstapayListener answered = listener;
        listener = null;
        String response = intent.getStringExtra("response");
        if (response != null) {
            answered.onSuccess(response);
        } else {
            answered.onFailure(intent.getIntExtra("code", CODE_NOT_PAID), intent.getStringExtra("reason"));
        }
    }
}

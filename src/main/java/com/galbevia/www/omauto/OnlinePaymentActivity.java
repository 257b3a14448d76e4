/*
 * Lets a client enter a name, mobile number, email, amount and purpose and start an Instamojo
 * payment. It also opens the payment history or job card payment screens when the device is
 * online. onCreate reads the saved client id, phone and name from the "omauto_sp" preferences and
 * prefills the name and mobile fields. doPayment validates the fields in order, copies them into
 * the c_ fields and hands them to callInstamojoPay, which swaps in a new receiver and listener for
 * each attempt. onDestroy unregisters the last receiver.
 */
package com.galbevia.www.omauto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePaymentActivity extends AppCompatActivity {

    SharedPreferences sp;
    InstapayListener listener;
    InstamojoPay instamojoPay;
    EditText et_name, et_mobile, et_email, et_amount, et_purpose;
    /**
     * Filled from preferences in onCreate, then overwritten by doPayment with the form values just
     * before a payment starts.
     */
    String c_name, c_phone, c_amount, c_email, purpose, date;
    /**
     * Read from preferences, with 0 as the default when no id was saved.
     */
    int c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MakePaymentActivity opens the same private preferences file and reads the same mobile_no
        // key.
        sp = getApplicationContext().getSharedPreferences("omauto_sp",Context.MODE_PRIVATE);
        c_id = sp.getInt("id", 0);
        c_phone = sp.getString("mobile_no", null);
        c_name = sp.getString("client_name", null);

        setContentView(R.layout.activity_online_payment);
        et_name = findViewById(R.id.et_clientName);
        et_mobile = findViewById(R.id.et_clientMobile);
        et_amount = findViewById(R.id.et_clientAmount);
        et_email = findViewById(R.id.et_clientEmail);
        et_purpose = findViewById(R.id.et_clientPurpose);

        // setText(null) leaves a field empty when nothing was saved, so doPayment's length check
        // then asks the user for that value.
        et_name.setText(sp.getString("client_name", null));
        et_mobile.setText(sp.getString("mobile_no", null));
    }

    public void viewPaymentHistory(View view){
        boolean isConnected=false;
        // TYPE_NOT_CONNECTED is treated as offline; the device is then checked again and, if still not
        // connected, the data roaming settings screen opens.
        if(NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED){
            ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService (Context.CONNECTIVITY_SERVICE);
            Toast.makeText(this, "Please turn on your internet data", Toast.LENGTH_LONG).show();
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            isConnected = (activeNetwork != null && activeNetwork.isConnected());
            if(!isConnected){
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        }else {
            startActivity(new Intent(this,viewPaymentHistory.class));
        }
    }

    public void viewJobCardPayment(View view){
        boolean isConnected=false;
        // Uses the same offline handling as viewPaymentHistory, but the online branch opens
        // JobCardPaymentActivity.
        if(NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED){
            ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService (Context.CONNECTIVITY_SERVICE);
            Toast.makeText(this, "Please turn on your internet data", Toast.LENGTH_LONG).show();
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            isConnected = (activeNetwork != null && activeNetwork.isConnected());
            if(!isConnected){
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        }else {
            startActivity(new Intent(this,JobCardPaymentActivity.class));
        }
    }

    public void doPayment(View view){

        // Checks run in a fixed order and stop at the first failure, so each tap marks only one
        // field. For example, an empty mobile number together with a bad email marks only the
        // mobile field.
        if(et_name.length()<1){
            et_name.setError("Enter name");
        }else if(et_mobile.length()<1){
            et_mobile.setError("Enter mobile number");
        }else if(et_email.length()<1){
            et_email.setError("Enter Email id");
        }else if(et_amount.length()<1){
            et_amount.setError("Enter amount");
        }else if(et_purpose.length()<1){
            et_purpose.setError("Enter purpose of payment");
        }else if(!(isValidEmailAddress(et_email.getText().toString()))){
            et_email.setError("Enter valid email");
        }else{
            // These overwrite the values loaded from preferences in onCreate, so the payment uses
            // what was typed, not the saved profile.
            c_name = et_name.getText().toString();
            c_phone = et_mobile.getText().toString();
            c_amount = et_amount.getText().toString();
            c_email = et_email.getText().toString();
            purpose = et_purpose.getText().toString();

            callInstamojoPay(c_email, c_phone, c_amount, purpose, c_name);
        }

    }

    /**
     * Registers a new receiver for the Instamojo broadcast action on every payment attempt, in place
     * of the previous attempt's one.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String name) {
        final Activity activity = this;
        // The first attempt finds the field null and skips the unregister. Later attempts drop the
        // previous receiver before replacing the reference, which onDestroy relies on.
        if (instamojoPay != null) unregisterReceiver(instamojoPay);
        instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", name);
            // Both flags are stored as JSON booleans, not strings.
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initListener();
        // Starting needs both the receiver registered above and the freshly built listener.
        instamojoPay.start(activity, pay, listener);
    }

    @Override
    protected void onDestroy() {
        // Only the last attempt's receiver is still registered at this point.
        if (instamojoPay != null) unregisterReceiver(instamojoPay);
        super.onDestroy();
    }

    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code, String reason) {
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG).show();
            }
        };
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.find();
    }
}

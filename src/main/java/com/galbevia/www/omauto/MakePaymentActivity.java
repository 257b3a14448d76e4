/*
 * Shows one job card's payment details, which arrive as intent extras, asks for the payer's email
 * in a dialog and starts an Instamojo payment for the card's amount. onCreate binds the text
 * views, fills them from the extras and opens the email dialog. A valid address from that dialog
 * is stored in the email field, and doPayment reads it. doPayment builds the payment purpose, then
 * either starts the payment through callInstamojoPay or reopens the dialog if no email has been
 * stored yet. Each attempt swaps in a fresh receiver and listener, and onDestroy unregisters the
 * last receiver.
 */
package com.galbevia.www.omauto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePaymentActivity extends AppCompatActivity {

    TextView job_card_id, job_date, job_amount, vehicle_number, client_name;
    EditText et_email;
    /**
     * Rebuilt by initListener on every payment attempt and handed to InstamojoPay.start.
     */
    InstapayListener listener;
    /**
     * Null until the first payment attempt; after that it holds the registered receiver, so
     * callInstamojoPay and onDestroy know which one to unregister.
     */
    InstamojoPay instamojoPay;
    /**
     * Set only by the dialog's Submit handler, after the address passes isValidEmailAddress; while
     * it is null, doPayment reopens the dialog.
     */
    String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);
        job_card_id = findViewById(R.id.tv_job_id);
        job_date = findViewById(R.id.tv_date);
        job_amount = findViewById(R.id.tv_amount);
        vehicle_number = findViewById(R.id.tv_vehicle);
        client_name = findViewById(R.id.tv_client_name);


        // Runs after the findViewById calls because getCardData writes into those views; the email
        // dialog then opens over the filled card.
        getCardData();
        showEmailDialog();
    }

    public void getCardData(){
        // Expects the extras that OnlinePayCardAdapter puts on the intent; a missing int key shows
        // as 0 and a missing string key as empty text.
        Bundle extras = getIntent().getExtras();
        int payCardId = extras.getInt("pay_card_id", 0);
        // Converted to a String because setText(int) would look the number up as a string resource
        // id.
        job_card_id.setText(String.valueOf(payCardId));
        job_date.setText(extras.getString("job_date", null));
        job_amount.setText(extras.getString("job_amount", null));
        vehicle_number.setText(extras.getString("vehicle_number", null));
        client_name.setText(extras.getString("client_name", null));
    }

    public void backToPreviousActivity(View view){ finish(); }

    public void showEmailDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches the view.
        View myView = factory.inflate(R.layout.email_dialog, null);
        et_email = myView.findViewById(R.id.tv_email);
        RatingBar ratingBar = myView.findViewById(R.id.RatingBar);


        dialog.setView(myView);

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // AlertDialog buttons close the dialog after this handler returns, so a rejected
                // address leaves email at its previous value, and doPayment reopens the dialog if
                // that value is still null.
                if(et_email.length()<1){
                    Toast.makeText(MakePaymentActivity.this,"Please Enter Email", Toast.LENGTH_SHORT).show();
                    et_email.setError("enter email id");
                }
                else if(!(isValidEmailAddress(et_email.getText().toString()))){
                    et_email.setError("enter valid email");
                    Toast.makeText(MakePaymentActivity.this, "Please enter valid email",Toast.LENGTH_SHORT).show();
                }else {
                    email = et_email.getText().toString();
                }
            }
        });

        dialog.show();

    }

    /**
     * The purpose text joins amount, job id, client name and today's date, for example "Payment of
     * 500 for Job id: 12, by Ravi on 05/03/2024".
     */
    public void doPayment(View view){

        // Uses the device's default time zone and locale; the result appears only inside the
        // purpose text.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String current = df.format(c.getTime());


        SharedPreferences sp = getApplicationContext().getSharedPreferences("omauto_sp",Context.MODE_PRIVATE);
        // Falls back to null when no mobile number was saved under "omauto_sp".
        String c_phone = sp.getString("mobile_no", null);
        // Amount and client name are read back from the views that getCardData filled, so they
        // carry the intent extras' text unchanged.
        String c_amount = job_amount.getText().toString();
        String c_name = client_name.getText().toString();
        String purpose = "Payment of "+c_amount+ " for Job id: "+job_card_id.getText()+", by "+c_name+" on "+current;
        System.out.println(purpose);

        // Checks the field set by the dialog, not the EditText, so text typed without pressing
        // Submit does not count.
        if(email != null && !email.isEmpty()){
            callInstamojoPay(email, c_phone, c_amount, purpose, c_name);
        }
        else {
            // the dialog is asynchronous; payment is retried by the user after entering an email
            showEmailDialog();
        }

    }

    /**
     * Registers a new receiver for the Instamojo broadcast action on every payment attempt, in place
     * of the previous attempt's one.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String name) {
        final Activity activity = this;
        if (instamojoPay != null) unregisterReceiver(instamojoPay);
        instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        // If a put throws, the object stays partly filled and the payment below still starts with
        // whatever keys were added.
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", name);
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener must exist before start() receives it; each attempt replaces the previous
        // attempt's listener.
        initListener();
        instamojoPay.start(activity, pay, listener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only the last attempt's receiver, because callInstamojoPay already
        // unregistered the earlier ones.
        if (instamojoPay != null) unregisterReceiver(instamojoPay);
        super.onDestroy();
    }

    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // Shows the library's raw response string as the success message.
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code, String reason) {
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG).show();
            }
        };
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.find();
    }
}

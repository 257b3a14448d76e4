/*
 * Shows the signed-in client's paid payment records in a vertical list. onCreate reads the client
 * id stored under "id" in the "omauto_sp" preferences, finds the RecyclerView and calls
 * preparePaymentData, which shows a progress dialog and sends one GET request through Volley. The
 * response listener turns each entry of the "Payment Data" array into a Payment, collects them in
 * payments and hands the list to a PaymentAdapter. Every outcome ends by dismissing the dialog:
 * rows shown, an empty array, a JSON error or a network error.
 */
package com.galbevia.www.omauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class viewPaymentHistory extends AppCompatActivity {

    String sp_name;
    SharedPreferences sp;
    /**
     * Defaults to 0 when no id has been stored, and that 0 is still sent as client_id.
     */
    int client_id;
    ProgressDialog mProgress;
    RecyclerView recyclerViewPayment;
    List<Payment> payments;

    /**
     * Ends in "?" so the query string can be appended directly: for client 7 the request goes to
     * load_payment_details.php?client_id=7&status=paid.
     */
    String url ="https://www.garage-portal.example/oapi/load_payment_details.php?";

    /**
     * Reused for each array entry while parsing; after a response they hold the values of the last
     * entry read.
     */
    int job_card_id;
    String client_name;
    int job_amount;
    String transaction_id;
    String date_time;
    String vehicle_no;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_payment_history);

        sp = getApplicationContext().getSharedPreferences("omauto_sp", Context.MODE_PRIVATE);
        client_id = sp.getInt("id",0);

        recyclerViewPayment=findViewById(R.id.recycler_view_payment);

        preparePaymentData();

    }

    private void preparePaymentData(){

        // A fresh list on each call, so rows from an earlier load are not carried over.
        payments=new ArrayList<>();

        mProgress= new ProgressDialog(this);

        // Cancelable, so the user can close it with back; nothing cancels the request, which still
        // runs and still calls dismiss in its listeners.
        mProgress.setCancelable(true);

        mProgress.setIndeterminate(true);

        mProgress.show();

        System.out.println("Payment history URL: "+url);

        JsonObjectRequest jsObjRequest=new JsonObjectRequest(Request.Method.GET, url+"client_id="+client_id+"&status=paid", null,

                new Response.Listener<JSONObject>() {


                    public void onResponse(JSONObject response) {

                        try {

                            System.out.println("Payment history response: "+response);

                            // getJSONArray throws JSONException when the key is missing or not an
                            // array, which lands in the catch below and shows the exception text.
                            JSONArray paymentArray=response.getJSONArray("Payment Data");

                            if(paymentArray.length()>0) {

                                for (int i = 0; i < paymentArray.length(); i++) {

                                    JSONObject JobObject = paymentArray.getJSONObject(i);

                                    // getInt and getString throw on a missing or unconvertible
                                    // value, so one incomplete entry ends the loop; entries added
                                    // before it stay shown because the adapter is set after each
                                    // add.
                                    job_card_id = JobObject.getInt("job_card_id");

                                    client_name = JobObject.getString("client_name");

                                    job_amount = JobObject.getInt("amount");

                                    transaction_id = JobObject.getString("transaction_id");

                                    date_time = JobObject.getString("job_date");

                                    vehicle_no = JobObject.getString("vehicle_number");

                                    Payment payment = new Payment(job_card_id, client_name, job_amount, transaction_id, date_time, vehicle_no);

                                    payments.add(payment);

                                    final PaymentAdapter adapter = new PaymentAdapter(viewPaymentHistory.this, payments);

                                    recyclerViewPayment.setLayoutManager(new LinearLayoutManager(viewPaymentHistory.this, LinearLayoutManager.VERTICAL, false));

                                    recyclerViewPayment.setAdapter(adapter);

                                }

                                mProgress.dismiss();

                            }
                            else{

                                mProgress.dismiss();

                                Toast.makeText(viewPaymentHistory.this, "No Payment History Found !!!", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {

                            mProgress.dismiss();

                            Toast.makeText(viewPaymentHistory.this, "" + e, Toast.LENGTH_LONG).show();

                        }
                    }

                },

                new Response.ErrorListener() {

                    // Any Volley failure, such as no connection, a timeout or an error status,
                    // gets this same message.
                    public void onErrorResponse(VolleyError error) {

                        mProgress.dismiss();

                        Toast.makeText(viewPaymentHistory.this, "No Record Found !", Toast.LENGTH_LONG).show();
                    }

                });

        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stopping the queue once its request finishes releases its dispatcher threads; each call
        // creates its own queue.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        requestQueue.add(jsObjRequest);


    }



}

/*
 * Lists the signed-in client's unpaid job cards as OnlinePayCard items in a two-column grid.
 * prepareCardsData reads the client id stored under "id" in the "omauto_sp" preferences and
 * requests that client's unpaid payment details. It builds one card per "Payment Data" entry when
 * the reply's "success" is "1". A different success value or an empty list shows a "No due
 * payment" toast, while a parse error ends quietly; the finally block closes the progress dialog
 * in each case.
 */
package com.galbevia.www.omauto;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class JobCardPaymentActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    List<OnlinePayCard> payCard;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_card_payment);
        prepareCardsData();
    }
    private void prepareCardsData() {
        payCard = new ArrayList<>();
        final ProgressDialog mProgress;
        mProgress = new ProgressDialog(this);
        // Back can close the dialog without cancelling the request.
        mProgress.setCancelable(true);
        mProgress.setIndeterminate(true);
        sp= getApplicationContext().getSharedPreferences("omauto_sp",MODE_PRIVATE);
        // If no "id" has been saved, 0 is sent, giving "client_id=0&status=unpaid".
        String url = "https://www.workshop-service.example/oapi/load_payment_details.php?client_id=" + sp.getInt("id", 0) +"&status=unpaid";
        System.out.println("Due payments URL: " +url);
        mProgress.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("response is" + response);
                    // getString turns a numeric 1 into "1", so the check below passes whether the
                    // server sends a number or a string.
                    String success = response.getString("success");
                    // The value is discarded, but a reply without "message" still throws here and
                    // skips the list.
                    response.getString("message");
                    if (success.equals("1")){
                        JSONArray payment_data = response.getJSONArray("Payment Data");
                        System.out.println(payment_data);
                        if (payment_data.length()>0){
                            for (int i=0; i<payment_data.length();i++){
                                JSONObject paymentData = payment_data.getJSONObject(i);
                                // A missing key throws out of the loop; cards from earlier passes
                                // stay on screen because the adapter is set on every pass.
                                int job_card_id = paymentData.getInt("job_card_id");
                                System.out.println("job card : "+job_card_id);
                                String amount = paymentData.getString("amount");
                                String job_date = paymentData.getString("job_date");
                                String payment_status = paymentData.getString("payment_status");
                                String vehicle_number = paymentData.getString("vehicle_number");
                                String client_name = paymentData.getString("client_name");
                                // Argument order is id, date, amount, status, client name, vehicle
                                // number.
                                payCard.add(new OnlinePayCard(job_card_id,job_date,amount,payment_status,client_name,vehicle_number));

                                recyclerView = findViewById(R.id.recycler_view);
                                // The adapter is rebuilt on each pass over the growing list, so
                                // the last one shows every card.
                                OnlinePayCardAdapter adapter = new OnlinePayCardAdapter(JobCardPaymentActivity.this,payCard);
                                recyclerView.setLayoutManager(new GridLayoutManager(JobCardPaymentActivity.this,2));
                                recyclerView.setAdapter(adapter);
                            }
                        }else {
                            Toast.makeText(JobCardPaymentActivity.this, "No due payment Found !!!", Toast.LENGTH_LONG).show();
                            mProgress.dismiss();
                        }

                    }else {
                        Toast.makeText(JobCardPaymentActivity.this, "No due payment Found !!!", Toast.LENGTH_LONG).show();
                        mProgress.dismiss();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    mProgress.dismiss();
                }finally {
                    // Runs on every parse path, and dismissing a dialog that is already closed has
                    // no effect, so the earlier calls are harmless.
                    mProgress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mProgress.dismiss();
                Toast.makeText(JobCardPaymentActivity.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
            }
        });
        //Create a request queue and add JsonObjectRequest to it
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stops this one-off queue's threads once its single request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

}

/*
 * Shows one vehicle's details and its job-card history, fetched from the server by vehicle number.
 * onCreate takes the number from the "selected_item" extra and finds the views, then
 * prepareVehicleData sends one GET request. The reply fills the header from the first "Vehicle
 * Data" entry, saves those details to the "omauto_sp" preferences, and lists each "Jobcard Data"
 * entry as a JobCard in a two-column grid. A progress dialog covers the request and is dismissed
 * on success, on a parse failure and on a network error.
 */
package com.galbevia.www.omauto;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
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

public class JobCardHistoryActivity extends AppCompatActivity {

    TextView vehicleName,vehicleColor,vehicleNumber,vehicleDailyrun;
    String vehicle_no,client_vehicle_companyname,client_vehicle_name,client_vehicle_color;
    /**
     * These hold the most recently parsed values; the job card fields are overwritten on each pass
     * of the loop.
     */
    int km_covered,client_daily_run,job_card_id;
    /**
     * The base URL ends in "?", so the query is appended directly after it.
     */
    String url = "https://www.workshop-service.example/oapi/showVehicleHistory.php?";
    private RecyclerView recyclerView;
    List<JobCard> jobCard;
    String date,mechanic,amount,status;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_card_history);

       // The starting intent must carry extras containing "selected_item"; without any extras,
       // getExtras() returns null.
       vehicle_no = getIntent().getExtras().getString("selected_item");

        vehicleName = findViewById(R.id.vehicleName);
        vehicleColor = findViewById(R.id.vehicleColor);
        vehicleDailyrun = findViewById(R.id.vehicleDailyrun);
        vehicleNumber = findViewById(R.id.vehicleNumber);

        Log.d("vehical name",""+vehicleName);
        Log.d("vehical no",""+vehicleNumber);

        recyclerView = findViewById(R.id.recycler_view);

        prepareVehicleData();
    }

    private void prepareVehicleData() {
        // A fresh list on each call, so a repeated call does not append to cards already shown.
        jobCard = new ArrayList<>();
        final ProgressDialog mProgress;
        mProgress = new ProgressDialog(this);
        // Back can close the dialog, but the request carries on and still updates the views.
        mProgress.setCancelable(true);
        mProgress.setIndeterminate(true);
        mProgress.show();
        // Uri.encode escapes the number for the query, so for example "MH 12 AB" is sent as
        // "MH%2012%20AB".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url+"vehicle_no="+Uri.encode(vehicle_no),null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               try {
                      System.out.println(" reponse is" + response);
                     // A missing key, or an empty array at getJSONObject(0), throws JSONException;
                     // the catch then shows the exception text and nothing is filled in.
                     JSONArray jsonArrayobj = response.getJSONArray("Vehicle Data");
                     JSONObject jsonObject =jsonArrayobj.getJSONObject(0);

                     client_vehicle_companyname = jsonObject.getString("client_vehicle_companyname");
                     client_vehicle_name = jsonObject.getString("client_vehicle_name");
                     client_vehicle_color = jsonObject.getString("client_vehicle_color");
                     // getInt also accepts a numeric string, so "120" gives 120; any other text
                     // throws.
                     km_covered = jsonObject.getInt("km_covered");
                     client_daily_run = jsonObject.getInt("daily_run");


                   vehicleName.setText(client_vehicle_companyname + " " +client_vehicle_name);
                   vehicleNumber.setText(vehicle_no);
                   vehicleColor.setText(client_vehicle_color);
                   vehicleDailyrun.setText("Daily Run: " + client_daily_run);


                   // The vehicle details are stored so other screens can read them from
                   // "omauto_sp"; commit writes synchronously on the main thread.
                   sp = getApplicationContext().getSharedPreferences("omauto_sp", MODE_PRIVATE);
                   editor = sp.edit();
                   editor.putString("client_vehicle_companyname", client_vehicle_companyname);
                   editor.putString("client_vehicle_name", client_vehicle_name);
                   editor.putString("client_vehicle_color", client_vehicle_color);
                   editor.putString("vehicle_no", vehicle_no);
                   editor.putInt("km_covered", km_covered);
                   editor.commit();

                   JSONArray jsonArray = response.getJSONArray("Jobcard Data");

                   // An empty history shows a toast, while the header stays filled from the
                   // vehicle data.
                   if (jsonArray.length()>0){

                       for (int i = 0; i<jsonArray.length();i++) {
                           JSONObject jobcard_details = jsonArray.getJSONObject(i);
                           job_card_id = jobcard_details.getInt("job_card_id");
                           date = jobcard_details.getString("job_date");
                           mechanic = jobcard_details.getString("mechanic_name");
                           amount = jobcard_details.getString("grand_total");
                           status = jobcard_details.getString("status");

                           jobCard.add(new JobCard(date, mechanic, amount,job_card_id,status));

                           recyclerView = findViewById(R.id.recycler_view);
                           // A new adapter and layout manager are set on each pass over the
                           // growing list, so the one from the final pass shows every card.
                           JobCardAdapter adapter = new JobCardAdapter(JobCardHistoryActivity.this,jobCard);
                           // Two columns, so cards fill the grid in pairs, row by row.
                           recyclerView.setLayoutManager(new GridLayoutManager(JobCardHistoryActivity.this,2));
                           recyclerView.setAdapter(adapter);
                      }
                   }else {
                       Toast.makeText(JobCardHistoryActivity.this, "No Jobcard Found !!!", Toast.LENGTH_LONG).show();
                   }
               }catch (JSONException e){
                   e.printStackTrace();
                   // The toast shows the raw exception text, for example the name of the missing
                   // key.
                   Toast.makeText(JobCardHistoryActivity.this, "" + e, Toast.LENGTH_LONG).show();
               }finally {
                   // The dialog closes on success or parse failure, and the error listener closes
                   // it too.
                   mProgress.dismiss();
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mProgress.dismiss();
                Toast.makeText(JobCardHistoryActivity.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
            }
        });
                 //Create a request queue and add JsonObjectRequest to it
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A queue is created per call, and this listener stops its dispatcher threads once the
        // single request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

}

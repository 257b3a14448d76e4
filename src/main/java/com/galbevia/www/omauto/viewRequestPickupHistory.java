/*
 * Shows the client's pickup requests as a table built in code, one row per request. onCreate reads
 * the client id stored under "id" in the "omauto_sp" preferences and calls loadPickupHistory,
 * which first adds a header row with five columns and then sends a GET request for that client
 * through Volley. On success the table is emptied, the header row is put back and each entry of
 * the "Pickup Data" array becomes a numbered row. The header row is kept in the field tr between
 * these two steps. Failures are reported only by a toast.
 */
package com.galbevia.www.omauto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class viewRequestPickupHistory extends AppCompatActivity {

    TableLayout tablePickupHistory;
    /**
     * Holds the header row built in loadPickupHistory so the response listener can add it back
     * after clearing the table.
     */
    TableRow tr;
    ScrollView tbl_container;
    /**
     * 0 when no id has been stored, and the request is still sent with client_id=0.
     */
    int client_id;
    SharedPreferences sp;
    String url;

    /**
     * TEXT_ALIGNMENT_CENTER is used on every cell, which needs API 17, hence the annotation here
     * and on loadPickupHistory.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_request_pickup_history);

        sp = getApplicationContext().getSharedPreferences("omauto_sp", Context.MODE_PRIVATE);
        client_id = sp.getInt("id",0);

        tbl_container = findViewById(R.id.expense_table_container);
        tablePickupHistory = findViewById(R.id.tbl_expense);

        loadPickupHistory();

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadPickupHistory() {

        // setTextSize reads this as scaled pixels, while the setWidth values below are plain
        // pixels; header and data cells share this size.
        int font_size = 14;

        // Header row
        tr = new TableRow(this);

        // Serial No ********************************************************** //

        TextView srno = new TextView(this);

        srno.setTextSize(font_size);

        srno.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        srno.setText("Sr.No");
        srno.setBackgroundResource(R.drawable.table_heading_bg);

        tr.addView(srno);

        // Vehicle NO ********************************************************** //

        TextView vehicle_no = new TextView(this);
        vehicle_no.setTextSize(font_size);
        // Header and data cells of the vehicle, date and emergency columns use matching widths
        // (300, 300, 450) so they line up.
        vehicle_no.setWidth(300);
        vehicle_no.setBackgroundResource(R.drawable.table_heading_bg);
        vehicle_no.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        vehicle_no.setText("Vehicle No.");
        tr.addView(vehicle_no);

        // Pickup Date ********************************************************** //

        TextView pickup_date = new TextView(this);

        pickup_date.setText("Pickup Date");
        pickup_date.setTextSize(font_size);
        pickup_date.setBackgroundResource(R.drawable.table_heading_bg);
        pickup_date.setWidth(300);
        pickup_date.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tr.addView(pickup_date);

        // Emergency Type ********************************************************** //
        TextView emergency_type = new TextView(this);
        emergency_type.setText("Emergency Type");
        emergency_type.setTextSize(font_size);
        emergency_type.setBackgroundResource(R.drawable.table_heading_bg);
        emergency_type.setWidth(450);
        emergency_type.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tr.addView(emergency_type);

        // Pickup Address ********************************************************** //
        TextView pickup_address = new TextView(this);
        pickup_address.setText("Pickup Address");
        pickup_address.setBackgroundResource(R.drawable.table_heading_bg);
        pickup_address.setTextSize(font_size);
        // A TableLayout column takes its widest cell, so once data rows exist their 1500-pixel
        // address cells and 150-pixel serial cells set those two column widths, not this 800 or
        // the unset header serial width.
        pickup_address.setWidth(800);
        pickup_address.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tr.addView(pickup_address);

        // The header is added before the request is sent, so it is visible while the request is
        // pending and stays alone if the request fails.
        tablePickupHistory.addView(tr);

        // For client 7 this gives viewRequestPickupHistory.php?client_id=7; url is a field and is
        // rebuilt on every call.
        url ="https://www.garage-portal.example/oapi/viewRequestPickupHistory.php?client_id="+client_id;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onResponse(JSONObject response) {
                try {

                    System.out.print("Pickup history response: "+response);

                    // Read before the table is cleared, so a missing or non-array key leaves the
                    // table as it was and only shows the exception text.
                    JSONArray pickupArray=response.getJSONArray("Pickup Data");

                    // Clear the table and put the header row back
                    tablePickupHistory.removeAllViewsInLayout();

                    // tr was detached by the removal above; adding a view that still had a parent
                    // would throw IllegalStateException.
                    tablePickupHistory.addView(tr);

                    // Numbering starts at 1, so three entries show 1, 2 and 3.
                    int sr_no=1;

                    // An empty array leaves only the header row, with no message.
                    for (int i = 0; i < pickupArray.length(); i++) {

                        JSONObject data = pickupArray.getJSONObject(i);

                        // Cells are created new for every entry because a view can belong to only
                        // one parent.
                        TableRow row = new TableRow(viewRequestPickupHistory.this);

                        // Serial No ********************************************************** //

                        TextView srno = new TextView(viewRequestPickupHistory.this);

                        srno.setWidth(150);

                        srno.setTextSize(font_size);

                        srno.setBackgroundResource(R.drawable.table_data_border);

                        srno.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                        srno.setText(""+sr_no);

                        row.addView(srno);

                        sr_no++;


                        // Vehicle NO ********************************************************** //

                        TextView vehicle_no = new TextView(viewRequestPickupHistory.this);
                        vehicle_no.setWidth(300);
                        vehicle_no.setTextSize(font_size);
                        vehicle_no.setBackgroundResource(R.drawable.table_data_border);
                        vehicle_no.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // getString throws JSONException on a missing key; the row being built is
                        // then never added, but rows added before it stay in the table.
                        vehicle_no.setText(data.getString("vehicle_no"));
                        row.addView(vehicle_no);

                        // Pickup Date ********************************************************** //

                        TextView pickup_date = new TextView(viewRequestPickupHistory.this);

                        pickup_date.setText(data.getString("pickup_date"));
                        pickup_date.setTextSize(font_size);
                        pickup_date.setWidth(300);
                        pickup_date.setBackgroundResource(R.drawable.table_data_border);
                        pickup_date.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        row.addView(pickup_date);

                        // Emergency Type ********************************************************** //
                        TextView emergency_type = new TextView(viewRequestPickupHistory.this);
                        emergency_type.setText(data.getString("emergency_type"));
                        emergency_type.setTextSize(font_size);
                        emergency_type.setWidth(450);
                        emergency_type.setBackgroundResource(R.drawable.table_data_border);
                        emergency_type.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        row.addView(emergency_type);

                        // Pickup Address ********************************************************** //
                        TextView pickup_address = new TextView(viewRequestPickupHistory.this);
                        // Unlike the other cells the address is not centred and gets two leading
                        // spaces as padding.
                        pickup_address.setWidth(1500);
                        pickup_address.setText("  "+data.getString("pickup_address"));
                        pickup_address.setTextSize(font_size);
                        pickup_address.setBackgroundResource(R.drawable.table_data_border);
                        row.addView(pickup_address);

                        // Each row is attached only after all five cells are filled, so the table
                        // never shows a partial row.
                        tablePickupHistory.addView(row);

                    }

                } catch (JSONException e) {

                    // Concatenating with "" shows the exception's toString, which includes its
                    // class name and message.
                    Toast.makeText(viewRequestPickupHistory.this, "" + e, Toast.LENGTH_LONG).show();

                }
            }
        },
                new Response.ErrorListener() {

                    // On network failure the header row stays visible with a message.
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(viewRequestPickupHistory.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
                    }

                });
        // A new request queue is created on every call to loadPickupHistory and stopped once its
        // request has finished.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stopping releases the queue's dispatcher threads once its single request has finished,
        // whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsObjRequest);

    }


}

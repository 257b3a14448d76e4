/*
 * Fetches the signed-in client's vehicles with one Volley GET and shows them in a RecyclerView.
 * onCreate wires the adapter to vehicleList first, then sends the request keyed by the client id
 * stored in "omauto_sp". The response listener appends one Vehicle per JSON entry to that same
 * list and then tells the adapter to redraw. The three public handlers only start other screens
 * and share no state with the list.
 */
package com.galbevia.www.omauto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

/**
 * Launcher: lists the signed-in client's vehicles, each opening its job card history, and opens
 * the pickup, payment and profile screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Ends in "?" so onCreate can append the query directly, e.g. "...vehicleList.php?id=5".
     */
    String vehicleUrl = "https://www.workshop-service.example/oapi/vehicleList.php?";
    /**
     * The adapter holds this same list instance, so rows appear only because onResponse appends
     * here and then notifies; replacing the list object would leave the adapter showing the old
     * one.
     */
    List<Vehicle> vehicleList = new ArrayList<>();
    VehicleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VehicleAdapter(vehicleList);
        recyclerView.setAdapter(adapter);

        // Falls back to 0 when no id was ever stored, and 0 is still sent as "id=0".
        int userId = getApplicationContext().getSharedPreferences("omauto_sp", MODE_PRIVATE).getInt("id", 0);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, vehicleUrl + "id=" + userId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without this key throws JSONException, which is only logged, so
                    // no rows are shown.
                    JSONArray jsonArray = response.getJSONArray("Vehicle Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject vehicle_obj = jsonArray.getJSONObject(i);
                        String name = vehicle_obj.getString("client_vehicle_name");
                        // The third argument is the name's first character, e.g. "City" gives "C";
                        // every row gets the same primary colour.
                        vehicleList.add(new Vehicle(name, vehicle_obj.getString("client_vehicle_number"),
                                name.substring(0, 1), getResources().getColor(R.color.colorPrimary)));
                    }
                    // Required because the adapter is not told about list changes in any other
                    // way.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // Each screen creates its own queue; the finished listener stops it once its single
        // request completes, so its dispatcher threads end.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The View argument is not read; this and the two handlers below each start their screen with
     * an explicit intent.
     */
    public void requestPickup(View view) {
        startActivity(new Intent(this, RequestPickup.class));
    }

    public void onlinePayment(View view) {
        startActivity(new Intent(this, OnlinePaymentActivity.class));
    }

    public void profile(View view) {
        startActivity(new Intent(this, ProfileDetailsActivity.class));
    }
}

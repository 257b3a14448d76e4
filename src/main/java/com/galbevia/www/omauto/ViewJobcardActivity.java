/*
 * Shows a job card's fields taken from the starting intent, then fetches that card's spare parts.
 * The job id read from the extras serves both as the header text and as the request key. The
 * response listener builds the whole spare-part list and only then attaches an adapter to the
 * ListView. As on the vehicle list screen, a one-request queue is stopped once its request
 * finishes.
 */
package com.galbevia.www.omauto;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one job card, from the extras put by JobCardAdapter, and its spare parts from the server.
 */
public class ViewJobcardActivity extends AppCompatActivity {

    String url = "https://www.workshop-service.example/oapi/showJobcardDetails.php?";
    ListView sparePartList;
    ArrayList<SparePart> spareParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_jobcard);

        // The starting intent must carry extras; the string extras may be absent, and then their
        // views show nothing.
        Bundle extras = getIntent().getExtras();
        // A missing id falls back to 0, which is both shown and sent.
        int job_id = extras.getInt("job_id", 0);
        ((TextView) findViewById(R.id.tv_job_id)).setText("Job Card ID: " + job_id);
        ((TextView) findViewById(R.id.tv_job_date)).setText(extras.getString("job_date"));
        ((TextView) findViewById(R.id.tv_job_mechanic)).setText(extras.getString("job_mechanic"));
        ((TextView) findViewById(R.id.tv_job_amount)).setText(extras.getString("job_amount"));
        ((TextView) findViewById(R.id.tv_job_status)).setText(extras.getString("job_status"));

        sparePartList = findViewById(R.id.spare_part_list);
        loadSpareParts(job_id);
    }

    private void loadSpareParts(int job_id) {
        // A fresh list on each load, so parts from an earlier load are never repeated.
        spareParts = new ArrayList<>();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url + "job_card_id=" + job_id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each entry must have string fields "sparepart" and "price"; a missing field
                    // aborts the loop and is only logged.
                    JSONArray jsonArray = response.getJSONArray("Sparepart Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject part = jsonArray.getJSONObject(i);
                        spareParts.add(new SparePart(part.getString("sparepart"), part.getString("price")));
                    }
                    // The adapter is attached only after the whole array parses, so a parse error
                    // leaves the list without an adapter.
                    sparePartList.setAdapter(new SparePartAdapter(ViewJobcardActivity.this, R.layout.spare_part_row, spareParts));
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
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stops this screen's own queue after its single request.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }
}

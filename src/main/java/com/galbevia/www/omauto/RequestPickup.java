/*
 * Lets a client ask for a vehicle pickup. On creation it reads the client id and the saved home
 * and office addresses from the "omauto_sp" preferences, then fetches the client's vehicles into a
 * spinner. The radio buttons choose where the address text comes from: a stored home or office
 * address, or a place picked in MapsActivity, whose result also sets the latitude and longitude
 * fields. submitPickup checks connectivity and then that an address option, a vehicle and
 * non-empty address text are chosen. It then sends a GET request to one of two endpoints,
 * depending on whether coordinates are set. The coordinate fields are shared state: "0" means no
 * picked location, and choosing home or office resets both to "0".
 */
package com.galbevia.www.omauto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPickup extends AppCompatActivity {

    /**
     * Opened in onCreate on the "omauto_sp" file; read for "home_address", "office_address" and
     * "id".
     */
    SharedPreferences sp;
    /**
     * Shown only while the pickup request is in flight; every response and error branch of that
     * request dismisses it.
     */
    private ProgressDialog mProgress;
    RadioGroup radioGroup;
    /**
     * Looked up again on every radio click rather than once in onCreate.
     */
    RadioButton homeBtn, officeButton, currentLocation;
    /**
     * Plain and blue icon variants; the checked option gets its blue icon and the other two get
     * plain ones.
     */
    Drawable home,office,current,home_blue,office_blue,current_blue;
    /**
     * The vehicle fields end up holding only the last vehicle parsed; home and office addresses
     * are null when never saved in preferences.
     */
    String home_address, office_address, client_vehicle_name, client_vehicle_number;
    /**
     * 0 when preferences hold no "id"; sent as "id" when loading vehicles and as "client_id" when
     * submitting.
     */
    int userId;
    Spinner vehicle_spinner;
    EditText address;
    String url = "https://www.pickup-garage.example/oapi/getClientAddress.php?";
    /**
     * Ends in "?" so callers append the first query parameter directly, e.g. userId 42 gives
     * "...vehicleList.php?id=42".
     */
    String vehicleUrl = "https://www.pickup-garage.example/oapi/vehicleList.php?";
    /**
     * "0" in either coordinate means no map location is chosen, which selects the address-only
     * endpoint at submit; addressUrl holds the URL-encoded address text built at submit time.
     */
    String current_latitude = "0", current_longitude = "0",addressUrl;

    /**
     * Rebuilt on each submit from the chosen vehicle, address and coordinates.
     */
    String pickup_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_pickup);

        // Cancelable and indeterminate, so the user can dismiss the wait without a progress value.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(true);
        mProgress.setIndeterminate(true);

        radioGroup = findViewById(R.id.radioGroup);
        address = findViewById(R.id.address);
        vehicle_spinner = findViewById(R.id.vehicle_spinner);

        // Uses the application context so the same preferences file is read regardless of which
        // activity wrote it.
        sp = getApplicationContext().getSharedPreferences("omauto_sp",MODE_PRIVATE);
        //get from shared preferences
        home_address = sp.getString("home_address", null);
        userId = sp.getInt("id", 0);
        office_address = sp.getString("office_address", null);
        // Must run after vehicle_spinner is found above, since it sets the spinner's adapter.
        loadVehicleData();

    }

    /**
     * Starts an asynchronous vehicle fetch and at once attaches an adapter over a list holding
     * only the hint entry; the response later adds vehicles to that same list and tells the
     * adapter to refresh.
     */
    public void loadVehicleData() {
        final List<String> vehicle_list = new ArrayList<String>();
        // Index 0 is a hint: the adapter below disables it and submitPickup treats position 0 as
        // no vehicle chosen.
        vehicle_list.add("Select Vehicle");
        JsonObjectRequest vehicle_jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, vehicleUrl + "id=" + userId, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects the vehicles under the key "Vehicle Data"; a missing key or
                            // field throws JSONException, which is only printed, so entries added
                            // before the failure remain.
                            JSONArray jsonArray = response.getJSONArray("Vehicle Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject vehicle_obj = jsonArray.getJSONObject(i);
                                client_vehicle_name = vehicle_obj.getString("client_vehicle_name");
                                client_vehicle_number = vehicle_obj.getString("client_vehicle_number");
                                // Label format matters: name "Swift" and number "AB12" give "Swift
                                // (AB12)", and submitPickup takes the text between the parentheses
                                // as the vehicle number.
                                vehicle_list.add(client_vehicle_name + " (" + client_vehicle_number + ")");
                            }
                            ((ArrayAdapter) vehicle_spinner.getAdapter()).notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(RequestPickup.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
                    }
                });

        // A new queue per call; the finished listener stops it once its single request completes,
        // whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(vehicle_jsonObjectRequest);

        /*** Set the values into Vehicle List Spinner; the first entry is a disabled hint ***/
        ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vehicle_list) {
            @Override
            public boolean isEnabled(int position) {
                // Disables only the hint row so it cannot be picked from the dropdown.
                return position != 0;
            }
        };

        vehicle_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicle_spinner.setAdapter(vehicle_adapter);

    }

    /**
     * Restyles the three address options so the checked one is highlighted, and fills the address
     * field or starts a location pick depending on which option was clicked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        homeBtn = findViewById(R.id.homebtn);
        officeButton = findViewById(R.id.officebtn);
        currentLocation = findViewById(R.id.currentlocation);

        //select radio group drawable
        home = getResources().getDrawable( R.drawable.home);
        office = getResources().getDrawable( R.drawable.briefcase);
        current = getResources().getDrawable(R.drawable.map_pin);
        home_blue = getResources().getDrawable( R.drawable.home_blue);
        office_blue = getResources().getDrawable( R.drawable.briefcase_blue);
        current_blue = getResources().getDrawable(R.drawable.map_pin_blue);

        // Each case acts only when its button ended up checked.
        switch(view.getId()) {
            case R.id.homebtn:
                if (checked){
                    homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, home_blue, null, null);
                    officeButton.setCompoundDrawablesWithIntrinsicBounds(null, office, null, null);
                    currentLocation.setCompoundDrawablesWithIntrinsicBounds(null, current, null, null);
                    //set background color
                        homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, home_blue, null, null);
                        homeBtn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        currentLocation.setTextColor(getResources().getColor(R.color.colorWhite));
                        officeButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        System.out.println("Home address: "+home_address);
                        // Shows the stored home address; a null preference leaves the field
                        // without text, which submitPickup rejects as an empty address.
                        address.setText(home_address);
                        // Clears any map-picked coordinates so submit uses the address-only
                        // endpoint.
                        current_latitude = current_longitude = "0";

                }

                break;
            case R.id.officebtn:
                if (checked){


                    homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, home, null, null);
                    officeButton.setCompoundDrawablesWithIntrinsicBounds(null, office_blue, null, null);
                    currentLocation.setCompoundDrawablesWithIntrinsicBounds(null, current, null, null);
                    //set background color
                        officeButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        homeBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                        currentLocation.setTextColor(getResources().getColor(R.color.colorWhite));
                        System.out.println("Office address: " + office_address);
                        address.setText(office_address);
                        // Same reset as for home, so a previously picked map location is not sent
                        // with the office address.
                        current_latitude = current_longitude = "0";

                }
                break;
            case R.id.currentlocation:
                if (checked){
                    homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, home, null, null);
                    officeButton.setCompoundDrawablesWithIntrinsicBounds(null, office, null, null);
                    currentLocation.setCompoundDrawablesWithIntrinsicBounds(null, current_blue, null, null);
                    //set background color
                    currentLocation.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    homeBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    officeButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    //Fetch Current Location
                    LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
                    // With the GPS provider off it opens location settings and leaves the address
                    // and coordinates as they were; the user must click again after enabling it.
                    if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        Toast.makeText(this, "Please turn on GPS", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(this, MapsActivity.class);
                        // Request code 1 is matched in onActivityResult, which fills the address
                        // and coordinates from the map result.
                        startActivityForResult(intent, 1);
                    }
                }

                break;

        }

    }

    /**
     * Validates connectivity and input in order, stopping at the first failing check with a toast,
     * then builds the pickup URL and sends it; the result arrives asynchronously in the listeners
     * below.
     */
    public void submitPickup(View v){

        int status = NetworkUtil.getConnectivityStatus(this);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
            // A second, direct check of the active network decides whether to open the data
            // roaming settings screen.
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            Toast.makeText(this,"Service is not available\nPlease turn on your internet data and try again", Toast.LENGTH_LONG).show();
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if(!isConnected){
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                startActivity(intent);
            }
        }
        else {

            //if use doesn't selected Address
            if (radioGroup.getCheckedRadioButtonId() == -1) {
                Toast.makeText(this, "Please Select the Address !!", Toast.LENGTH_LONG).show();
            }
            //if use doesn't Selected Vehicle
            else if (vehicle_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Please Select Vehicle !!", Toast.LENGTH_LONG).show();
            }
            //if address is not valid
            else if (address.getText().length() < 1) {
                Toast.makeText(this, "Please Select Valid Address !!", Toast.LENGTH_LONG).show();
            }
            else {
                mProgress.show();
                String selected_vehicle = String.valueOf(vehicle_spinner.getSelectedItem());
                //extract vehicle number from selected vehicle
                String selected_vehicle_id = selected_vehicle.substring(selected_vehicle.indexOf("(") + 1, selected_vehicle.indexOf(")"));

                //extract pickup address
                addressUrl = Uri.encode(address.getText().toString());

                //Volley Call to Submit pickup Request
                // if client select current location
                if (!current_latitude.equals("0") && !current_longitude.equals("0")) {

                    pickup_url = "https://www.pickup-garage.example/api/request_pickup.php?vehicle_no=" + selected_vehicle_id + "&latitude=" + current_latitude + "&longitude=" + current_longitude + "&emergency_type=request&client_id=" + userId + "&pickup_address=" + addressUrl;

                } else {

                    pickup_url = "https://www.pickup-garage.example/api/demo_request_pickup.php?vehicle_no=" + selected_vehicle_id + "&client_id=" + userId + "&pickup_address=" + addressUrl;

                }

                JsonObjectRequest pickup_jsonobjectRequest = new JsonObjectRequest(Request.Method.GET, pickup_url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            int status = response.getInt("status");
                            String message = response.getString("message");

                            // status 1 means accepted; any other status shows the server's own
                            // message.
                            if (status == 1) {

                                mProgress.dismiss();
                                Toast.makeText(RequestPickup.this, "Pickup request submitted,\nwe will contact you very soon.", Toast.LENGTH_LONG).show();

                            } else {
                                mProgress.dismiss();
                                Toast.makeText(RequestPickup.this, "" + message, Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mProgress.dismiss();
                            Toast.makeText(RequestPickup.this, "" + e, Toast.LENGTH_LONG).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            }
                        }
                        // Every error, including a decoded server error body, ends with the same
                        // generic message.
                        mProgress.dismiss();
                        Toast.makeText(RequestPickup.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();

                    }
                });

                RequestQueue requestQueue = Volley.newRequestQueue(this);
                // Same one-request queue pattern as in loadVehicleData.
                requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                requestQueue.add(pickup_jsonobjectRequest);
            }
        }

    }

    /**
     * Only request code 1 with RESULT_OK is handled; "map_data" is read as [address, latitude,
     * longitude].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check if the request code is same as what is passed  here it is 1
        if(requestCode==1 && resultCode == Activity.RESULT_OK)
        {
            System.out.println("Address after intent: "+data.getStringExtra("address"));
            String[] result = data.getStringArrayExtra("map_data");
            address.setText(result[0]);
            current_latitude = result[1];
            current_longitude = result[2];
        }
    }

    /**
     * Opens the pickup request history screen.
     */
    public void viewRequestHistory(View view){

        Intent intent = new Intent(this, viewRequestPickupHistory.class);
        startActivity(intent);
    }

}

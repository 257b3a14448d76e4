/*
 * Shows and edits the signed-in client's profile, and lets the client report a vehicle's daily
 * run. loadDetails reads the profile from the "omauto_sp" SharedPreferences file into both the
 * edit fields and the header text views. updateUser checks the fields and sends them to the
 * profile endpoint as a GET query. On a "1" status it writes them back to preferences and reloads
 * the views. updateDailyRun opens a dialog whose spinner is filled from the vehicle-list endpoint;
 * picking a vehicle calls loadDailyrunValue to prefill the stored run, and Submit calls
 * requestToUpdateDailyRun. Each request gets its own Volley queue, which is stopped once that
 * request finishes.
 */
package com.galbevia.www.omauto;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    EditText et_homeAddress , et_clientName,et_clientMobile,et_officeAddress,et_clientGst,et_clientCity;
    /**
     * et_dob and et_aniv are TextViews, not EditTexts; their text is set only by loadDetails and
     * the two date pickers.
     */
    TextView tv_clientName,tv_clientMobile,tv_clientAddress,tv_clientCity,tv_id,et_dob,et_aniv;

    SharedPreferences sp;
    /**
     * Cached profile values. updateUser overwrites the text ones with URI-encoded copies before
     * building the request, so they hold encoded text until the next loadDetails call.
     */
    String clientId,clientName,clientMobile,homeAddress,officeAddress,clientCity,clientGst,clientDob,clientAniv;
    /**
     * daily_run_km and spinner point at views inside the most recently opened daily-run dialog.
     * They are reassigned on every updateDailyRun call and read later by loadDailyrunValue and
     * requestToUpdateDailyRun.
     */
    EditText daily_run_km;
    Spinner spinner;

    /**
     * Overwritten for each array entry while the vehicle list is parsed, and only used to build
     * the spinner labels.
     */
    String client_vehicle_number, client_vehicle_name;

    /**
     * Each base URL ends in "?", so callers append the first parameter directly, e.g. url + "id=7"
     * gives "...vehicleList.php?id=7".
     */
    String url = "https://www.autoshop.example/oapi/vehicleList.php?";
    String dailyrun_value_url = "https://www.autoshop.example/oapi/dailyrun_value.php?";
    String daily_run_url = "https://www.autoshop.example/oapi/update_daily_run.php?";
    /**
     * Holds the date last chosen in either picker and starts at the current time; both pickers
     * open at this date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Fixed at the time the activity is created and used only as the pickers' maximum date, so no
     * later day can be chosen.
     */
    final Calendar myCalendar2 = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        et_homeAddress = findViewById(R.id.et_home);
        et_officeAddress = findViewById(R.id.et_office);
        et_clientName = findViewById(R.id.et_clientName);
        et_clientMobile =findViewById(R.id.et_clientMobile);
        et_clientCity = findViewById(R.id.et_city);
        et_clientGst = findViewById(R.id.et_gst);
        et_dob = findViewById(R.id.et_dob);
        et_aniv = findViewById(R.id.et_aniv);

        tv_clientAddress = findViewById(R.id.tv_address);
        tv_clientName = findViewById(R.id.tv_name);
        tv_clientMobile = findViewById(R.id.tv_mobile);
        tv_clientCity = findViewById(R.id.tv_city);
        tv_id = findViewById(R.id.tv_id);



        // Must run after every findViewById above, because it writes into those views.
        loadDetails();

        // date1 and date2 both write into myCalendar, so opening either picker starts from the
        // last date picked in either one.
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setDobDate();
            }

        };

        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setAnivDate();
            }
        };

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at myCalendar's date, capped at myCalendar2.
                DatePickerDialog d = new DatePickerDialog(ProfileDetailsActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                d.getDatePicker().setMaxDate(myCalendar2.getTimeInMillis());
                d.show();
            }
        });

        et_aniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog d2 = new DatePickerDialog(ProfileDetailsActivity.this, date2, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                d2.getDatePicker().setMaxDate(myCalendar2.getTimeInMillis());
                d2.show();
            }
        });

    }


    /**
     * Formats myCalendar as dd/MM/yyyy with Locale.US, so digits stay ASCII. For example, the
     * picker's year 1990, month 2, day 5 gives "05/03/1990", because Calendar months count from 0.
     */
    private void setDobDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_dob.setText(sdf.format(myCalendar.getTime()));
    }

    private void setAnivDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat, Locale.US);
        et_aniv.setText(sdf1.format(myCalendar.getTime()));
    }

    /**
     * The id is stored as an int with a default of 0, so a missing id shows "Client Number: 0".
     * Missing strings come back null, and setText(null) shows empty text.
     */
    public void loadDetails(){
        sp = getApplicationContext().getSharedPreferences("omauto_sp", MODE_PRIVATE);
        clientId=String.valueOf(sp.getInt("id",0));
        clientName=sp.getString("client_name",null);
        clientMobile=sp.getString("mobile_no",null);
        homeAddress=sp.getString("home_address",null);
        officeAddress=sp.getString("office_address",null);
        clientCity=sp.getString("city",null);
        clientGst=sp.getString("gst_no",null);
        clientDob=sp.getString("dob",null);
        clientAniv=sp.getString("aniv",null);

        et_clientName.setText(clientName);
        et_clientMobile.setText(clientMobile);
        et_homeAddress.setText(homeAddress);
        et_officeAddress.setText(officeAddress);
        et_clientCity.setText(clientCity);
        et_clientGst.setText(clientGst);
        et_dob.setText(clientDob);
        et_aniv.setText(clientAniv);

        tv_clientName.setText(clientName);
        tv_clientMobile.setText(clientMobile);
        tv_clientAddress.setText(homeAddress);
        tv_clientCity.setText(clientCity);
        tv_id.setText("Client Number: "+clientId);


    }

    /**
     * Uses the same keys that loadDetails reads. apply() updates the in-memory preferences at once
     * and writes to disk in the background, so a loadDetails call right after sees the new values.
     */
    public void updateSharedPrefrence(String name,String mobile,String home_address,String office_address,String city,String gst,String dob,String aniv){
        sp = getApplicationContext().getSharedPreferences("omauto_sp", MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("client_name",name);
        spEditor.putString("mobile_no",mobile);
        spEditor.putString("home_address",home_address);
        spEditor.putString("office_address",office_address);
        spEditor.putString("city",city);
        spEditor.putString("gst_no",gst);
        spEditor.putString("dob",dob);
        spEditor.putString("aniv",aniv);
        spEditor.apply();
    }

    public void updateDailyRun(View v) {

        // With no connection, a toast is shown, then the settings screen opens if
        // ConnectivityManager also reports no connected active network. The method returns without
        // building the dialog in both cases.
        int status = NetworkUtil.getConnectivityStatus(ProfileDetailsActivity.this);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED) {

            boolean isMobileDataEnable = false;
            ConnectivityManager cm = (ConnectivityManager) ProfileDetailsActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            Toast.makeText(ProfileDetailsActivity.this,"Please turn on your internet data", Toast.LENGTH_LONG).show();

            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isMobileDataEnable = true;
            }
            if (!isMobileDataEnable) {
                Intent myIntent = new Intent(
                        Settings.ACTION_DATA_ROAMING_SETTINGS);
                startActivity(myIntent);
            }
            return;
        }

            AlertDialog.Builder dialogbox = new AlertDialog.Builder(ProfileDetailsActivity.this);
            LayoutInflater inflater = LayoutInflater.from(ProfileDetailsActivity.this);
            // A fresh dialog layout is inflated on every call, which is why daily_run_km and
            // spinner are reassigned here.
            final View alertview = inflater.inflate(R.layout.dailyrun_spinner, null);
            daily_run_km = alertview.findViewById(R.id.daily_run_km);
            spinner = alertview.findViewById(R.id.daily_run_spinner);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    Object d=adapterView.getItemAtPosition(i);

                    // Position 0 is the "Select Vehicle" hint. Only a real vehicle label triggers
                    // loadDailyrunValue, which prefills the km field.
                    if(d!=null && !d.toString().equals("Select Vehicle"))
                        loadDailyrunValue(d.toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // This same list is passed to the ArrayAdapter below, which keeps the list object.
            // Entries added in the response therefore appear after notifyDataSetChanged.
            List<String> categories = new ArrayList<String>();
            categories.add("Select Vehicle");

            // Fetch the client's vehicles and add them to the spinner list
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url+"id="+clientId, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // If the "Vehicle Data" key is missing, a JSONException is thrown,
                                // which the catch turns into a toast; entries added before a bad
                                // element stay in the list.
                                JSONArray array = response.getJSONArray("Vehicle Data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject vehicle_object = array.getJSONObject(i);
                                    client_vehicle_name = vehicle_object.getString("client_vehicle_name");
                                    client_vehicle_number = vehicle_object.getString("client_vehicle_number");
                                    // Builds each label as "name (number)", e.g. "Car (AB12)".
                                    // loadDailyrunValue and requestToUpdateDailyRun later pull the
                                    // number back out from between the parentheses.
                                    categories.add(client_vehicle_name+" ("+client_vehicle_number+")");
                                }
                                ((ArrayAdapter) spinner.getAdapter()).notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ProfileDetailsActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Toast.makeText(ProfileDetailsActivity.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
                }
            }
            );
            // A new queue is made per request, and the finished listener stops it once the request
            // completes, whether it succeeded or failed.
            RequestQueue requestQueue = Volley.newRequestQueue(ProfileDetailsActivity.this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

            // Add the request to the RequestQueue.
            requestQueue.add(req);

            // Creating adapter for spinner categories
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ProfileDetailsActivity.this, android.R.layout.simple_spinner_item, categories) {

                @Override
                public boolean isEnabled(int position) {
                    // Returning false for position 0 keeps the hint row from being chosen in the
                    // dropdown, while the spinner still shows it as the initial selection.
                    if(position == 0)
                    {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);

            dialogbox.setView(alertview);

            dialogbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    dialogBox.dismiss();
                }
            });

            dialogbox.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    // Checks run in order: a vehicle is chosen, then the km field is non-empty,
                    // then there is a connection. Only when all three pass is the update sent.
                    if (spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(ProfileDetailsActivity.this, "Please Select vehicle and try again", Toast.LENGTH_SHORT).show();
                    }
                    else if (daily_run_km.length()<1) {
                        Toast.makeText(ProfileDetailsActivity.this, "Please enter valid daily run of vehicle", Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (NetworkUtil.getConnectivityStatus(ProfileDetailsActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            int duration = Toast.LENGTH_LONG;
                            Toast.makeText(ProfileDetailsActivity.this, "Service is not available" +
                                    "\nPlease turn on your internet data and try again", duration).show();
                        } else {
                            requestToUpdateDailyRun();
                        }
                    }
                }
            });

            dialogbox.show();
    }



    /**
     * Relies on the open dialog's spinner and km field and on a non-hint selection, which Submit's
     * checks ensure. Both values are appended to the query without URI encoding.
     */
    public void requestToUpdateDailyRun() {

        String run = daily_run_km.getText().toString();
        String vm = spinner.getSelectedItem().toString();
        // Takes the text between the first "(" and the first ")". For "Car (AB12)": indexOf("(")
        // is 4 and indexOf(")") is 9, so substring(5, 9) gives "AB12".
        final String vehicle_no = vm.substring(vm.indexOf("(") + 1, vm.indexOf(")"));
        System.out.println("Vehicle No: "+vehicle_no);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, daily_run_url+
                "vehicle_no="+vehicle_no+"&daily_run="+run, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            System.out.println("Request Daily run URL: "+daily_run_url+
                                    "vehicle_no="+vehicle_no+"&daily_run="+run);
                            // The server's message is shown as a toast whatever the status value;
                            // a missing key is only logged.
                            String message=response.getString("message") ;
                            int status=response.getInt("status");
                            Toast.makeText(ProfileDetailsActivity.this,message,Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(ProfileDetailsActivity.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
            }
        }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        // Add the request to the RequestQueue.
        requestQueue.add(req);

    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one. Text fields get an
     * inline error, while the two date views, which are set by the pickers, get a toast instead.
     */
    public void updateUser(View v) {
        if (et_clientName.length()<1){
            et_clientName.setError("Enter Name");
        }
        else if (et_clientMobile.length()<1){
            et_clientMobile.setError("Enter Mobile");
        }
        else if (et_homeAddress.length()<1){
            et_homeAddress.setError("Enter Home Address");
        }
        else if (et_officeAddress.length()<1){
            et_officeAddress.setError("Enter Office Address");
        }
        else if (et_clientCity.length()<1) {
            et_clientCity.setError("Enter City");
        }
        else if (et_dob.length()<1){
            Toast.makeText(this, "Please select Date of birth", Toast.LENGTH_LONG).show();
        }
        else if (et_aniv.length()<1){
            Toast.makeText(this, "Please select Date of Anniversary", Toast.LENGTH_LONG).show();
        }
        else if (et_clientGst.length()<1){
            // An empty GST becomes "0", and the method calls itself. On that second pass the field
            // has length 1, so the call reaches the submit branch, giving at most one extra call.
            et_clientGst.setText("0");
            updateUser(v);
        }
        else {
            // Text fields are URI-encoded so spaces and "&" cannot break the query, e.g. "12 Main
            // St" becomes "12%20Main%20St". The dates are only trimmed and sent as shown, e.g.
            // "05/03/1990".
            clientName = Uri.encode(et_clientName.getText().toString());
            clientMobile = Uri.encode(et_clientMobile.getText().toString());
            homeAddress = Uri.encode(et_homeAddress.getText().toString());
            officeAddress = Uri.encode(et_officeAddress.getText().toString());
            clientCity = Uri.encode(et_clientCity.getText().toString());
            clientGst = Uri.encode(et_clientGst.getText().toString());
            clientDob = et_dob.getText().toString().trim();
            clientAniv = et_aniv.getText().toString().trim();

            // Created before the connectivity check, but shown only when a request is actually
            // sent.
            final ProgressDialog mProgress = new ProgressDialog(this);

            int status = NetworkUtil.getConnectivityStatus(this);
            if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
                int duration = Toast.LENGTH_LONG;
                Toast.makeText(this, "Service is not available" +
                        "\nPlease turn on your internet data and try again", duration).show();
            } else {
                mProgress.setMessage("please wait...");
                mProgress.setCancelable(true);
                mProgress.setIndeterminate(true);
                mProgress.show();

                // The query is built by string concatenation; clientId comes from loadDetails.
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        "https://www.autoshop.example/api/update_profile.php?client_id="+clientId
                                +"&client_name="+clientName+"&client_mobile="+clientMobile
                                +"&home_address="+homeAddress+"&office_address="+officeAddress
                                +"&client_city="+clientCity+"&client_gst="+clientGst+"&client_dob="+clientDob
                                +"&client_aniv="+clientAniv
                        ,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getString("status");

                                    // Only status "1" updates preferences and views. Any other
                                    // value just dismisses the progress dialog through the finally
                                    // block, without a message.
                                    if (status.equals("1")) {
                                        System.out.println("https://www.autoshop.example/api/update_profile.php?");
                                        mProgress.setMessage("Details updated successfully");
                                        // Saves the raw field text rather than the encoded fields,
                                        // so preferences hold readable values. loadDetails then
                                        // resets the cached fields and refreshes the header views.
                                        updateSharedPrefrence(et_clientName.getText().toString(),et_clientMobile.getText().toString(),et_homeAddress.getText().toString(),et_officeAddress.getText().toString(),et_clientCity.getText().toString(),et_clientGst.getText().toString(),clientDob,clientAniv);
                                        loadDetails();
                                        Toast.makeText(ProfileDetailsActivity.this, "Details updated successfully", Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ProfileDetailsActivity.this, "Error:" + e.toString(), Toast.LENGTH_LONG).show();
                                }finally {
                                    mProgress.dismiss();
                                }
                                System.out.println(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mProgress.dismiss();
                                Toast.makeText(ProfileDetailsActivity.this, "Service is not available\nPlease try again", Toast.LENGTH_LONG).show();
                            }
                        }) {
                    // Returns the default parameters; all data travels in the GET URL built above.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        return super.getParams();
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(this);
                requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                System.out.println(stringRequest.toString());
                requestQueue.add(stringRequest);
            }
        }
    }


    /**
     * Called from the spinner's selection listener with a full "name (number)" label. The
     * non-cancelable progress dialog blocks input until either listener dismisses it.
     */
    public void loadDailyrunValue(String vehicle) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("please wait...");
        loading.setCancelable(false);
        loading.setIndeterminate(true);
        loading.show();

        // Uses the same parenthesis extraction as requestToUpdateDailyRun, e.g. "Car (AB12)" gives
        // "AB12".
        String v=vehicle.substring(vehicle.indexOf("(") + 1, vehicle.indexOf(")"));

        System.out.println("Daily run vehicle: "+v);

        // Fetch the stored daily run of the selected vehicle
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, dailyrun_value_url+"vehicle_no="+v, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            System.out.println("Daily run value response: "+response);
                            // If daily_run is missing or not numeric, the exception is logged and
                            // the km field keeps its text. The dismiss after the try runs in every
                            // case.
                            int run =response.getInt("daily_run");
                            daily_run_km.setText(String.valueOf(run));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loading.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loading.dismiss();
            }
        }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        // Add the request to the RequestQueue.
        requestQueue.add(req);
    }

    /**
     * The activity's own selection callbacks do nothing; the dialog's spinner uses the anonymous
     * listener set in updateDailyRun.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

/*
 * Lets the user build a list of job entries: text from the AddJob field is appended as a Model to
 * a list shown through CustomAdapter, and each row's delete icon removes it. addJob and the three
 * radio handlers take a View, which is the signature Android uses for onClick handlers named in a
 * layout.
 */
package com.galbevia.www.omauto;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class JobCardActivity extends AppCompatActivity {


    String job;
    ListView listView;
    ArrayAdapter<String> product_adapter, doctor_adapter;
    ArrayList<Model> ItemModelList;
    AutoCompleteTextView AddJob;
    CustomAdapter customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_card);

        listView = findViewById(R.id.job_list);
        AddJob = findViewById(R.id.AddJob);


        ItemModelList = new ArrayList<>();

        // The adapter keeps a reference to ItemModelList, so additions made here and deletions
        // made in the adapter act on the same list.
        customAdapter = new CustomAdapter(getApplicationContext(), ItemModelList);

        listView.setAdapter(customAdapter);
    }

    public void addJob(View view) {

        job = AddJob.getText().toString().trim();


        // Input that is blank after trimming, such as "   ", is rejected with an error on the
        // field and adds nothing.
        if (AddJob.getText().toString().trim().equalsIgnoreCase("")) {
            AddJob.setError("Select Product");
        } else {

            if (job == null || job == "") {

            } else {
                Model itemModel = new Model(job);

                ItemModelList.add(itemModel);
                // The adapter holds the same list object, so this notify is what makes the new
                // entry appear.
                customAdapter.notifyDataSetChanged();
                // Clears the field so the next entry starts empty.
                AddJob.setText(null);
            }
        }
    }
// Radio Button Toll function

    public void onTollRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.TollNoBtn:
                if (checked)
                    break;
        }
    }


    public void onBatteryRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.BatteryNoBtn:
                if (checked)
                    break;
        }
    }


    public void onBuzzerRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.BuzzerNoBtn:
                if (checked)
                    break;
        }
    }



}

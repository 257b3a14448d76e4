/*
 * Shows the mechanic dashboard layout and opens JobCardActivity when gotoAddCard is called from a
 * click.
 */
package com.galbevia.www.omauto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MechanicDashbordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanic_dashbord);
    }

    public void gotoAddCard(View view){
        startActivity(new Intent(this, JobCardActivity.class));
    }
}

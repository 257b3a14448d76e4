/*
 * Shows a list of Vehicle objects in a RecyclerView. onCreateViewHolder inflates vehicle_list_row,
 * MyViewHolder caches its views, and onBindViewHolder copies one vehicle's fields into them.
 * Tapping a row opens JobCardHistoryActivity with the vehicle number as the "selected_item" extra.
 */
package com.galbevia.www.omauto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.MyViewHolder> {

    /**
     * Kept as passed in; binding and getItemCount read it directly.
     */
    private List<Vehicle> vehicleList;


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView vehicleName, vehicleNo, logoText;
        /**
         * Taken from the item view and used to start the history activity on click.
         */
        public final Context context;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);

            vehicleName = view.findViewById(R.id.title);
            // The vehicle number is shown in the view with id genre.
            vehicleNo = view.findViewById(R.id.genre);
            logoText = view.findViewById(R.id.service_logo);


            context = itemView.getContext();

            linearLayout = itemView.findViewById(R.id.linear_layout);

        }
    }


    public VehicleAdapter(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Vehicle vehicle = vehicleList.get(position);
        holder.vehicleName.setText(vehicle.getVehicleName());
        holder.vehicleNo.setText(vehicle.getVehicleNo());
        holder.logoText.setText(vehicle.getLogoText());

        System.out.println("Color Id:"+vehicle.getLogoBg());
        // logoBg is applied as a color value.
        holder.logoText.setBackgroundColor(vehicle.getLogoBg());

        // Set again on every bind so that a recycled holder opens the vehicle it currently shows,
        // captured through the final vehicle.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.context,JobCardHistoryActivity.class);
                intent.putExtra("selected_item", vehicle.getVehicleNo());
                holder.context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }
}

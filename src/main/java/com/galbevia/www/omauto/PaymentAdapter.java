/*
 * Binds a list of Payment records into payment_items rows of a RecyclerView for display only, with
 * no click handling. onCreateViewHolder inflates a row and MyViewHolder looks up its views once;
 * onBindViewHolder then writes the record's fields into them with fixed labels. The list is stored
 * by reference, and its current size is what getItemCount returns.
 */
package com.galbevia.www.omauto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

    private Context mContext ;
    private List<Payment> mData;

    public PaymentAdapter(Context mContext, List<Payment> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        view = mInflater.inflate(R.layout.payment_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.client_name.setText(mData.get(position).getClientName());
        holder.job_amount.setText("\u20b9 "+Integer.toString(mData.get(position).getJobAmount()));
        // String concatenation turns a null transaction id into the text "null", giving
        // "Transaction ID : null".
        holder.transaction_id.setText("Transaction ID : "+mData.get(position).getTransactionID());
        holder.date_time.setText(mData.get(position).getDatetime());
        holder.vehicle_no.setText(mData.get(position).getVehicle_no());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView vehicle_no, client_name, job_amount, transaction_id, date_time;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            vehicle_no = itemView.findViewById(R.id.vehicle_no);
            client_name = itemView.findViewById(R.id.client_name);
            job_amount = itemView.findViewById(R.id.job_amount);
            transaction_id = itemView.findViewById(R.id.transaction_id);
            date_time = itemView.findViewById(R.id.date_time);
            cardView = itemView.findViewById(R.id.job_id);
        }
    }

}

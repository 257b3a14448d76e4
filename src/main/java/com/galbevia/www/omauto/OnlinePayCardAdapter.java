/*
 * Binds a list of OnlinePayCard objects into payment_item_view rows of a RecyclerView, and makes
 * each row's card open MakePaymentActivity for that card. onCreateViewHolder inflates a row, and
 * MyViewHolder looks up its views once. onBindViewHolder then copies the card's fields into those
 * views and attaches the click handler. The list given to the constructor is stored by reference,
 * so later changes to it show only after the adapter is notified.
 */
package com.galbevia.www.omauto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OnlinePayCardAdapter extends RecyclerView.Adapter<OnlinePayCardAdapter.MyViewHolder> {

    private Context mContext ;
    private List<OnlinePayCard> mData;


    public OnlinePayCardAdapter(Context mContext, List<OnlinePayCard> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Passes the parent for layout params but sets attachToRoot to false, since RecyclerView
        // attaches the row itself.
        view = mInflater.inflate(R.layout.payment_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.date.setText(mData.get(position).getDate());
        // Converted to a String because setText(int) would look the number up as a string resource
        // id.
        holder.payCardId.setText(String.valueOf(mData.get(position).getPayCardId()));
        holder.vehicle_number.setText(mData.get(position).getVehicle_number());
        holder.paymentAmount.setText(mData.get(position).getPaymentAmount());
        holder.paymentStatus.setText(mData.get(position).getPaymentStatus());

        // Sets a new listener on every bind, replacing the one left from this row's previous
        // position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys must match the ones MakePaymentActivity.getCardData reads; the
                // client name is passed along even though this row does not display it.
                Intent intent = new Intent(mContext, MakePaymentActivity.class);
                intent.putExtra("pay_card_id", mData.get(position).getPayCardId() );
                System.out.println("pay_card_id "+mData.get(position).getPayCardId() );
                intent.putExtra("job_date",mData.get(position).getDate() );
                intent.putExtra("job_amount",mData.get(position).getPaymentAmount());
                intent.putExtra("vehicle_number",mData.get(position).getVehicle_number());
                intent.putExtra("client_name",mData.get(position).getClient_name());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView payCardId, vehicle_number, date, paymentAmount, paymentStatus;
        CardView cardView;


        public MyViewHolder(View itemView) {
            super(itemView);

            payCardId = itemView.findViewById(R.id.pay_card_id);
            vehicle_number = itemView.findViewById(R.id.tv_vehicle_number);
            date = itemView.findViewById(R.id.tv_date);
            paymentAmount = itemView.findViewById(R.id.tv_amount);
            paymentStatus = itemView.findViewById(R.id.tv_payment_status);
            cardView = itemView.findViewById(R.id.cardview_id);
        }
    }

}

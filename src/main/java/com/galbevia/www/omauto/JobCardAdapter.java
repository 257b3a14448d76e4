/*
 * Feeds a RecyclerView with JobCard items, binding date, mechanic, amount and status into the
 * job_card_items layout. Tapping a card starts ViewJobcardActivity with that card's fields as
 * extras under job_id, job_date, job_mechanic, job_amount and job_status, so that activity must
 * read them under those keys. The list is held by reference, so its changes show once the adapter
 * is notified or replaced.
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

public class JobCardAdapter extends RecyclerView.Adapter<JobCardAdapter.MyViewHolder> {

    private Context mContext;
    private List<JobCard> mData;

    public JobCardAdapter(Context mContext, List<JobCard> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params and
        // leaves attaching the view to the RecyclerView.
        view = inflater.inflate(R.layout.job_card_items, parent, false);
        return new JobCardAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Recycled holders keep old text, so all four fields are set on every bind.
        holder.job_date.setText(mData.get(position).getJobDate());
        holder.job_mechanic.setText(mData.get(position).getJobMachanic());
        holder.job_amount.setText(mData.get(position).getJobAmount());
        holder.status.setText(mData.get(position).getStatus());
        // Each bind installs a new listener that replaces the previous one; it reads the card at
        // the position captured at bind time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent jobCardIntent = new Intent(mContext, ViewJobcardActivity.class);
                // job_id goes in as an int extra, while the other four go in as strings.
                jobCardIntent.putExtra("job_id",mData.get(position).getJobCardID());
                jobCardIntent.putExtra("job_date",mData.get(position).getJobDate());
                jobCardIntent.putExtra("job_mechanic",mData.get(position).getJobMachanic());
                jobCardIntent.putExtra("job_amount",mData.get(position).getJobAmount());
                jobCardIntent.putExtra("job_status",mData.get(position).getStatus());
                mContext.startActivity(jobCardIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        TextView job_date;
        TextView job_mechanic;
        TextView job_amount;
        TextView job_card_ID;
        TextView status;

        public MyViewHolder(View itemView) {
            super(itemView);

            job_date = itemView.findViewById(R.id.tv_date);
            job_mechanic = itemView.findViewById(R.id.tv_machanic);
            job_amount = itemView.findViewById(R.id.tv_ammount);
            job_card_ID = itemView.findViewById(R.id.jobcard_id);
            status =itemView.findViewById(R.id.tv_status);
            cardView = itemView.findViewById(R.id.cardview_id);
        }
    }
}

/*
 * Backs a ListView with a caller-supplied list of Model items, drawing each as a row with its name
 * and a delete icon. The list is shared by reference, so a delete removes the item from the
 * caller's list as well, and notifyDataSetChanged then redraws the rows.
 */
package com.galbevia.www.omauto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    Context context;
    ArrayList<Model> itemModelList;

    public CustomAdapter(Context context, ArrayList<Model> itemModelList) {
        this.context = context;
        this.itemModelList = itemModelList;
    }

    @Override
    public int getCount() {
        return itemModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it shifts when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call and the recycled view is not used; the null parent
        // means the root's layout params are dropped.
        View rowView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.part_list_item_view,null);


        TextView textView = rowView.findViewById(R.id.AddJob);
        ImageView btnDelete = rowView.findViewById(R.id.deletebtn);


        textView.setText(itemModelList.get(position).getName());

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position was captured when the row was bound; notifyDataSetChanged rebinds
                // the rows, so the rows after it get their new positions.
                itemModelList.remove(position);
                notifyDataSetChanged();
            }
        });

        return rowView;
    }
}

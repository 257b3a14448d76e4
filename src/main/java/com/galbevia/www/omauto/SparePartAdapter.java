/*
 * Turns a list of SparePart items into list rows. Each row is inflated from the layout resource
 * given to the constructor, and its two text views get the part name and the price. getItem reads
 * from the list passed to the constructor.
 */
package com.galbevia.www.omauto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

class SparePartAdapter extends ArrayAdapter<SparePart> {

    private static final String TAG = "PurchaseListAdapter";
    private Context mContext;
    private int mResource;

    /**
     * Constructor for the SparePartAdapter
     * @param context
     * @param resource
     * @param objects
     */
    public SparePartAdapter(@NonNull Context context, int resource, @NonNull ArrayList<SparePart> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String sparepart = getItem(position).getSparepart();
        String price = getItem(position).getPrice();

        //inflate a new row view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A fresh row is inflated on each call; attachToRoot is false because the list adds the
        // returned view to parent itself.
        convertView = inflater.inflate(mResource, parent, false);

        // The row layout must contain views with ids txtPart and txtPrice.
        TextView txtPart = convertView.findViewById(R.id.txtPart);
        TextView txtPrice = convertView.findViewById(R.id.txtPrice);


        txtPart.setText(sparepart);
        txtPrice.setText(price);


        return convertView;
    }
}

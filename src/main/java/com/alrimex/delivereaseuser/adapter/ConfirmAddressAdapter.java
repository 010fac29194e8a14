package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.OrderDetailsActivity;
import com.alrimex.delivereaseuser.model.AddressData;

import java.util.List;

/**
 * Shows each receiver's name, phone and a one-line drop-off address. The list is kept by
 * reference, so the caller's changes show up on the next bind.
 */
public class ConfirmAddressAdapter extends RecyclerView.Adapter<ConfirmAddressAdapter.ViewHolder> {

    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ReceiverNumber , ReceiverName , DropOfAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            ReceiverNumber = itemView.findViewById(R.id.txt_receiver_number);
            ReceiverName = itemView.findViewById(R.id.txt_receiver_name);
            DropOfAddress = itemView.findViewById(R.id.txt_receiver_address);

        }
    }

    List<AddressData> addressDataList;
    public ConfirmAddressAdapter(Context context, List<AddressData> addressData) {
        this.context = context;
        addressDataList = addressData;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ConfirmAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {

        View v = null;

        // An OrderDetailsActivity host gets the "two" row layout, and every other host gets the
        // plain one.
        if (context instanceof OrderDetailsActivity) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_recycler_two, parent, false);

        }
        else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_recycler, parent, false);

        }

         ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // set the data in items
        holder.ReceiverName.setText(addressDataList.get(position).getUsername());
        holder.ReceiverNumber.setText(addressDataList.get(position).getPhone());
        // For example, "12 Main St", "Springfield", "IL", "62704" becomes "12 Main St,
        // Springfield, IL 62704".
        holder.DropOfAddress.setText(addressDataList.get(position).getAddress() + ", " + addressDataList.get(position).getCity() +
                ", " + addressDataList.get(position).getState() + " " + addressDataList.get(position).getZipcode());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return addressDataList.size();
    }
}

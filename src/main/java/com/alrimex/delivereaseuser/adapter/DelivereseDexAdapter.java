/*
 * Shows saved addresses as rows with title, contact name, email, phone, a residence or commercial
 * icon and a one-line address, and handles taps according to the activity string given at
 * construction. With "profile", a tap clears the other selections in the hosting
 * DelivereaseDexActivity, highlights the tapped row and opens AddDexActivity with that address for
 * editing. With any other value, a tap hands the address back through the host's sendresult, but
 * only when the host is a DelivereaseDexActivity. removeItem and restoreItem change the same list
 * the rows are read from and notify by position, so a removed address can be put back in its old
 * slot.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.AddDexActivity;
import com.alrimex.delivereaseuser.activity.DelivereaseDexActivity;
import com.alrimex.delivereaseuser.model.AddressData;

import java.util.List;

public class DelivereseDexAdapter extends RecyclerView.Adapter<DelivereseDexAdapter.ViewHolder> {

    /**
     * The caller's list object itself is kept, not a copy, so changes made here or through getData
     * are seen by whoever else holds it.
     */
    private List<AddressData> addressData;
    Context mContext;
    /**
     * Only the exact value "profile" selects edit-on-tap; every other value selects return-on-tap.
     */
    String activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView address_title;
        private TextView username;
        private TextView email;
        private TextView address;
        private TextView phone;
        RelativeLayout main_layout;
        ImageView address_type;
        RelativeLayout view_background;
        LinearLayout view_foreground;


        public ViewHolder(View view) {
            super(view);
            address_title = view.findViewById(R.id.address_title);
            username = view.findViewById(R.id.username);
            email = view.findViewById(R.id.email);
            address = view.findViewById(R.id.address);
            phone = view.findViewById(R.id.phone);
            main_layout = view.findViewById(R.id.main_layout);
            address_type = view.findViewById(R.id.address_type_image);
            view_background = view.findViewById(R.id.view_background);
            view_foreground = view.findViewById(R.id.view_foreground);
        }
    }

    public DelivereseDexAdapter(List<AddressData> addressData, Context mContext , String activity) {
        this.addressData = addressData;
        this.mContext = mContext;
        this.activity = activity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DelivereseDexAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                   int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_address, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.address_title.setText(addressData.get(i).getTitle());
        viewHolder.username.setText(addressData.get(i).getUsername());
        viewHolder.email.setText(addressData.get(i).getEmail());
        viewHolder.phone.setText(addressData.get(i).getPhone());

        // Only the exact, case-sensitive value "res" gets the residence icon; any other type
        // string gets the commercial icon.
        if (addressData.get(i).getAddress_type().equals("res"))
            viewHolder.address_type.setImageResource(R.drawable.residence);
        else
            viewHolder.address_type.setImageResource(R.drawable.commercial);

        // The click reads getAdapterPosition at tap time instead of the bound index, so the tap
        // still picks the right address after rows were removed or restored without a rebind.
        viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In profile mode the context is cast to DelivereaseDexActivity without a type
                // check, so this mode needs that activity as host.
                if (activity.equals("profile"))
                {
                    ((DelivereaseDexActivity)mContext).deselectall();
                    // The highlight is applied after deselectall so that only the tapped row stays
                    // marked.
                    viewHolder.main_layout.setBackgroundResource(R.drawable.residential_selected);
                    // data_populate=true and the address travel as extras.
                    mContext.startActivity(new Intent(mContext, AddDexActivity.class).putExtra("data_populate",true).putExtra("address_data",addressData.get(viewHolder.getAdapterPosition())));
                }
                else {
                    if (mContext instanceof DelivereaseDexActivity)
                    {
                        ((DelivereaseDexActivity)mContext).sendresult(addressData.get(viewHolder.getAdapterPosition()));
                    }
                }

            }
        });
        // Address line format is "address, city, state zipcode", e.g. "1 Oak Rd, Austin, TX
        // 73301".
        viewHolder.address.setText(addressData.get(i).getAddress() + ", " + addressData.get(i).getCity() +
                ", " + addressData.get(i).getState() + " " + addressData.get(i).getZipcode());
    }

    @Override
    public int getItemCount() {
        return addressData.size();
    }
    /**
     * Position must be within 0..size-1, or List.remove throws; only this slot is notified so the
     * rest of the rows shift with animation.
     */
    public void removeItem(int position) {
        addressData.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Position may range from 0 to size inclusive; passing the index from removeItem puts the item
     * back where it was.
     */
    public void restoreItem(AddressData item, int position) {
        addressData.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
    /**
     * Returns the live backing list; changes made through it reach no RecyclerView notification
     * unless the caller sends one.
     */
    public List<AddressData> getData() {
        return addressData;
    }

}

/*
 * Shows saved addresses as rows of item_address, each with a title, name, email, address, phone
 * and an icon picked from the address type, plus a close button. The adapter reads the list it was
 * given directly, so the owning screen must change that same list and notify the adapter. Pressing
 * a row's close button hands that row's position back to the hosting ReceiverInfoActivity through
 * removeObj.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.ReceiverInfoActivity;
import com.alrimex.delivereaseuser.model.AddressData;

import java.util.List;

public class SendingAddressAdapter extends RecyclerView.Adapter<SendingAddressAdapter.ViewHolder> {

    private List<AddressData> getAddressData;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView address_title,username,email,address,phone;
        ImageView address_type;
        ImageButton BtnClose;
        public ViewHolder(View view) {
            super(view);
            address_title = view.findViewById(R.id.address_title);
            username = view.findViewById(R.id.username);
            email = view.findViewById(R.id.email);
            address = view.findViewById(R.id.address);
            phone = view.findViewById(R.id.phone);
            address_type = view.findViewById(R.id.address_type_image);
            BtnClose = view.findViewById(R.id.BtnClose);
            // The close button is made visible on every row this adapter creates, so each address
            // can be removed.
            BtnClose.setVisibility(View.VISIBLE);
        }
    }
    Context context;
    /**
     * context must be a ReceiverInfoActivity, because the close handler casts it; any other
     * context throws ClassCastException on the first press.
     */
    public SendingAddressAdapter(Context context, List<AddressData> getAddressData) {
        this.context = context;
        this.getAddressData = getAddressData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        holder.address_title.setText(getAddressData.get(position).getTitle());
        holder.username.setText(getAddressData.get(position).getUsername());
        holder.email.setText(getAddressData.get(position).getEmail());
        holder.address.setText(getAddressData.get(position).getAddress());
        holder.phone.setText(getAddressData.get(position).getPhone());
        // Only the exact string "res" picks the residence icon; any other value, including an
        // empty one, shows the commercial icon, and a null type throws here.
        if(getAddressData.get(position).getAddress_type().equals("res")){
            holder.address_type.setImageResource(R.drawable.residence);
        }
        else {
            holder.address_type.setImageResource(R.drawable.commercial);
        }


        // The listener captures the position from this bind, so removeObj receives the index the
        // row had when it was last bound.
        holder.BtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             ((ReceiverInfoActivity)context).removeObj(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getAddressData.size();
    }
}

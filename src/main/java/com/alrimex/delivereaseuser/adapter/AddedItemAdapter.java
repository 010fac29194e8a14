/*
 * Displays rows from a list the caller owns. The adapter keeps the same list object, so removals
 * made by HomeFragment are reflected once it notifies the adapter.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.fragments.HomeFragment;
import com.alrimex.delivereaseuser.model.AddedProduct;

import java.util.List;

/**
 * Shows the items added on the home screen with their quantities. The remove button leaves the
 * removal to HomeFragment.removeitem, which also refreshes this adapter.
 */
public class AddedItemAdapter extends RecyclerView.Adapter<AddedItemAdapter.ViewHolder> {

    /**
     * Shared with HomeFragment, not copied; getItemCount reads its current size.
     */
    private List<AddedProduct> productList;
    Context mContext;
    HomeFragment homeFragment;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_name, qty;
        ImageView remove;

        public ViewHolder(View view) {
            super(view);
            product_name = view.findViewById(R.id.product_name);
            qty = view.findViewById(R.id.qty);
            remove = view.findViewById(R.id.remove);
        }
    }

    public AddedItemAdapter(List<AddedProduct> productList, Context mContext, HomeFragment homeFragment) {
        this.productList = productList;
        this.mContext = mContext;
        this.homeFragment = homeFragment;
    }

    @Override
    public AddedItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_added_product, parent, false);
        return new AddedItemAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.product_name.setText(productList.get(position).getProduct_name());
        // qty is a String, so the CharSequence overload of setText is used; an int here would be
        // treated as a string resource id.
        holder.qty.setText(productList.get(position).getQty());
        // Rebound rows get a new listener that replaces the old one, so each button acts on its
        // latest bind.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the index this row was bound at.
                homeFragment.removeitem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
}

/*
 * Renders order item strings as rows of a name and a quantity. The exact string "single" shows as
 * "Single Item" and leaves the quantity text as it is; a string containing "(" is split into the
 * name before it and the quantity inside the brackets; any other string is shown whole with
 * quantity 1. Every bound string is also logged under the tag "item_name".
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;

import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ViewHolder> {

    private List<String> items;
    Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name, item_qty;

        public ViewHolder(View view) {
            super(view);
            item_name = view.findViewById(R.id.item_name);
            item_qty = view.findViewById(R.id.item_qty);
        }
    }

    public OrderItemsAdapter(List<String> myDataset, Context context) {
        items = myDataset;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OrderItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_order_items, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        // With holders not recycled, the "single" branch, which never touches item_qty, cannot
        // show a quantity left over from another row.
        viewHolder.setIsRecyclable(false);
        Log.d("item_name",items.get(i));

        // The match is exact and case-sensitive, so "Single" falls through to the parsing below.
        if (items.get(i).equals("single"))
        viewHolder.item_name.setText("Single Item");
        else
        {
            // entries look like "name(qty)"; without a quantity it defaults to 1
            if (items.get(i).indexOf("(") != -1)
            {
                // Name is everything before the first "(" and quantity is between that "(" and the
                // first ")": "Shoes(2)" gives "Shoes" and "Qty : 2", while "Shoes (2)" keeps the
                // trailing space in "Shoes ".
                viewHolder.item_name.setText(items.get(i).substring(0,items.get(i).indexOf("(")));
                viewHolder.item_qty.setText("Qty : " +items.get(i).substring(items.get(i).indexOf("(")+1,items.get(i).indexOf(")")));
            }
            else
            {
                // With no bracket at all the whole string is the name and the quantity shown is 1.
                viewHolder.item_name.setText(items.get(i));
                viewHolder.item_qty.setText("Qty : 1");
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

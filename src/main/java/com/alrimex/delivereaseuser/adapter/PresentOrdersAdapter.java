/*
 * Lists current orders and supports search through Filterable. Two list references are kept:
 * orderData is the full set that searches run over, and filterdata is what rows, count and taps
 * read from; both start as the same list. The filter keeps orders whose item type contains the
 * query case-insensitively or whose order date contains it as typed, an empty query brings back
 * the full set, and the result replaces filterdata and triggers a full rebind. Tapping a row opens
 * OrderDetailsActivity with that order's tracking id as the order_id extra.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.OrderDetailsActivity;
import com.alrimex.delivereaseuser.model.OrderData;

import java.util.ArrayList;
import java.util.List;

public class PresentOrdersAdapter extends RecyclerView.Adapter<PresentOrdersAdapter.ViewHolder> implements Filterable {

    /**
     * Full list that each search scans; filtering never changes it.
     */
    private List<OrderData> orderData;
    Context mContext;
    /**
     * List currently shown; publishResults replaces it with each filter result.
     */
    private List<OrderData> filterdata;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tracking_id;
        private TextView order_date;
        private TextView dropoffaddress;
        private TextView pickupaddress;
        private TextView name;
        private TextView order_id;
        LinearLayout main_layout;

        public ViewHolder(View view) {
            super(view);
            tracking_id = view.findViewById(R.id.tracking_id);
            order_date = view.findViewById(R.id.order_date);
            main_layout = view.findViewById(R.id.main_layout);
            pickupaddress = view.findViewById(R.id.pickupaddress);
            dropoffaddress = view.findViewById(R.id.dropoff_address);
            name = view.findViewById(R.id.name);
            order_id = view.findViewById(R.id.order_id);
        }
    }

    public PresentOrdersAdapter(List<OrderData> myDataset, Context context) {
        orderData = myDataset;
        mContext = context;
        // Both fields point to the same list at first, so before any search every order is shown.
        filterdata = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PresentOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                              int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_present_order, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // An empty order tracking id shows a placeholder text instead of a blank field.
        if (!filterdata.get(i).getOrder_tracking_id().isEmpty())
            viewHolder.tracking_id.setText(filterdata.get(i).getOrder_tracking_id());
        else
            viewHolder.tracking_id.setText("Will be posted shortly");
        viewHolder.order_date.setText(filterdata.get(i).getOrder_date());
        // An empty drop-off address is shown as the multiple-addresses message; otherwise it is
        // "address, city, state zipcode".
        if (filterdata.get(i).getDropoff_address().isEmpty())
            viewHolder.dropoffaddress.setText("Multiple addresses, click to view");
        else
            viewHolder.dropoffaddress.setText(filterdata.get(i).getDropoff_address() + ", " + filterdata.get(i).getDropoff_city() + ", " + filterdata.get(i).getDropoff_state() + " " + filterdata.get(i).getDropoff_zipcode());
        viewHolder.name.setText(filterdata.get(i).getOrder_address_pickup_name());
        // Pickup address uses the same "address, city, state zipcode" format, with no empty check.
        viewHolder.pickupaddress.setText(filterdata.get(i).getPickup_address() + ", " + filterdata.get(i).getPickup_city() + ", " + filterdata.get(i).getPickup_state() + " " + filterdata.get(i).getPickup_zipcode());

        // This replaces the date set above with the user-given date cut at its first space, so "A
        // B" shows "A"; a value without a space is shown whole.
        if (filterdata.get(i).getOrder_date_by_users().indexOf(" ") != -1)
            viewHolder.order_date.setText(filterdata.get(i).getOrder_date_by_users().substring(0, filterdata.get(i).getOrder_date_by_users().indexOf(" ")));
        else
            viewHolder.order_date.setText(filterdata.get(i).getOrder_date_by_users());

        // The order id field shows getTracking_id, or "N/A" when that is empty.
        if (!filterdata.get(i).getTracking_id().isEmpty())
            viewHolder.order_id.setText(filterdata.get(i).getTracking_id());
        else
            viewHolder.order_id.setText("N/A");


        // The click reads filterdata at the index captured at bind time.
        viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("task", "");
                // The order_id extra is getTracking_id, the same value shown in the order id
                // field.
                intent.putExtra("order_id", filterdata.get(i).getTracking_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counting filterdata keeps the row count equal to the list the rows are bound from.
        return filterdata.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Item types and the query are both lowercased for the type match, while the date
                // match uses the query as typed.
                String charString = charSequence.toString();
                // This runs on a worker thread, so the shown list is only swapped in publishResults.
                List<OrderData> shown;
                // An empty query hands back the full list object itself.
                if (charString.isEmpty()) {
                    shown = orderData;
                } else {
                    List<OrderData> filteredList = new ArrayList<>();
                    // Each search scans the full list, not the previous result, so typing "fur"
                    // after "doc" matches against all orders again.
                    for (OrderData row : orderData) {

                        // match on item type (case-insensitive) or order date
                        if (row.getOrder_item_type().toLowerCase().contains(charString.toLowerCase()) || row.getOrder_date().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the shown list is swapped and rebound
                // there.
                filterdata = (ArrayList<OrderData>) filterResults.values;

                // A full rebind is used because any set of rows may have entered or left the
                // result.
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(OrderData OrderData);
    }
}

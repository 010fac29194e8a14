/*
 * Lists item-value choices for a Questions_Two_Activity host and drives that host's selection.
 * Tapping a "See More" row asks the host to add more items for that index; tapping any other row
 * makes the host clear selections, paints the row with the selected background and white text, and
 * reports its insurance price, label and index through setinsurance_price. The first time position
 * 0 is bound, the adapter clicks it itself, so one choice is reported without user input.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.Questions_Two_Activity;
import com.alrimex.delivereaseuser.model.ItemValue;

import java.util.List;

public class ItemValueAdapter extends RecyclerView.Adapter<ItemValueAdapter.ViewHolder> {

    /**
     * Stays true until row 0 has been auto-clicked once, for the life of the adapter.
     */
    boolean first = true;
    private List<ItemValue> itemValueList;
    Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_text;
        LinearLayout main_layout;

        public ViewHolder(View view) {
            super(view);
            item_text = view.findViewById(R.id.item_text);
            main_layout = view.findViewById(R.id.main_layout);
        }
    }

    public ItemValueAdapter(List<ItemValue> myDataset, Context context) {
        itemValueList = myDataset;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ItemValueAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                          final int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_item_value, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        // With recycling off, a row's highlight and text color stay with its own holder and are
        // never carried onto another position while scrolling.
        viewHolder.setIsRecyclable(false);
        viewHolder.item_text.setText(itemValueList.get(i).getItem_value());

        viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The exact, case-sensitive label "See More" marks the row that loads more
                // entries; the context is cast to Questions_Two_Activity without a check.
                if (itemValueList.get(i).getItem_value().equals("See More"))
                    ((Questions_Two_Activity)mContext).addmoreitems(i);
                else {
                    ((Questions_Two_Activity)mContext).deselectall();
                    viewHolder.main_layout.setBackgroundResource(R.drawable.round_gradient);
                    // getColor(int) reads the white color resource straight from the context's
                    // resources.
                    viewHolder. item_text.setTextColor(mContext.getResources().getColor(R.color.white));

                    ((Questions_Two_Activity)mContext).setinsurance_price(itemValueList.get(i).getInsurance_price(),itemValueList.get(i).getItem_value(),i);

                }
            }
        });

        // select the first item once, when it is first bound
        if (first)
        {
            // Only position 0 triggers the auto-select; if other rows are bound first, first stays
            // true until row 0 is bound.
            if (i == 0) {
                // performClick runs the listener set just above, which is why the listener is
                // attached before this check.
                viewHolder.main_layout.performClick();
                first = false;
            }
        }

    }

    @Override
    public int getItemCount() {
        return itemValueList.size();
    }
}

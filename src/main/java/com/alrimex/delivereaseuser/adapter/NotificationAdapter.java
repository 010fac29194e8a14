/*
 * Shows each notification's message and, on tap, opens OrderDetailsActivity for the notification's
 * order. The action string chooses the extras: "deliver", "refund" and "track" send an empty task,
 * while "decline" and "reschedule" send task "change" together with activity "home". Any other
 * action string makes the tap do nothing. removeItem and restoreItem edit the list in place and
 * notify by position, so a removed notification can be put back in its old slot, and getData hands
 * out that same list.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.OrderDetailsActivity;
import com.alrimex.delivereaseuser.model.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * The caller's list object is kept as is, so removals here change the caller's list too.
     */
    private List<Notification> notificationList;
    Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView line;
        CardView main_layout;
        /**
         * These two layouts are public, so code outside the adapter can reach a row's background
         * and foreground views.
         */
        public RelativeLayout viewBackground,viewForeground;

        public ViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            main_layout = view.findViewById(R.id.main_layout);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public NotificationAdapter(List<Notification> notificationList, Context context) {
        this.notificationList = notificationList;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                 int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_notification, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Only the message text is bound; the action and order are read again when the row is
        // tapped.
        viewHolder.line.setText(notificationList.get(i).getNotify_message());
        viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local i hides the bound index and holds the holder's current position, so a
                // tap after removals or restores opens the notification now in that row.
                int i = viewHolder.getAdapterPosition();
                // Actions are checked one after another with exact, case-sensitive comparisons;
                // the first match decides the extras.
                if (notificationList.get(i).getNotify_action().equals("deliver"))
                {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    // An empty task together with the order id is what deliver, refund and track
                    // all send.
                    intent.putExtra("task", "");
                    // The order id extra comes from getNotify_order of the tapped notification.
                    intent.putExtra("order_id", notificationList.get(i).getNotify_order());
                    mContext.startActivity(intent);
                    }
                else
                if (notificationList.get(i).getNotify_action().equals("refund"))
                {

                    // Same extras as the deliver case: empty task and the notification's order.
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("task", "");
                    intent.putExtra("order_id",notificationList.get(i).getNotify_order());
                    mContext.startActivity(intent);

                }
                else if (notificationList.get(i).getNotify_action().equals("track"))
                {
                    // Same extras as the deliver case: empty task and the notification's order.
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("task", "");
                    intent.putExtra("order_id",notificationList.get(i).getNotify_order());
                    mContext.startActivity(intent);

                }
                else if (notificationList.get(i).getNotify_action().equals("decline"))
                {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    // Decline differs from the plain cases by sending task "change" and the extra
                    // activity "home" with the order id.
                    intent.putExtra("task", "change");
                    intent.putExtra("activity", "home");
                    intent.putExtra("order_id",notificationList.get(i).getNotify_order());
                    mContext.startActivity(intent);

                }
                else if (notificationList.get(i).getNotify_action().equals("reschedule"))
                {
                    // Reschedule sends the same three extras as decline: task "change", activity
                    // "home" and the order id.
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("task", "change");
                    intent.putExtra("activity", "home");
                    intent.putExtra("order_id",notificationList.get(i).getNotify_order());
                    mContext.startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }
    /**
     * Position must be within 0..size-1, or List.remove throws; notifying just this slot lets the
     * other rows shift with animation.
     */
    public void removeItem(int position) {
        notificationList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Position may range from 0 to size inclusive; the index from removeItem restores the
     * notification to its old place.
     */
    public void restoreItem(Notification item, int position) {
        notificationList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
    /**
     * Returns the live list, not a copy.
     */
    public List<Notification> getData() {
        return notificationList;
    }
}

/*
 * Makes ItemTouchHelper swipe-only: onMove rejects every drag, and each completed swipe goes to
 * the listener with the row's adapter position. Select, draw and clear all act on the view chosen
 * by foreground, so the same view moves and is reset.
 */
package com.alrimex.delivereaseuser.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports swiped rows to a listener. For type "notification" only the row's foreground slides,
 * uncovering its background; other types slide the whole row.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;
    private String type;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener, String type) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.type = type;
    }

    private View foreground(RecyclerView.ViewHolder viewHolder) {
        // type must not be null; for "notification" the holder must be a
        // NotificationAdapter.ViewHolder, or the cast throws.
        if (type.equals("notification")) {
            return ((NotificationAdapter.ViewHolder) viewHolder).viewForeground;
        }
        return viewHolder.itemView;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means no reordering ever happens.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the gesture ends, so only a real holder is handed on.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(foreground(viewHolder));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // dX shifts only the chosen view; for notifications the background behind it stays in
        // place.
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition gives NO_POSITION (-1) if the row left the adapter before the
        // callback; the listener receives it as is.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}

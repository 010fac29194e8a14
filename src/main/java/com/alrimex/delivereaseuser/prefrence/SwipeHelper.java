/*
 * Adds swipe-to-reveal buttons to a RecyclerView. onChildDraw limits a left swipe to the total
 * button width and paints the buttons, and onSwiped records which row stays open. A touch listener
 * sends taps on that row to the buttons through a GestureDetector. Subclasses supply each row's
 * buttons through instantiateUnderlayButton. Use attachToRecyclerView instead of attaching an
 * ItemTouchHelper directly, because it also installs the tap listener and sets the recyclerView
 * field that recoverSwipedItem needs. Swiping a different row closes the one that was open.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A left swipe slides the row aside and shows the buttons given by instantiateUnderlayButton.
 * Tapping a button calls its listener with the row's adapter position; rows are never removed
 * here. After a button tap or a tap elsewhere the row slides back.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    private final Context context;
    /**
     * Width of one button in pixels, 80 dp scaled by density: 240 px at density 3.
     */
    private final int buttonWidth;
    private RecyclerView recyclerView;
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Adapter position of the row left open, or NO_POSITION (-1) when no row is open.
     */
    private int swipedPos = RecyclerView.NO_POSITION;
    private List<UnderlayButton> lastDrawn = new ArrayList<>();
    private int lastDrawnPos = RecyclerView.NO_POSITION;
    private GestureDetector gestureDetector;

    public SwipeHelper(Context context) {
        // No drag directions and only LEFT swipes, so rows cannot be reordered and right swipes
        // are ignored.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        buttonWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (UnderlayButton button : buttons) {
                    // Stops at the first button whose last drawn rectangle contains the tap, so at
                    // most one listener fires per tap.
                    if (button.onClick(e.getX(), e.getY())) {
                        break;
                    }
                }
                recoverSwipedItem();
                return true;
            }
        });
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Watches every touch before the rows get it, and never takes it from them.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // With no row open, every touch passes straight through.
                if (swipedPos < 0) {
                    return false;
                }
                RecyclerView.ViewHolder swiped = rv.findViewHolderForAdapterPosition(swipedPos);
                // Only touches inside the open row's vertical band reach the detector, and the
                // strict comparisons leave the exact top and bottom edges outside. If the open row
                // has scrolled away, swiped is null, and the next ACTION_DOWN anywhere closes it.
                if (swiped != null && e.getY() > swiped.itemView.getTop() && e.getY() < swiped.itemView.getBottom()) {
                    gestureDetector.onTouchEvent(e);
                } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    recoverSwipedItem();
                }
                return false;
            }
        });
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    private void recoverSwipedItem() {
        // swipedPos is cleared before the adapter is notified, so nothing still treats the row as
        // open when it is rebound and redrawn.
        int pos = swipedPos;
        swipedPos = RecyclerView.NO_POSITION;
        if (pos >= 0 && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(pos);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping a row other than the open one first closes the old one.
        int pos = viewHolder.getAdapterPosition();
        if (swipedPos != pos) {
            recoverSwipedItem();
        }
        swipedPos = pos;
        // The buttons last drawn for this row already know where they are on screen.
        if (lastDrawnPos == pos) {
            buttons = lastDrawn;
        } else {
            buttons = new ArrayList<>();
            instantiateUnderlayButton(viewHolder, buttons);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        float translationX = dX;
        // Buttons are painted only during a swipe, only for leftward movement, and only for rows
        // still bound to an adapter position. In every other case dX goes to the default drawing
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && viewHolder.getAdapterPosition() >= 0) {
            int pos = viewHolder.getAdapterPosition();
            List<UnderlayButton> rowButtons = buttons;
            // Rows that are not yet open get a freshly built button list on every frame, so the
            // buttons follow whichever row is being dragged.
            if (pos != swipedPos) {
                rowButtons = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, rowButtons);
            }
            lastDrawn = rowButtons;
            lastDrawnPos = pos;
            // The row moves at most as far as its buttons are wide.
            translationX = dX * rowButtons.size() * buttonWidth / itemView.getWidth();
            float right = itemView.getRight();
            // Example: two 240 px buttons on a 1080 px row dragged to dX -1080 give translationX
            // -480. Each slot is then 240 px wide, placed from the row's right edge leftwards. At
            // dX -540 the slots are 120 px each.
            float width = -translationX / rowButtons.size();
            for (UnderlayButton button : rowButtons) {
                float left = right - width;
                button.onDraw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
                right = left;
            }
        }
        // The scaled translation goes to the default drawing, which moves the row itself by that
        // amount.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * An inner class so that onDraw can reach the helper's context. clickRegion and pos are set
     * only by onDraw, so a button that was never drawn ignores taps.
     */
    public class UnderlayButton {
        private final String text;
        private final int imageResId;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        private int pos;
        private RectF clickRegion;

        /**
         * imageResId 0 draws the text only.
         */
        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        void onDraw(Canvas c, RectF rect, int pos) {
            Paint paint = new Paint();
            paint.setColor(color);
            c.drawRect(rect, paint);
            if (imageResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, imageResId);
                // The icon is a centred square half the length of the slot's shorter side. A 240
                // by 180 slot gives a 90 px icon spanning 45 px on each side of the centre.
                int size = (int) Math.min(rect.width(), rect.height()) / 2;
                drawable.setBounds((int) rect.centerX() - size / 2, (int) rect.centerY() - size / 2,
                        (int) rect.centerX() + size / 2, (int) rect.centerY() + size / 2);
                drawable.draw(c);
            } else {
                paint.setColor(Color.WHITE);
                paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
                paint.setAntiAlias(true);
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // Adding half the text height to centerY puts the baseline below the middle, so
                // the glyphs end up vertically centred.
                c.drawText(text, rect.centerX() - bounds.width() / 2f, rect.centerY() + bounds.height() / 2f, paint);
            }
            // Kept for onClick, which reports the adapter position of the row this button was last
            // drawn on.
            clickRegion = rect;
            this.pos = pos;
        }
    }
}

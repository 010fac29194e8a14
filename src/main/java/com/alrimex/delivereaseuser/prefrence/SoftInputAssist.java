/*
 * Sizes the activity's first content child to the window's visible frame on every global layout
 * pass. The constructor captures the views, onResume attaches the listener and onPause removes it.
 * Nothing may be called after onDestroy, because it nulls the views the other methods use.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a form usable while the keyboard is open: the content's root view is sized to the part
 * of the window the keyboard leaves visible. Follows the layout between onResume and onPause.
 */
public class SoftInputAssist {

    private View rootView;
    private ViewGroup contentContainer;
    private ViewTreeObserver viewTreeObserver;
    private final Rect contentAreaOfWindowBounds = new Rect();
    /**
     * Starts at 0, so the first layout pass with a nonzero visible frame always applies its
     * height.
     */
    private int usableHeightPrevious = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    public SoftInputAssist(Activity activity) {
        contentContainer = activity.findViewById(android.R.id.content);
        rootView = contentContainer.getChildAt(0);
    }

    public void onPause() {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    public void onResume() {
        // A dead ViewTreeObserver throws when used, so a fresh one is taken from the root view
        // instead of reusing it.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            viewTreeObserver = rootView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    public void onDestroy() {
        rootView = null;
        contentContainer = null;
        viewTreeObserver = null;
    }

    private void possiblyResizeChildOfContent() {
        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds);
        int usableHeightNow = contentAreaOfWindowBounds.height();
        // This comparison stops a loop: requestLayout causes another global layout, which then
        // sees the same height and does nothing. Example: the keyboard opens and the frame drops
        // from 1920 to 1100 px, so the root height is set to 1100 once.
        if (usableHeightNow != usableHeightPrevious) {
            rootView.getLayoutParams().height = usableHeightNow;
            rootView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

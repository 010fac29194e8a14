package com.alrimex.delivereaseuser.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Activities that wait on the network. The progress overlay covers the screen and takes its
 * touches; showing it twice or hiding it when it is not shown changes nothing.
 */
public class BaseActivity extends AppCompatActivity {
    FrameLayout progress_layout;

    public void showProgressBar() {
        if (progress_layout == null) {
            progress_layout = new FrameLayout(this);
            progress_layout.setClickable(true);
            progress_layout.setBackgroundColor(0x66000000);
            progress_layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(progress_layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        progress_layout.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        if (progress_layout != null) {
            progress_layout.setVisibility(View.GONE);
        }
    }

    /** Stops a queue made for a single request once that request is done, so its threads end with it. */
    void stopWhenDone(final RequestQueue queue) {
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
    }
}

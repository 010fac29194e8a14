package com.alrimex.delivereaseuser.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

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
}

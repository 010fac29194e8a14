/*
 * Passes the URL extra straight to Glide, which loads and sets the image after onCreate returns.
 */
package com.alrimex.delivereaseuser.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;
import com.bumptech.glide.Glide;

/**
 * Shows an order's photo, loaded from the URL in the "image" extra.
 */
public class ViewImageActivity extends AppCompatActivity {
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        image = findViewById(R.id.image);
        // With the application context, Glide ties the request to the app rather than to this
        // activity, so it is not paused when the activity stops.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("image")).into(image);
    }
}

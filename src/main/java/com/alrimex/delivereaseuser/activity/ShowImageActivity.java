package com.alrimex.delivereaseuser.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;

/**
 * Shows the map of the area where pickups are made.
 */
public class ShowImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
    }
}

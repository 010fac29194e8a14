package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SessionManager;

/**
 * Shown on the first run only. Get started records the first run, so the splash goes to
 * FirstActivity from then on, and opens FirstActivity.
 */
public class IntroSlider extends AppCompatActivity {
    TextView get_started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);
        get_started = findViewById(R.id.get_started);
        get_started.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SessionManager(getApplicationContext()).createfirstrun("firstrun");
                startActivity(new Intent(getApplicationContext(), FirstActivity.class));
                finish();
            }
        });
    }
}

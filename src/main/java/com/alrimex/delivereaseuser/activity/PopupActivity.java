package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;

/**
 * Shown after a login or sign-up whose profile is not complete: asks for the address the
 * welcome tote is shipped to.
 */
public class PopupActivity extends AppCompatActivity {
    TextView add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        add_address = findViewById(R.id.add_address);
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
                intent.putExtra("activity", "");
                startActivity(intent);
            }
        });
    }
}

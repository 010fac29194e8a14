/*
 * Shows a rejection screen whose reason text is the msg intent extra. The back icon and the done
 * button both just call onBackPressed to return to the previous screen.
 */
package com.alrimex.delivereaseuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;

public class SorryActivity extends AppCompatActivity {
    ImageView back;
    TextView done,reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorry_page);
        done = findViewById(R.id.done);
        reason  = findViewById(R.id.reason);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the msg extra is read here. If it is missing, setText receives null and the reason
        // line shows empty.
        reason.setText(getIntent().getStringExtra("msg"));
    }
}

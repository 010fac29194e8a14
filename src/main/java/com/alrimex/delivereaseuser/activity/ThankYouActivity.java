/*
 * Confirms a placed order. It builds a pickup message from the time slot, the Sunday flag and the
 * date passed in the intent, then lets the user open that order's details or return home. The back
 * arrow, Skip and the system Back key all open MainActivity with task "show" and clear the task,
 * so this confirmation cannot be returned to.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;

public class ThankYouActivity extends AppCompatActivity {
    ImageView back;
    TextView skip, next, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thankyou_page);
        next = findViewById(R.id.next);
        message = findViewById(R.id.message);
        // The intent must carry time_slot and sunday, because equals is called on both below.
        String time_slot = getIntent().getStringExtra("time_slot");
        String sunday_check = getIntent().getStringExtra("sunday");
        String order_date = getIntent().getStringExtra("order_date");
        String order_id = getIntent().getStringExtra("order_id");
        // Only the two morning slots, which end by 12:00 PM, can get the same-day shipping note,
        // and only when sunday is not "true". For example, "09:00 AM - 12:00 PM" with "false" gets
        // the note, while the same slot with "true" gets the plain slot text.
        if((time_slot.equals("06:00 AM - 09:00 AM")) || (time_slot.equals("09:00 AM - 12:00 PM"))){
           if(sunday_check.equals("true")){
               message.setText("A deliverease driver will pick up the tote bag containing your item(s) on "+order_date+" between "+time_slot);
           }else{
               message.setText("A deliverease driver will pick up the tote bag containing your item(s) on "+order_date+".\nSince your indicated pickup time is before 12:00 PM, your item(s) will qualify for same-day shipping!");

           }
        }else {
            // Every later slot names the pickup window instead of promising same-day shipping.
            message.setText("A deliverease driver will pick up the tote bag containing your item(s) on "+order_date+" between "+time_slot);
        }
        skip= findViewById(R.id.skip);
        back= findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("task", "show");
                startActivity(intent);
                finishAffinity();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("task", "show");
                startActivity(intent);
                finishAffinity();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                intent.putExtra("task", "");
                // order_id is an effectively final local, which is what lets this anonymous
                // listener read it.
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. finishAffinity then also removes the
        // earlier screens beneath it in the task before MainActivity shows.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("task", "show");
        startActivity(intent);
        finishAffinity();
    }
}

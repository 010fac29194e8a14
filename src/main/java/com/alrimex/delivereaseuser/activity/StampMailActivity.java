/*
 * Collects how many mails to stamp and shows a live price of 1.5 per mail. On Next it stores the
 * quantity and the total in shared preferences, then opens SenderInfoActivity. The price label
 * carries the total between the two steps: the text watcher writes it with a "$ " prefix, and the
 * Next handler strips that prefix back off.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

public class StampMailActivity extends AppCompatActivity {
   /**
    * Last computed price as text from Double.toString, for example "4.5" for quantity 3.
    */
   String newPrice;
    EditText qty;
    Button next;
    TextView price;
    SharedPresencesUtility sharedPresencesUtility;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_mail);
        next=findViewById(R.id.next);
        qty=findViewById(R.id.qty);
        price=findViewById(R.id.price);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity blocks moving on, so the values are stored and the next screen
                // opened only once text is entered.
                if (qty.getText().toString().isEmpty()) {
                    Toast.makeText(StampMailActivity.this, "Please provide quantity of your mails.", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPresencesUtility.setorder_stamp_qty(getApplicationContext(), qty.getText().toString());
                    // substring(2) drops the two-character "$ " prefix written by the watcher, so
                    // "$ 4.5" is stored as "4.5".
                    SharedPresencesUtility.setorder_total_value(getApplicationContext(), price.getText().toString().substring(2));
                    Intent intent = new Intent(getApplicationContext(), SenderInfoActivity.class);
                    intent.putExtra("task", "");
                    startActivity(intent);
                }
            }
        });

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recomputes the price as quantity × 1.5, so "2" shows "$ 3.0". Clearing
                // the field resets the label to "$ 0.00".
                if(s.length()!=0){
                    if (!qty.getText().toString().isEmpty()){
                       newPrice= Double.toString(Double.parseDouble(qty.getText().toString())*1.5);
                        price.setText("$ "+newPrice);

                    }

                }else {
                    price.setText("$ 0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}

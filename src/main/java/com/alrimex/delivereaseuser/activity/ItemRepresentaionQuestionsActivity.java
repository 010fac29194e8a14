/*
 * Lets the user pick exactly one of four option rows and carries that option's price on to the
 * next screen. Each row click clears all four checkboxes, checks its own, and writes its price
 * into the price view. That text doubles as the selection state: Next compares it with the initial
 * "$0.0" to tell whether anything was picked. Otherwise Next stores the price without its dollar
 * sign through SharedPresencesUtility and opens SenderInfoActivity.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

public class ItemRepresentaionQuestionsActivity extends AppCompatActivity {

    /**
     * Each row layout pairs with the checkbox of the same position on the next line; the rows take
     * the clicks and the checkboxes only show which row was chosen last.
     */
    LinearLayout bend_layout,recct_layout,one_four_layout,none_layout;
    CheckBox bend_checkbox,recct_checkbox,one_four_checkbox,none_checkbox;
    ImageView back;
    Button next;
    TextView price;
    SharedPresencesUtility sharedPresencesUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_representation);


        bend_layout = findViewById(R.id.bend_layout);
        recct_layout = findViewById(R.id.rect_layout);
        one_four_layout = findViewById(R.id.one_four_layout);
        none_layout = findViewById(R.id.none_layout);
        price = findViewById(R.id.total_price);

        // Built from the application context so the stored order total outlives this activity.
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bend_checkbox = findViewById(R.id.bend_checkbox);
        recct_checkbox = findViewById(R.id.rect_checkbox);
        one_four_checkbox = findViewById(R.id.one_four_checkbox);
        none_checkbox = findViewById(R.id.none_checkbox);

        // Price shown before any option is tapped, the text Next refuses. The options below
        // replace it: $7.95 for the first three and $5.45 for "none".
        price.setText("$0.0");

        bend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all four before checking one keeps the boxes mutually exclusive;
                // reversing the two calls would leave nothing checked.
                deselectall();
                bend_checkbox.setChecked(true);
                price.setText("$7.95");
            }
        });


        recct_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                recct_checkbox.setChecked(true);
                price.setText("$7.95");
            }
        });

        one_four_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                one_four_checkbox.setChecked(true);
                price.setText("$7.95");
            }
        });

        none_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                none_checkbox.setChecked(true);
                price.setText("$5.45");
            }
        });

        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact text comparison, so any price set by a row handler, such as "$5.45",
                // passes and only the untouched initial text is refused.
                if(price.getText().toString().equals("$0.0")){
                    Toast.makeText(ItemRepresentaionQuestionsActivity.this, "Please select any one option", Toast.LENGTH_SHORT).show();
                }else{
                    // substring(1) drops the leading "$", so a displayed "$7.95" is stored as
                    // "7.95".
                    sharedPresencesUtility.setorder_total_value(getApplicationContext(),price.getText().toString().substring(1));
                    Intent intent = new Intent(getApplicationContext() , SenderInfoActivity.class);
                    // The "task" extra is sent as an empty string rather than left out.
                    intent.putExtra("task","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Unchecks all four boxes without touching the price; each row handler calls it before
     * checking its own box and setting the new price.
     */
    private void deselectall(){
        bend_checkbox.setChecked(false);
        recct_checkbox.setChecked(false);
        one_four_checkbox.setChecked(false);
        none_checkbox.setChecked(false);
    }
}

/*
 * Lets the user pick a tip and hands it back to the caller as an activity result. Each row (0, 1,
 * 2, 4, 6 or a custom amount) clears the radios through deselectall, checks its own radio and sets
 * tip_amount. Submit returns tip_amount under "amount" with RESULT_OK, but only once some radio is
 * checked. The custom row opens a dialog whose parsed number replaces tip_amount and checks the
 * other radio.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;

public class TipActivity extends AppCompatActivity {
    TextView submit, header;
    ImageView back;
    LinearLayout one_layout, two_layout, four_layout, six_layout, other_layout, zero_layout;
    RadioButton one_radio, two_radio, four_radio, six_radio, other_radio, zero_radio;
    /**
     * Value returned as the "amount" extra. It starts at 0.0 and changes only when a row or the
     * dialog sets it.
     */
    double tip_amount=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        submit = findViewById(R.id.submit);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        one_layout = findViewById(R.id.one_layout);
        two_layout = findViewById(R.id.two_layout);
        four_layout = findViewById(R.id.four_layout);
        six_layout = findViewById(R.id.six_layout);
        other_layout = findViewById(R.id.other_layout);
        zero_layout = findViewById(R.id.zero_layout);
        one_radio = findViewById(R.id.one_radio);
        two_radio = findViewById(R.id.two_radio);
        four_radio = findViewById(R.id.four_radio);
        six_radio = findViewById(R.id.six_radio);
        other_radio = findViewById(R.id.other_radio);
        zero_radio = findViewById(R.id.zero_radio);
        header.setText("Apply Tip");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked radio, not tip_amount, shows that a choice was made, since 0.0 is both
                // the start value and the zero-tip choice.
                if (one_radio.isChecked() || two_radio.isChecked() || four_radio.isChecked() || six_radio.isChecked() ||other_radio.isChecked() || zero_radio.isChecked()) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("amount",tip_amount);
                    // The caller gets this intent in its result callback once finish runs.
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }else {
                    Toast.makeText(TipActivity.this, "Please Select an Amount", Toast.LENGTH_SHORT).show();
                }
            }
        });
        zero_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                zero_radio.setChecked(true);
                // Zero is a real choice: picking it after an earlier pick, for example 4.0, sets
                // the tip back to 0.0.
                tip_amount = 0.0;
            }
        });
        one_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                one_radio.setChecked(true);
                tip_amount =1.0;
            }
        });
        two_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                two_radio.setChecked(true);
                tip_amount = 2.0;
            }
        });
        four_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                four_radio.setChecked(true);
                tip_amount =4.0;
            }
        });
        six_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectall();
                six_radio.setChecked(true);
                tip_amount =6.0;
            }
        });
        other_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and a new view are built on every tap of the custom row.
                AlertDialog.Builder dialog = new AlertDialog.Builder(TipActivity.this);
                final View dialogView= LayoutInflater.from(TipActivity.this).inflate(R.layout.tip_amount_dialog,null);

                dialog.setView(dialogView);
                final AlertDialog alertDialog= dialog.create();
                // Clears the default window background so only the drawing of the inflated layout
                // shows.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final EditText coupon = dialogView.findViewById(R.id.coupon_code);
                final TextView promo_error = dialogView.findViewById(R.id.promo_error);
                // Any edit hides the error label, so a message from an earlier attempt does not
                // linger while typing.
                coupon.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        promo_error.setText("");
                        promo_error.setVisibility(View.INVISIBLE);
                    }
                });
                TextView redeem = dialogView.findViewById(R.id.redeem);
                redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input keeps the dialog open with an error, and
                        // tip_amount is left as it was.
                        if (!coupon.getText().toString().trim().isEmpty()) {
                            // Parsed after trimming, so " 2.5 " gives 2.5. The other radio is
                            // checked only when a number was entered; other text keeps the dialog
                            // open with the error, and the previous choice stays.
                            try {
                                tip_amount = Double.parseDouble(coupon.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                coupon.setError("Please enter amount");
                                return;
                            }
                            alertDialog.dismiss();
                            deselectall();
                            other_radio.setChecked(true);
                        }else {
                            coupon.setError("Please enter amount");
                        }
                    }
                });
                alertDialog.show();
            }
        });
    }
    /**
     * Unchecks all six radios by hand. Every row handler calls it before checking its own radio,
     * so exactly one radio ends up checked.
     */
    void deselectall(){
            zero_radio.setChecked(false);
            one_radio.setChecked(false);
            two_radio.setChecked(false);
            four_radio.setChecked(false);
            six_radio.setChecked(false);
            other_radio.setChecked(false);
    }
}

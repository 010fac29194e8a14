/*
 * Drives a two-step questionnaire that runs before shipping. The first yes/no answer stores
 * order_liquid as "1" or "0" in shared preferences. A first yes opens a custom dialog about
 * inflammable or combustible contents. That dialog's yes sends the user to SorryActivity, and its
 * no reveals the new_dialog card, just as a first no does. On the card's question, no stores
 * request_type "normal" and opens ProductDimensionActivity, while yes opens a dialog asking
 * whether the items fit: its yes stores "13_ons" and opens ItemRepresentaionQuestionsActivity, its
 * no opens SorryActivity. The forth_yes and forth_no listeners are attached only inside the
 * first-question handlers, so those buttons do nothing until the first question is answered.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

public class SecondPrimilaryQuestionsActivity extends AppCompatActivity {
    /**
     * first_yes and first_no answer the opening question; forth_yes and forth_no answer the second
     * one, which sits inside the new_dialog card that the first answers hide or show.
     */
    TextView first_yes,first_no,forth_yes,forth_no;
    ImageView back;
    CardView new_dialog;
    SharedPresencesUtility sharedPresencesUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_primilary_questions);

        first_yes = findViewById(R.id.first_yes);
        first_no = findViewById(R.id.first_no);
        forth_yes = findViewById(R.id.forth_yes);
        forth_no = findViewById(R.id.forth_no);
        new_dialog = findViewById(R.id.new_dialog);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        first_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes answer is stored as "1" before the follow-up dialog appears, so it stays
                // stored even when that dialog leads to SorryActivity.
                sharedPresencesUtility.setorder_liquid(getApplicationContext(),"1");
                // The second question stays hidden until the follow-up dialog is answered with no.
                new_dialog.setVisibility(View.GONE);
                // The chosen answer takes the residential_selected drawable and the other goes
                // back to plain grey, so only one of the pair looks selected.
                first_yes.setBackgroundResource(R.drawable.residential_selected);
                first_no.setBackgroundColor(Color.parseColor("#E6E5E5"));
                AlertDialog.Builder builder = new AlertDialog.Builder(SecondPrimilaryQuestionsActivity.this);
                View view = LayoutInflater.from(SecondPrimilaryQuestionsActivity.this).inflate(R.layout.custom_dialog,null);
                builder.setView(view);
                final AlertDialog alertDialog = builder.create();
                // A transparent window background leaves only the inflated custom_dialog layout's
                // own styling visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView title = view.findViewById(R.id.title);
                // The dialog's own forth_yes/forth_no buttons, not the screen's.
                TextView yes = view.findViewById(R.id.forth_yes);
                TextView no = view.findViewById(R.id.forth_no);
                title.setText("The liquids and/or powders I am shipping are inflammable and/or combustible.");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Yes to the hazard question ends this path: the dialog closes and
                        // SorryActivity opens with the hazardous-items message and an empty
                        // activity extra.
                        alertDialog.dismiss();
                        new_dialog.setVisibility(View.GONE);
                        Intent intent = new Intent(getApplicationContext(),SorryActivity.class);
                        intent.putExtra("activity","");
                        intent.putExtra("msg","- Package consists of hazardous or restricted items");
                        startActivity(intent);

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // No to the hazard question reveals the second question and binds its
                        // buttons here. Each time this runs, the listeners below replace whatever
                        // forth_yes and forth_no had before, because a view keeps one click
                        // listener.
                        new_dialog.setVisibility(View.VISIBLE);
                        forth_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                forth_yes.setBackgroundResource(R.drawable.residential_selected);
                                forth_no.setBackgroundColor(Color.parseColor("#E6E5E5"));
                                AlertDialog.Builder viewdailog = new AlertDialog.Builder(SecondPrimilaryQuestionsActivity.this);
                                viewdailog.setTitle("Does it Fit?");
                                // setCancelable(false) means the fit dialog can be left only
                                // through one of its two buttons.
                                viewdailog.setMessage("My item(s) will fit within the following dimensions: \n15\" x 12\" x 1\"").setCancelable(false)
                                        .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Yes to the fit question stores request_type
                                                // "13_ons" and then moves on to
                                                // ItemRepresentaionQuestionsActivity.
                                                sharedPresencesUtility.setrequest_type(getApplicationContext(),"13_ons");
                                                Intent intent = new Intent(getApplicationContext(),ItemRepresentaionQuestionsActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                viewdailog.setPositiveButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Items that don't fit go to SorryActivity with the
                                        // too-large message and activity extra "pushing".
                                        // request_type is left as it was.
                                        Intent intent = new Intent(getApplicationContext(),SorryActivity.class);
                                        intent.putExtra("activity","pushing");
                                        intent.putExtra("msg","- Item dimensions too large");
                                        startActivity(intent);

                                    }
                                });

                                viewdailog.show();

                            }
                        });
                        forth_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No to the second question stores request_type "normal" and skips
                                // the fit dialog, going straight to ProductDimensionActivity.
                                sharedPresencesUtility.setrequest_type(getApplicationContext(),"normal");
                                forth_no.setBackgroundResource(R.drawable.residential_selected);
                                forth_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                                Intent intent = new Intent(getApplicationContext(),ProductDimensionActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                });

                alertDialog.show();
            }
        });

        first_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first no stores "0" and, with no hazard dialog to pass, shows the second
                // question at once.
                sharedPresencesUtility.setorder_liquid(getApplicationContext(),"0");
                new_dialog.setVisibility(View.VISIBLE);
                first_no.setBackgroundResource(R.drawable.residential_selected);
                first_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                // These lookups return the same views already bound in onCreate, so the fields
                // keep pointing at the card's buttons.
                forth_yes = findViewById(R.id.forth_yes);
                forth_no = findViewById(R.id.forth_no);
                // Same fit-question flow as the one bound from the hazard dialog: the dialog can't
                // be cancelled, "Yes" is the negative button and stores "13_ons", and "No" is the
                // positive button and opens SorryActivity.
                forth_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forth_yes.setBackgroundResource(R.drawable.residential_selected);
                        forth_no.setBackgroundColor(Color.parseColor("#E6E5E5"));
                        AlertDialog.Builder builder = new AlertDialog.Builder(SecondPrimilaryQuestionsActivity.this);
                        builder.setTitle("Does it Fit?");
                        builder.setMessage("My item(s) will fit within the following dimensions: \n15\" x 12\" x 1\"").setCancelable(false)
                                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sharedPresencesUtility.setrequest_type(getApplicationContext(),"13_ons");
                                        Intent intent = new Intent(getApplicationContext(),ItemRepresentaionQuestionsActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(),SorryActivity.class);
                                intent.putExtra("activity","pushing");
                                intent.putExtra("msg","- Item dimensions too large");
                                startActivity(intent);
                            }
                        });

                        builder.show();
                    }
                });
                forth_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This no handler stores "normal" and opens ProductDimensionActivity
                        // without changing either button's background.
                        sharedPresencesUtility.setrequest_type(getApplicationContext(),"normal");
                        Intent intent = new Intent(getApplicationContext(),ProductDimensionActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

    }
}

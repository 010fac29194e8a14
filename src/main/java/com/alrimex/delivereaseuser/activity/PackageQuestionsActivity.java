/*
 * Asks four yes/no questions about the package and decides whether the order flow may continue.
 * Each question is a two-button toggle: a tap highlights the chosen button, greys its partner,
 * writes "OK" into the chosen side's text field and clears the other, so the eight string fields
 * hold the current answers. onCreate attaches every listener and then presses one answer per
 * question, which sets the answers Next accepts as the starting state. Next reads the four fields
 * and either opens UploadImageActivity or sends the collected reasons to SorryActivity. Answering
 * no to the third question also opens a tote bag prompt that routes by the stored user status.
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

/**
 * Nothing here writes to preferences, so the answers last only as long as this activity instance
 * and are rebuilt by the performClick calls each time onCreate runs.
 */
public class PackageQuestionsActivity extends AppCompatActivity {
    CardView next;
    ImageView info;
    /**
     * Only read, inside the tote bag prompt, to choose between the profile screen and the welcome
     * package message.
     */
    SharedPresencesUtility sharedPresencesUtility;

    ImageView back, info_tote_bag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_questions);
        next = findViewById(R.id.next);
        back = findViewById(R.id.back);
        info = findViewById(R.id.info);
        info_tote_bag = findViewById(R.id.info_tote_bag);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) stops a tap outside or the back key from closing this
                // message, so only OK closes it; the empty listener is enough because AlertDialog
                // buttons dismiss the dialog on their own.
                AlertDialog.Builder builder = new AlertDialog.Builder(PackageQuestionsActivity.this);
                 builder.setTitle("Size Limit");
                builder.setMessage("These are the three largest boxes currently supported by deliverease. If you selected \u201cNO\u201d and included multiple items on the previous screen, please go back to adjust your items.").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }


                        });
                builder.show();
            }
        });
        info_tote_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom layout dialog: the window background is made transparent after create()
                // and before show(), so only the inflated tote_bag_dialog is drawn, without the
                // default dialog panel.
                AlertDialog.Builder builder = new AlertDialog.Builder(PackageQuestionsActivity.this);
                LayoutInflater layoutInflater = LayoutInflater.from(PackageQuestionsActivity.this);
                View dialogView = layoutInflater.inflate(R.layout.tote_bag_dialog, null);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // close belongs to the inflated layout, so it is looked up on dialogView rather
                // than on the activity.
                ImageView close = dialogView.findViewById(R.id.close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });
        // The eight answer views must be found before the listeners below and the performClick
        // calls further down use them.
        first_yes = findViewById(R.id.first_yes);
        first_no = findViewById(R.id.first_no);
        second_yes = findViewById(R.id.second_yes);
        second_no = findViewById(R.id.second_no);
        third_yes = findViewById(R.id.third_yes);
        third_no = findViewById(R.id.third_no);
        forth_yes = findViewById(R.id.forth_yes);
        forth_no = findViewById(R.id.forth_no);

        // Each question's two listeners mirror each other: the tapped side gets the selected
        // drawable and "OK", the partner gets flat grey and "", so at most one text per pair is
        // "OK" at any time.
        first_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_yes.setBackgroundResource(R.drawable.residential_selected);
                first_no.setBackgroundColor(Color.parseColor("#E6E5E5"));
                first_yes_text = "OK";
                first_no_text = "";

            }
        });

        first_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_no.setBackgroundResource(R.drawable.residential_selected);
                first_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                first_no_text = "OK";
                first_yes_text = "";


            }
        });


        second_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                second_yes.setBackgroundResource(R.drawable.residential_selected);
                second_no.setBackgroundColor(Color.parseColor("#E6E5E5"));
                second_yes_text = "OK";
                second_no_text = "";

            }
        });

        second_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                second_no.setBackgroundResource(R.drawable.residential_selected);
                second_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                second_no_text = "OK";
                second_yes_text = "";


            }
        });


        third_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                third_yes.setBackgroundResource(R.drawable.residential_selected);
                third_no.setBackgroundColor(Color.parseColor("#E6E5E5"));

                third_yes_text = "OK";
                third_no_text = "";


            }
        });

        // Besides the usual toggle, answering no here opens a prompt; third_no_text stays "OK"
        // whichever prompt button is pressed, so Next still reports the tote bag reason until the
        // user switches to yes.
        third_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                third_no.setBackgroundResource(R.drawable.residential_selected);
                third_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                third_no_text = "OK";
                third_yes_text = "";
                AlertDialog.Builder builder = new AlertDialog.Builder(PackageQuestionsActivity.this);
                LayoutInflater layoutInflater = LayoutInflater.from(PackageQuestionsActivity.this);
                // The prompt shares the transparent-window setup of the info_tote_bag dialog but
                // fills a generic custom_dialog layout with tote bag text.
                View dialogView = layoutInflater.inflate(R.layout.custom_dialog, null);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView title = dialogView.findViewById(R.id.title);
                title.setText("deliverease tote bags are required to place pickups.");
                // custom_dialog reuses the ids forth_yes and forth_no; looking them up on
                // dialogView returns the prompt's own buttons, not the fourth question's answer
                // views.
                TextView yes = dialogView.findViewById(R.id.forth_yes);
                yes.setText("Receive My Free Tote Bags");
                TextView no = dialogView.findViewById(R.id.forth_no);
                no.setText("Go Back");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // An empty stored status sends the user to UpdateProfileActivity with an
                        // empty "activity" extra; any other status only shows a message, and
                        // neither branch changes the answers on this screen.
                        if (sharedPresencesUtility.getuser_status(getApplicationContext()).equals("")) {
                            Intent intent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
                            intent.putExtra("activity", "");
                            startActivity(intent);
                        } else {
                            // A new local builder that shadows the prompt's builder; it is shown
                            // after the prompt has already been dismissed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(PackageQuestionsActivity.this);
                            builder.setTitle("Your welcome package is on its way!");
                            builder.setMessage("Please wait until received in order to start placing pickups!").setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            builder.show();
                        }


                    }
                });


                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Go Back only closes the prompt and leaves the no answer selected.
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();


            }
        });
        forth_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forth_yes.setBackgroundResource(R.drawable.residential_selected);
                forth_no.setBackgroundColor(Color.parseColor("#E6E5E5"));

                forth_yes_text = "OK";
                forth_no_text = "";


            }
        });

        forth_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forth_no.setBackgroundResource(R.drawable.residential_selected);
                forth_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                forth_no_text = "OK";
                forth_yes_text = "";


            }
        });
        // Runs after every listener is attached, so each call goes through the toggles above and
        // selects yes, no, yes, yes. Because third_yes rather than third_no is pressed, no tote
        // bag prompt appears when the screen opens.
        first_yes.performClick();
        second_no.performClick();
        third_yes.performClick();
        forth_yes.performClick();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each question whose accepted answer field is empty adds one line; for example,
                // tapping second_yes clears second_no_text, so reasons becomes "- Item too
                // heavy\n".
                String reasons = "";


                if (first_yes_text.isEmpty()) {
                    reasons = reasons.concat("- Item dimensions too large\n");
                }
                if (second_no_text.isEmpty()) {
                    reasons = reasons.concat("- Item too heavy\n");
                }
                if (third_yes_text.isEmpty()) {
                    reasons = reasons.concat("- deliverease tote bag required\n");
                }
                if (forth_yes_text.isEmpty()) {
                    // This last line has no newline, and trim() below removes the one the other
                    // lines leave at the end, so "- Item too heavy\n" is sent as "- Item too
                    // heavy".
                    reasons = reasons.concat("- International shipping not supported");
                }

                // Each field is only ever "" or "OK", so this holds exactly when no reason was
                // added above.
                if (first_yes_text.equals("OK") && second_no_text.equals("OK") && third_yes_text.equals("OK") && forth_yes_text.equals("OK")) {
                    Intent intent = new Intent(getApplicationContext(), UploadImageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), SorryActivity.class);
                    // SorryActivity gets "pushing" as the source tag and the trimmed reason lines
                    // as msg.
                    intent.putExtra("activity", "pushing");
                    intent.putExtra("msg", reasons.trim());
                    startActivity(intent);

                }
            }
        });


    }

    /**
     * Answer fields start empty and are filled by the performClick calls in onCreate; they sit
     * below onCreate but are still instance fields, which lets the anonymous listeners read and
     * write them.
     */
    String first_yes_text = "", first_no_text = "";
    TextView first_yes, first_no;
    String second_yes_text = "", second_no_text = "";
    TextView second_yes, second_no;
    String third_yes_text = "", third_no_text = "";
    TextView third_yes, third_no;
    String forth_yes_text = "", forth_no_text = "";
    TextView forth_yes, forth_no;
}

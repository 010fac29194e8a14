/*
 * Runs the first screening step, made of two yes/no questions about perishable items and about
 * hazardous or restricted items. Each answer is a pair of TextViews that act as a toggle: a click
 * highlights the chosen one, greys the other and writes "OK" or "" into the matching string
 * fields. The next button reads only the two "no" strings to choose between the second question
 * screen and SorryActivity with a reason. Both questions start answered "no" because onCreate
 * clicks those options itself.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

public class Questions_One_Activity extends AppCompatActivity {
    TextView first_yes, first_no, second_yes, second_no, third_yes, third_no, forth_no, forth_yes;
    ImageView first_info, second_info, back;
    SharedPresencesUtility sharedPresencesUtility;

    CardView next;
    /**
     * Within each pair, exactly one field holds "OK" once its question is answered, and the other
     * holds "". Only the first and second pairs are written here.
     */
    String first_yes_text = "", first_no_text = "", second_yes_text = "", second_no_text = "", third_yes_text = "", third_no_text = "", forth_yes_text = "", forth_no_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_page_one);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        first_yes = findViewById(R.id.first_yes);
        first_no = findViewById(R.id.first_no);
        second_yes = findViewById(R.id.second_yes);
        second_no = findViewById(R.id.second_no);
        first_info = findViewById(R.id.first_info);
        second_info = findViewById(R.id.second_info);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        first_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Questions_One_Activity.this);
                builder.setTitle("Alert");
                builder.setMessage("Perishable Matter: Items that may deteriorate, creating a health hazard or causing a foul odor, nuisance, or disturbance, under ordinary mailing conditions.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder.show();
            }
        });
        second_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Questions_One_Activity.this);
                builder.setTitle("Alert!");
                builder.setMessage("Hazardous Matter: Items that fit within one of the following Hazard Classes as identified by the Department of Transportation.\n" +
                        "Explosives, Gases, Flammable Liquid and Combustible Liquids, Flammable Solids, Poisons, Radioactive Matter, Corrosives.\n" +
                        "\n" +
                        "Restricted Matter: Items relating to the following categories.\n" +
                        "Intoxicating Liquors, Firearms, Explosive Devices, Motor Vehicle Master Keys and Locksmithing Devices (unless sent to professional or manufacturer), Controlled Substances and Drugs (unless registered/exempted with/from the DEA), Building Construction Material, Animal-Fighting Matter, Cigarettes and Smokeless Tobacco.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder.show();
            }
        });

        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // Both answered "no" leads on to the next questions. Any "yes" opens
                // SorryActivity, with the message chosen by which "no" strings are set.
                if (!((first_no_text.equals("OK")) && (second_no_text.equals("OK")))) {
                    // First "no" with second "yes" (second_no_text cleared) means the second
                    // question, hazardous or restricted items, was answered yes.
                    if ((first_no_text.equals("OK")) && (second_no_text.isEmpty())) {
                        intent = new Intent(getApplicationContext(), SorryActivity.class);
                        intent.putExtra("msg","- Package consists of hazardous or restricted items");
                    } else if ((first_no_text.isEmpty()) && (second_no_text.equals("OK"))) {
                        intent = new Intent(getApplicationContext(), SorryActivity.class);
                        intent.putExtra("msg","- Package consists of perishable matter");
                    } else {
                        intent = new Intent(getApplicationContext(), SorryActivity.class);
                        intent.putExtra("activity","");
                        intent.putExtra("msg","- Package consists of perishable matter"+"\n"+"- Package consists of hazardous or restricted items");
                    }

                } else {
                    intent = new Intent(getApplicationContext(), SecondPrimilaryQuestionsActivity.class);
                }
                startActivity(intent);

            }
        });
        first_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four handlers sets its own highlight and "OK" and clears the
                // partner's, so the two strings in a pair never both hold "OK".
                first_yes.setBackgroundResource(R.drawable.residential_selected);
                first_no.setBackgroundColor(Color.parseColor("#E6E5E5"));
                first_yes_text = "OK";
                first_no_text = "";

            }
        });
        first_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                first_no.setBackgroundResource(R.drawable.residential_selected);
                first_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));
                first_no_text = "OK";
                first_yes_text = "";

            }
        });
        second_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                second_yes.setBackgroundResource(R.drawable.residential_selected);
                second_no.setBackgroundColor(Color.parseColor("#E6E5E5"));

                second_yes_text = "OK";
                second_no_text = "";


            }
        });
        second_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                second_no.setBackgroundResource(R.drawable.residential_selected);
                second_yes.setBackgroundColor(Color.parseColor("#E6E5E5"));

                second_no_text = "OK";
                second_yes_text = "";

            }
        });
        // Pre-selects "no" on both questions through the same handlers, so both no-strings start
        // as "OK" and pressing next straight away opens SecondPrimilaryQuestionsActivity.
        first_no.performClick();
        second_no.performClick();
    }
}

/*
 * Collects the delivery options for one item on the second question screen: its value band, and
 * fragile, signature, adult signature, notes and insurance add-ons. Value bands sit in a
 * horizontal list. setinsurance_price receives the chosen band and sets the insurance and
 * signature prices and checkboxes from it. Tapping Next checks that a band is chosen and sums the
 * prices of the checked options. It then writes each option's "1"/"2" flag and the band to
 * SharedPresencesUtility and starts ConfirmDetailActivity with the costs and the address bundle
 * received from the previous screen. The value band and the summed price are held in fields shared
 * between the click handlers and the public methods.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.adapter.ItemValueAdapter;
import com.alrimex.delivereaseuser.model.ItemValue;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.util.ArrayList;
import java.util.List;

public class Questions_Two_Activity extends AppCompatActivity {
    ImageView back,additional_info,value_info,edit_note;
    LinearLayout fragile_layout,signature_layout,adult_signature_layout,insurance_layout,add_notes;
    RecyclerView recyclerView;
    String package_cost="";
    CheckBox fragile_checkbox,signature_checkbox,adult_signature_checkbox,insurance_checkbox,add_notes_checkbox;
    TextView fragile_price,signature_price,adult_signature_price,insurance_price,add_notes_price,see_more,restrict,insurance_text;
    TextView first,second,third,fourth,fifth,sixth;
    /**
     * Running total of the checked options' prices, rebuilt from zero on each Next tap and zeroed
     * again by the lifecycle callbacks at the end of the class.
     */
    double price=0;
    CardView next;
    ItemValueAdapter itemValueAdapter;
    /**
     * Backs the value-band adapter; each entry pairs a band label with its insurance price text,
     * and the list index is the position passed to setinsurance_price.
     */
    List<ItemValue> itemValueList=new ArrayList<>();
    RelativeLayout mainlayout;
    SharedPresencesUtility sharedPresencesUtility;
    /**
     * Label of the chosen value band, written only by setinsurance_price; while empty, Next shows
     * a prompt instead of continuing.
     */
    String value_of_item="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_page_two);
        
        value_info=findViewById(R.id.value_info);
        additional_info=findViewById(R.id.additional_info);
        add_notes=findViewById(R.id.add_notes);
        // Info dialogs only explain the screen; their OK handlers are empty because the dialog
        // closes itself on either button.
        value_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Questions_Two_Activity.this);
                builder.setTitle("Item Value");
                builder.setMessage("Select how much your item is worth. Leave the rest to our algorithm to figure out your insurance cost!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();
            }
        });

        additional_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Questions_Two_Activity.this);
                builder.setTitle("Information");
                builder.setMessage(Html.fromHtml(getString(R.string.pop))).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();
            }
        });
        fragile_layout=findViewById(R.id.fragile_layout);
        signature_layout=findViewById(R.id.signature_layout);
        adult_signature_layout=findViewById(R.id.adult_signature_layout);
        insurance_layout=findViewById(R.id.insurance_layout);
        restrict=findViewById(R.id.restrict);
        recyclerView=findViewById(R.id.recycler_view);
        // Horizontal layout so the value bands scroll sideways as a row of chips.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        fragile_checkbox=findViewById(R.id.fragile_checkbox);
        signature_checkbox=findViewById(R.id.signature_checkbox);
        adult_signature_checkbox=findViewById(R.id.adult_signature_checkbox);
        insurance_checkbox=findViewById(R.id.insurance_checkbox);
        add_notes_checkbox=findViewById(R.id.add_notes_checkbox);

        fragile_price=findViewById(R.id.fragile_price);
        signature_price=findViewById(R.id.signature_price);
        adult_signature_price=findViewById(R.id.adult_signature_price);
        insurance_price=findViewById(R.id.insurance_price);
        insurance_text=findViewById(R.id.insurance_text);
        add_notes_price=findViewById(R.id.add_notes_price);
        edit_note=findViewById(R.id.edit_note);


        sharedPresencesUtility=new SharedPresencesUtility(getApplicationContext());
        // Clears any note saved by an earlier pass through this screen, so the note dialog opens
        // empty and Next does not carry a stale note.
        SharedPresencesUtility.setpersonal_note(getApplicationContext(),"");

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Bands up to $1000; the first is free, and the final "See More" entry stands in for the
        // higher bands that addmoreitems appends in its place.
        itemValueList.add(new ItemValue("$0-50","FREE"));
        itemValueList.add(new ItemValue("$51-100","$3.80"));
        itemValueList.add(new ItemValue("$101-200","$4.50"));
        itemValueList.add(new ItemValue("$201-300","$5.60"));
        itemValueList.add(new ItemValue("$301-400","$6.80"));
        itemValueList.add(new ItemValue("$401-500","$7.95"));
        itemValueList.add(new ItemValue("$501-600","$10.35"));
        itemValueList.add(new ItemValue("$601-700","$11.70"));
        itemValueList.add(new ItemValue("$701-800","$13.05"));
        itemValueList.add(new ItemValue("$801-900","$14.40"));
        itemValueList.add(new ItemValue("$901-1000","$15.75"));
        itemValueList.add(new ItemValue("See More","FREE"));

        //creating recyclerview adapter
        itemValueAdapter = new ItemValueAdapter(itemValueList, this);
        recyclerView.setAdapter(itemValueAdapter);
        // select the first value once the list has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    // Clicking the item's own view runs whatever listener is attached to it, the
                    // same path a user tap takes to select a band.
                    viewHolder.itemView.findViewById(R.id.main_layout).performClick();
                }
            }
        }, 1);

        next=findViewById(R.id.next);
        mainlayout=findViewById(R.id.main_layout);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(value_of_item.isEmpty()){
                    Snackbar.make(mainlayout,"Please provide value of your item",Snackbar.LENGTH_LONG).show();
                }
                else if (value_of_item.equals("$0-50") && !insurance_checkbox.isChecked()) {
                    Snackbar.make(mainlayout,"Please check insurance, its free.",Snackbar.LENGTH_LONG).show();
                }
                else{
                    // Summed afresh on each tap, so a second tap before the next screen opens
                    // does not add the options again.
                    price=0;
                    if (fragile_checkbox.isChecked()){
                        SharedPresencesUtility.setorder_item_fragile(getApplicationContext(),"2");
                        // substring(1) drops the leading currency sign, so a price text such as
                        // "$7.66" parses to 7.66. Any text without a single-character prefix
                        // before a number, such as "FREE", would throw here. Only signature and
                        // insurance are guarded against "FREE" because only those two fields are
                        // ever set to it.
                        price+=Double.parseDouble(fragile_price.getText().toString().substring(1));
                    }
                    else{
                        SharedPresencesUtility.setorder_item_fragile(getApplicationContext(),"1");
                    }

                    // Each option stores "2" when checked and "1" when not, so every flag is
                    // rewritten on each tap rather than keeping a value from an earlier visit.
                    if(signature_checkbox.isChecked()){
                        SharedPresencesUtility.setorder_item_sign(getApplicationContext(),"2");
                        if(!signature_price.getText().toString().equals("FREE")) {
                            price += Double.parseDouble(signature_price.getText().toString().substring(1));
                        }
                    }
                    else{
                        SharedPresencesUtility.setorder_item_sign(getApplicationContext(),"1");
                    }

                    if(adult_signature_checkbox.isChecked()){
                        SharedPresencesUtility.setorder_item_adult_sign(getApplicationContext(),"2");
                        price+=Double.parseDouble(adult_signature_price.getText().toString().substring(1));
                    }
                    else{
                        SharedPresencesUtility.setorder_item_adult_sign(getApplicationContext(),"1");
                    }

                    // A checked note keeps the text saved by the note dialog; an unchecked one
                    // clears it so the next screen sees no note.
                    if(add_notes_checkbox.isChecked()){
                        price+=Double.parseDouble(add_notes_price.getText().toString().substring(1));
                    }
                    else{
                        SharedPresencesUtility.setpersonal_note(getApplicationContext(),"");
                    }

                    if(insurance_checkbox.isChecked()){
                        SharedPresencesUtility.setorder_item_insurance(getApplicationContext(),"2");
                        if(!insurance_price.getText().toString().equals("FREE")) {
                            price += Double.parseDouble(insurance_price.getText().toString().substring(1));
                        }
                    }
                    else{
                        SharedPresencesUtility.setorder_item_insurance(getApplicationContext(),"1");
                    }
                    // Stored only on this path, after validation, so it is always a band label
                    // that setinsurance_price received.
                    SharedPresencesUtility.setorder_item_value(getApplicationContext(),value_of_item);


                Intent i=new Intent(getApplicationContext(),ConfirmDetailActivity.class);
                // Two-decimal form; for example, a total of 12.5 becomes "12.50".
                i.putExtra("price",String.format("%.2f",price));

                if(fragile_checkbox.isChecked()){
                    i.putExtra("fragile_cost",fragile_price.getText().toString());
                }
                else{
                    i.putExtra("fragile_cost","");
                }

                if(add_notes_checkbox.isChecked()){
                    i.putExtra("notes_cost",add_notes_price.getText().toString());
                }
                else{
                    i.putExtra("notes_cost","");
                }

                // Signature and adult signature are mutually exclusive through the layout
                // handlers, so at most one of the two cost extras is non-empty. A free signature
                // is sent as "$0.00" rather than the word "FREE".
                if(signature_checkbox.isChecked()){
                    if(!signature_price.getText().toString().equals("FREE")){
                        i.putExtra("signature_cost",signature_price.getText().toString());
                        i.putExtra("adult_signature_cost","");
                    }
                    else{
                        i.putExtra("signature_cost","$0.00");
                        i.putExtra("adult_signature_cost","");
                    }
                }
                else{
                    if(adult_signature_checkbox.isChecked()){
                        i.putExtra("adult_signature_cost",adult_signature_price.getText().toString());
                        i.putExtra("signature_cost","");
                    }
                    else {
                        i.putExtra("signature_cost", "");
                        i.putExtra("adult_signature_cost", "");
                    }
                }
                // Sent whether or not insurance is checked; the receiver gets the band's price
                // text, for example "FREE" or "$4.50".
                i.putExtra("insurance_cost",insurance_price.getText().toString());

                // Uses the same key as the formatted value above, so this value replaces it and
                // the receiver reads Double.toString form, for example "12.5" instead of "12.50".
                i.putExtra("price", Double.toString(price));


                Bundle bundle = new Bundle();
                // Forwards the address list from the bundle this activity was started with, so the
                // confirm screen receives the same addresses.
                bundle.putSerializable("#@AddressList@#", getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#"));
                i.putExtra("#@bundle@#", bundle);


                // For batch orders the next screen opens only after the user acknowledges the
                // dialog. Because it cannot be cancelled, OK is the only way forward.
                if(SharedPresencesUtility.getorder_type(getApplicationContext()).equals("batch")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Questions_Two_Activity.this);
                    builder.setTitle("ALERT!");
                    builder.setMessage(Html.fromHtml("Your order is a batch order. The selected options will be applied to <b>each</b> address you have added.")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(i);
                        }
                    });
                    builder.show();
                }
                else{
                    startActivity(i);
                }
                }
            }
        });

        fragile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fragile_checkbox.isChecked()){
                    fragile_checkbox.setChecked(false);
                }
                else{
                    fragile_checkbox.setChecked(true);
                }

            }
        });

        // Checking signature clears adult signature and resets its price and restriction notice to
        // the "No" answer's state, keeping the two options mutually exclusive. Unchecking leaves
        // adult signature alone.
        signature_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(signature_checkbox.isChecked()){
                    signature_checkbox.setChecked(false);
                }
                else{
                    signature_checkbox.setChecked(true);
                    adult_signature_checkbox.setChecked(false);
                    restrict.setVisibility(View.GONE);
                    adult_signature_price.setText("$7.66");
                }

            }
        });

        add_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog's own layout supplies the close and submit controls, so no builder
                // buttons are set. The transparent window background lets the layout's shape show.
                AlertDialog.Builder builder = new AlertDialog.Builder(Questions_Two_Activity.this);
                View dialogView = LayoutInflater.from(Questions_Two_Activity.this).inflate(R.layout.add_note_dialog, null);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView close=dialogView.findViewById(R.id.close);
                EditText note=dialogView.findViewById(R.id.note);
                // Pre-fills the note saved by an earlier submit, so reopening the dialog edits it
                // rather than starting over.
                note.setText(SharedPresencesUtility.getpersonal_note(getApplicationContext()));

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                Button submit=dialogView.findViewById(R.id.submit);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed text decides the outcome. A non-blank note is saved and checks
                        // the notes option, with the edit icon shown. Blank input clears the note
                        // and unchecks the option, so whitespace alone never counts as a note.
                        if(!note.getText().toString().trim().isEmpty()){
                            SharedPresencesUtility.setpersonal_note(getApplicationContext(),note.getText().toString().trim());
                            add_notes_checkbox.setChecked(true);
                            edit_note.setVisibility(View.VISIBLE);
                            alertDialog.dismiss();
                        }
                        else{
                            add_notes_checkbox.setChecked(false);
                            edit_note.setVisibility(View.GONE);
                            SharedPresencesUtility.setpersonal_note(getApplicationContext(),"");
                            alertDialog.dismiss();
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard after submit; this call flips its current
                        // state rather than forcing it shut.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                });

                alertDialog.show();

            }
        });

        // Unchecking needs no question, but checking first asks one in a non-cancellable dialog.
        // Both answers check adult signature and clear signature; they differ only in the price
        // and the restriction notice. "Yes" gives $8.66 and shows the notice, "No" gives $7.66 and
        // hides it.
        adult_signature_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adult_signature_checkbox.isChecked()){
                    adult_signature_checkbox.setChecked(false);
                    restrict.setVisibility(View.GONE);
                }
                else{

                    AlertDialog.Builder builder = new AlertDialog.Builder(Questions_Two_Activity.this);
                    builder.setTitle("Alert!");
                    builder.setMessage(Html.fromHtml(getString(R.string.test))).setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            adult_signature_checkbox.setChecked(true);
                            signature_checkbox.setChecked(false);
                            restrict.setVisibility(View.VISIBLE);
                            adult_signature_price.setText("$8.66");
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            adult_signature_checkbox.setChecked(true);
                            signature_checkbox.setChecked(false);
                            restrict.setVisibility(View.GONE);
                            adult_signature_price.setText("$7.66");
                        }
                    });
                    builder.show();
                }

            }
        });

        // The insurance_text hint is visible exactly while insurance is unchecked, here and in
        // setinsurance_price.
        insurance_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(insurance_checkbox.isChecked()){
                    insurance_checkbox.setChecked(false);
                    insurance_text.setVisibility(View.VISIBLE);
                }
                else{
                    insurance_checkbox.setChecked(true);
                    insurance_text.setVisibility(View.GONE);

                }


            }

        });

    }

    /**
     * Public and not called within this class. It resets only the bands that currently have a
     * bound holder; off-screen positions return null and keep whatever look they will get when
     * rebound.
     */
    public void deselectall(){
        for (int i=0;i<itemValueList.size();i++){
            final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                viewHolder.itemView.findViewById(R.id.main_layout).setBackgroundResource(R.drawable.corners);
                ((TextView)viewHolder.itemView.findViewById(R.id.item_text)).setTextColor(getApplicationContext().getResources().getColor(R.color.text_color));

            }
        }
    }

    /**
     * Applies a chosen value band. A "FREE" price checks insurance and makes signature a paid
     * $4.05 option. Otherwise positions 0 to 5 keep signature at $4.05, unchecked, while any later
     * position makes signature free and pre-checked, with insurance left unchecked. For example,
     * position 6 ("$501-600", "$10.35") sets signature to "FREE" and checked, and insurance to
     * "$10.35". Position 2 ("$101-200", "$4.50") leaves signature at $4.05 and unchecked. Every
     * path clears adult signature and hides the restriction notice.
     */
    public void setinsurance_price(String price,String value,int position){
        if(price.equals("FREE")){
            insurance_checkbox.setChecked(true);
            insurance_text.setVisibility(View.GONE);
            signature_price.setText("$4.05");
            signature_checkbox.setChecked(false);
            adult_signature_checkbox.setChecked(false);
            restrict.setVisibility(View.GONE);
        }
        else{
            // Positions are list indexes, so the threshold also covers the bands appended by
            // addmoreitems, which start at index 11 and all count as above 5.
            if(position<=5){
                signature_price.setText("$4.05");
                signature_checkbox.setChecked(false);
                adult_signature_checkbox.setChecked(false);
                restrict.setVisibility(View.GONE);
            }
            else{
                signature_price.setText("FREE");
                signature_checkbox.setChecked(true);
                adult_signature_checkbox.setChecked(false);
                restrict.setVisibility(View.GONE);
            }

            insurance_checkbox.setChecked(false);
            insurance_text.setVisibility(View.VISIBLE);
        }
        insurance_price.setText(price);
        // Recorded last, after the controls are updated, and read by the Next handler's
        // validation.
        value_of_item=value;
    }

    /**
     * Removes the entry at the given index and appends twenty bands from $1001 to $3000. With the
     * initial list, removing "See More" at index 11 leaves the new bands at indexes 11 to 30.
     * Calling it again would remove whichever entry then sits at that index and append the same
     * bands a second time. notifyDataSetChanged redraws the whole list because both a removal and
     * insertions occurred.
     */
    public void addmoreitems(int position){
        itemValueList.remove(position);
        itemValueList.add(new ItemValue("$1001-1100","$19.10"));
        itemValueList.add(new ItemValue("$1101-1200","$20.45"));
        itemValueList.add(new ItemValue("$1201-1300","$21.80"));
        itemValueList.add(new ItemValue("$1301-1400","$23.15"));
        itemValueList.add(new ItemValue("$1401-1500","$24.50"));
        itemValueList.add(new ItemValue("$1501-1600","$25.85"));
        itemValueList.add(new ItemValue("$1601-1700","$27.20"));
        itemValueList.add(new ItemValue("$1701-1800","$28.55"));
        itemValueList.add(new ItemValue("$1801-1900","$29.90"));
        itemValueList.add(new ItemValue("$1901-2000","$31.25"));
        itemValueList.add(new ItemValue("$2001-2100","$34.60"));
        itemValueList.add(new ItemValue("$2101-2200","$35.95"));
        itemValueList.add(new ItemValue("$2201-2300","$37.30"));
        itemValueList.add(new ItemValue("$2301-2400","$38.65"));
        itemValueList.add(new ItemValue("$2401-2500","$40.00"));
        itemValueList.add(new ItemValue("$2501-2600","$41.35"));
        itemValueList.add(new ItemValue("$2601-2700","$42.70"));
        itemValueList.add(new ItemValue("$2701-2800","$44.05"));
        itemValueList.add(new ItemValue("$2801-2900","$45.40"));
        itemValueList.add(new ItemValue("$2901-3000","$46.75"));
        itemValueAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Next handler already starts its sum from zero, so these resets keep the field at
        // zero whenever the screen comes back from the confirm screen.
        price=0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        price=0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        price=0;
    }
}

/*
 * Lets the user choose one of eleven pickup methods and then, depending on how the screen was
 * opened, either continues a new-order flow or updates an existing order on the server. Each row's
 * click handler calls deselectall, checks its own box, records a label in pickup_method and shows
 * the details field only for "Others". The next button validates the choice, writes method and
 * details into SharedPresencesUtility, then either calls makeOrder for task "change" or forwards
 * the incoming address list to the next screen. makeOrder reads every order field back from those
 * preferences, so the save must come first.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.annotations.SerializedName;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PickupMethodActivity extends BaseActivity {
CardView next;
TextView txtDone;
ImageView info,back;
EditText method_details;
/**
 * The eleven check boxes act as one single-choice group. Code sets them only through the row
 * handlers and deselectall, so after any row tap exactly one of them is checked.
 */
CheckBox frontdoor,backdoor,sidedoor,garage,ringdoorbell,mailbox, mail_room_checkbox,office_checkbox,
        reception_checkbox,others, on_the_porch_checkbox;
/**
 * Tapping a row, not its box, is what selects a method. pickup_detail_layout holds the details
 * field that only the "Others" row reveals.
 */
LinearLayout frontdoorlayout,backdoorlayout,sidedoorlayout,pickup_detail_layout,garagedoorlayout,mailbox_layout ,
mail_room_layout,ringdoorbell_layout,others_layout, on_the_porch_layout,office_layout,reception_layout;
SharedPresencesUtility sharedPresencesUtility;
/**
 * pickup_method stays empty until a row is tapped, and while it is empty the next button refuses
 * to continue. Once set, it is the exact label that gets saved and later posted as
 * order_pickup_method, for example "Garage Door".
 */
String pickup_method = "", pickup_method_dedtails = "";
RelativeLayout mainlayout;

        @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickup_page);

        next=findViewById(R.id.next);
        txtDone=findViewById(R.id.txtDone);
        info=findViewById(R.id.info);
        // The info dialog cannot be dismissed by back or by outside taps. Its OK handler is empty
        // because AlertDialog buttons close the dialog themselves.
        info.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PickupMethodActivity.this);
        builder.setTitle("Select a Pickup Method");
        builder
        .setMessage("Select the pickup method you would like our deliverease driver to utilize when picking up your item(s)!")
        .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int id) {
        }
        });
        builder.show();
        }
        });
        // The "task" extra picks the mode. "change" relabels the done text to "Confirm" and makes
        // the next button update the order named by the "order_id" extra instead of continuing the
        // flow.
        Intent i = getIntent();
        String task=i.getStringExtra("task");
        if(task.equals("change")){
        txtDone.setText("Confirm");
        }
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        onBackPressed();
        }
        });

        mainlayout = findViewById(R.id.main_layout);
        // Holds the order being built across screens. This screen writes the method and details,
        // and makeOrder reads them back along with the pickup address, date and time kept there.
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());

        method_details = findViewById(R.id.pickup_method_details);
        frontdoorlayout = findViewById(R.id.front_door_layout);
        backdoorlayout = findViewById(R.id.back_door_layout);
        sidedoorlayout = findViewById(R.id.side_door_layout);
        pickup_detail_layout = findViewById(R.id.pickup_detail_layout);
        garagedoorlayout = findViewById(R.id.garage_door_layout);
        mailbox_layout = findViewById(R.id.mail_box_layout);
        ringdoorbell_layout = findViewById(R.id.ring_doorbell_layout);
        others_layout = findViewById(R.id.others_layout);
        on_the_porch_layout = findViewById(R.id.on_the_porch_layout);
        office_layout = findViewById(R.id.office_layout);
        reception_layout = findViewById(R.id.reception_layout);
        mail_room_layout = findViewById(R.id.mail_room_layout);
        frontdoor = findViewById(R.id.front_door);
        backdoor = findViewById(R.id.backdoor);
        sidedoor = findViewById(R.id.sidedoor);
        garage = findViewById(R.id.garage_door);
        ringdoorbell = findViewById(R.id.ring_doorbell);
        mailbox = findViewById(R.id.mailbox);
        others = findViewById(R.id.others);
        on_the_porch_checkbox = findViewById(R.id.on_the_porch);
        office_checkbox = findViewById(R.id.office);
        reception_checkbox = findViewById(R.id.reception);
        mail_room_checkbox = findViewById(R.id.mailroom);

        frontdoorlayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Clearing every box first is what makes the choice exclusive. Tapping Front Door after
        // Office leaves only Front Door checked and pickup_method set to "Front Door". The other
        // ten row handlers repeat this pattern with their own box and label.
        deselectall();
        frontdoor.setChecked(true);
        // Hiding the details field for every method except "Others" keeps it from staying visible
        // after switching away from Others. Its text is left in place but not used.
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Front Door";
        }
        });
        backdoorlayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        backdoor.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Back Door";
        }
        });
        sidedoorlayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        sidedoor.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Side Door";
        }
        });
        garagedoorlayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        garage.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Garage Door";
        }
        });

        mailbox_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        mailbox.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "MailBox";
        }
        });
        ringdoorbell_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        ringdoorbell.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "RingDoor Bell";
        }
        });
        others_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        others.setChecked(true);
        // Only this row shows the details field, because details are required and saved only for
        // "Others".
        pickup_detail_layout.setVisibility(View.VISIBLE);
        pickup_method = "Others";
        }
        });
        on_the_porch_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        on_the_porch_checkbox.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "On the Porch";
        }
        });
        office_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        office_checkbox.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Office";
        }
        });
        reception_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        reception_checkbox.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Reception";
        }
        });
        mail_room_layout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        deselectall();
        mail_room_checkbox.setChecked(true);
        pickup_detail_layout.setVisibility(View.GONE);
        pickup_method = "Mailroom";
        }
        });

        next.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Validation order: with no selection the user sees "Please select pickup method". For
        // "Others", the details must also be non-blank before anything is saved or sent.
        if (pickup_method.isEmpty()){
        Snackbar.make(mainlayout,"Please select pickup method",Snackbar.LENGTH_LONG).show();
        }else {
        if (pickup_method.equals("Others")){
// Emptiness is tested on the trimmed text, the text that gets stored, so whitespace-only
// input counts as no details.
if (method_details.getText().toString().trim().isEmpty()){
        Snackbar.make(mainlayout,"Please provide pickup method details",Snackbar.LENGTH_LONG).show();
        }else {
        pickup_method_dedtails =method_details.getText().toString().trim();
        // Method and details are saved before either path, because makeOrder and the later screens
        // read them from the preferences, not from these fields.
        sharedPresencesUtility.setorder_pickup_method(getApplicationContext(), pickup_method);
        sharedPresencesUtility.setorder_pickup_method_details(getApplicationContext(), pickup_method_dedtails);

        // In change mode the existing order identified by the "order_id" extra is resent with the
        // updated method, and no further screen is opened here.
        if(task.equals("change")){
        String orderId=i.getStringExtra("order_id");
                        makeOrder(orderId);
        }else {
        // New orders of type "stamp" go straight to ConfirmDetailActivity, and any other type goes
        // through Questions_Two_Activity first. Either way, the address list under
        // "#@AddressList@#" is copied from the incoming "#@bundle@#" into a fresh bundle under the
        // same keys.
        if (sharedPresencesUtility.getorder_type(getApplicationContext()).equals("stamp")) {
        Intent intent = new Intent(getApplicationContext(), ConfirmDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("#@AddressList@#", getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#"));
        intent.putExtra("#@bundle@#", bundle);
        startActivity(intent);
        } else {
        Intent intent = new Intent(getApplicationContext(), Questions_Two_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("#@AddressList@#", getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#"));
        intent.putExtra("#@bundle@#", bundle);
        startActivity(intent);
        }
        }
        }
        }else {
        // For methods other than "Others", no details are saved. Text typed earlier under
        // "Others" may be left in the now-hidden field and does not belong to this method.
        pickup_method_dedtails = "";
        sharedPresencesUtility.setorder_pickup_method(getApplicationContext(), pickup_method);
        sharedPresencesUtility.setorder_pickup_method_details(getApplicationContext(), pickup_method_dedtails);

        // This uses the same routing as the Others branch above; only the saved details differ.
        if(task.equals("change")){
        String orderId=i.getStringExtra("order_id");

        makeOrder(orderId);
        }else {
        if (sharedPresencesUtility.getorder_type(getApplicationContext()).equals("stamp")) {
        Intent intent = new Intent(getApplicationContext(), ConfirmDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("#@AddressList@#", getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#"));
        intent.putExtra("#@bundle@#", bundle);
        startActivity(intent);
        } else {
        Intent intent = new Intent(getApplicationContext(), Questions_Two_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("#@AddressList@#", getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#"));
        intent.putExtra("#@bundle@#", bundle);
        startActivity(intent);
        }
        }
        }
        }
        }
        });
        }

/**
 * Unchecks all eleven boxes but leaves pickup_method and the details field alone; each caller sets
 * those right after.
 */
private void deselectall() {
        frontdoor.setChecked(false);
        backdoor.setChecked(false);
        sidedoor.setChecked(false);
        garage.setChecked(false);
        ringdoorbell.setChecked(false);
        mailbox.setChecked(false);
        mail_room_checkbox.setChecked(false);
        others.setChecked(false);
        on_the_porch_checkbox.setChecked(false);
        office_checkbox.setChecked(false);
        reception_checkbox.setChecked(false);
        }

/**
 * Posts an update for order_id built from the stored order. Every field except the id comes from
 * SharedPresencesUtility, so the current method must already be saved. The progress bar shown here
 * is hidden in each callback.
 */
public void makeOrder(String order_id) {
        showProgressBar();
        final Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/").
        addConverterFactory(GsonConverterFactory.create()).build();
        makeOderInterface service = retrofit.create(makeOderInterface.class);
        // Arguments are positional and must follow the parameter order of
        // makeOderInterface.sendPostData. The stored pickup time and date go out as ordertime and
        // orderdate. The ""+ prefix turns each value into a String, so a null value would be sent
        // as the text "null".
        Call<SendOrders> call = service.sendPostData(
        ""+sharedPresencesUtility.getAccessToken(getApplicationContext()),
        ""+order_id,
        ""+sharedPresencesUtility.getorder_pickup_time(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_pickup_date(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_title(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_city(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_state(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_email(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_type(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_pickup_method(getApplicationContext()),
        ""+sharedPresencesUtility.getorder_pickup_method_details(getApplicationContext())
        );
        call.enqueue(new Callback<SendOrders>() {
@Override
public void onResponse(Call<SendOrders> call, Response<SendOrders> response) {
        hideProgressBar();
        SendOrders sendOrders = response.body();
        // A null body, which Retrofit gives for a non-2xx status or an empty reply, is routed to
        // onFailure with the HTTP code. For example, a 500 shows the toast "Error : HTTP 500".
        if (sendOrders == null) {
        onFailure(call, new IOException("HTTP " + response.code()));
        return;
        }
        String responseCode = sendOrders.getResponseCode();
        String responseMessage = sendOrders.getResponseMessage();
        // Only the string "200" counts as success. The dialog cannot be cancelled. Its OK button
        // restarts MainActivity with an empty task, and finishAffinity closes this activity and
        // those below it with the same affinity, so back cannot return to the edited order.
        if(responseCode.equals("200")){

        AlertDialog.Builder builder = new AlertDialog.Builder(PickupMethodActivity.this);
        builder.setTitle("Alert!");
        builder.setCancelable(false);
        builder.setMessage("Order Details Updated Successfully.").setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int id) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("task",""));
        finishAffinity();
        }
        });
        builder.show();
        }else{
        // Any other code shows the server's message. OK only closes the dialog and leaves the user
        // on this screen to try again.
        AlertDialog.Builder builder = new AlertDialog.Builder(PickupMethodActivity.this);
        builder.setTitle("Alert!");
        builder.setCancelable(false);
        builder.setMessage(responseMessage).setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int id) {}
        });
        builder.show();
        }
        }

@Override
public void onFailure(Call<SendOrders> call, Throwable t) {
        hideProgressBar();
        Toast.makeText(PickupMethodActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
        });
        }

public interface makeOderInterface {
@FormUrlEncoded
@POST("ordernewrequest")
Call<SendOrders> sendPostData(
@Field("accesstoken") String accesstoken,
@Field("orderid") String orderid,
@Field("ordertime") String ordertime,
@Field("orderdate") String orderdate,
@Field("order_address_pickup_title") String order_address_pickup_title,
@Field("order_address_pickup_name") String order_address_pickup_name,
@Field("order_address_pickup") String order_address_pickup,
@Field("order_address_pickup_city") String order_address_pickup_city,
@Field("order_address_pickup_state") String order_address_pickup_state,
@Field("order_address_pickup_email") String order_address_pickup_email,
@Field("order_address_pickup_phone") String order_address_pickup_phone,
@Field("order_address_pickup_type") String order_address_pickup_type,
@Field("order_address_pickup_zip") String order_address_pickup_zip,
@Field("order_pickup_method") String order_pickup_method,
@Field("order_pickup_method_details") String order_pickup_method_details
);
}

/**
 * Gson fills these fields from the JSON keys "ResponseMessage" and "ResponseCode". Either one
 * stays null when the reply lacks that key.
 */
public class SendOrders{
@SerializedName(value = "ResponseMessage")
String ResponseMessage;

@SerializedName(value = "ResponseCode")
String ResponseCode;

public String getResponseMessage() {
        return ResponseMessage;
        }

public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
        }

public String getResponseCode() {
        return ResponseCode;
        }

public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
        }
        }
        }

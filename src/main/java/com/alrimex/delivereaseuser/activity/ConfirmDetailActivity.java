/*
 * Shows the final review screen of a delivery order, works out what the customer pays, takes
 * payment through the Braintree drop-in and then creates the order on the server. Order details
 * come from values stored through SharedPresencesUtility and from intent extras. The price before
 * tip is kept in new_price, while the tip exists only as the text of tip_amount, which every total
 * parses again. Control runs from fetchtoken in onCreate, to submitPayment opening the drop-in, to
 * onActivityResult posting the nonce through sendPayments, and a confirmed charge calls doorder.
 * doorder sends the order as a multipart upload when an image path is stored and as a Volley form
 * post otherwise; both paths clear the stored order on success and open ThankYouActivity.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.ApiClient;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.ConfirmAddressAdapter;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.IoUtils;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.alrimex.delivereaseuser.prefrence.SingleUploadBroadcastReceiver;
import com.alrimex.delivereaseuser.respnsemodel.PromoApplyResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the upload receiver's Delegate so the multipart upload started in doorder reports
 * progress, errors, completion and cancellation back into this activity; the price, tip, promo and
 * payment state sit in fields shared by the click listeners and the network callbacks.
 */
public class ConfirmDetailActivity extends BaseActivity implements SingleUploadBroadcastReceiver.Delegate {
    /**
     * Summary fields filled once in onCreate from stored order data; next is the pay button (the
     * view with id price), not a price display.
     */
    TextView next,pickup_method,order_date,order_timeslot,package_type,signature,insurance,personal_note,sender_name,sender_phone,sender_address,receiver_name,
            receiver_phone,receiver_address,item_category,item_length,item_width,item_heigth,item_value;
    /**
     * Sections hidden or shown in onCreate by request type; notes_layout is only made visible when
     * a personal note is stored.
     */
    LinearLayout notes_layout,normal_data;
    /**
     * Root view used as the anchor for the snackbars shown in doorder and onCompleted.
     */
    RelativeLayout mainlayout;
    /**
     * Instance used by the payment and order code; onCreate reads the same stored values through
     * static getters.
     */
    SharedPresencesUtility sharedPresencesUtility;
    /**
     * Order price before tip: the intent price plus the stored order total, multiplied by the
     * receiver count when a list is passed, then lowered by an applied promo. The tip is never
     * folded in; each shown or charged total adds the parsed tip_amount text on top.
     */
    double new_price;
    /**
     * Request code for the payment drop-in, matched in onActivityResult; the tip screen uses 3, so
     * the two values must stay different.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * Client token from fetchtoken; it stays null until that call returns 200, and submitPayment
     * will not open the drop-in while it is null.
     */
    String token;
    /**
     * The code only writes text of the form "$ x.xx" into tip_amount; every total strips the
     * two-character prefix with substring(2) before parsing, so any other format would make those
     * parses throw.
     */
    TextView total_price,change,tip_amount;
    ImageView back,remove,coupon_image;
    /**
     * view_more opens the price summary and add_promo opens the promo dialog, which is disabled
     * while a promo is applied; the remaining layouts are toggled by request type and receiver
     * count in onCreate.
     */
    LinearLayout view_more,add_promo,group_payment,receiver_layout,dimension_layout,single_receiver_data;
    /**
     * Receivers passed in the intent bundle for a batch order, null when no bundle was passed. Its
     * size multiplies the price, and the list feeds the adapter and the first-receiver fields.
     */
    List<AddressData> getAddressDataList;
    ConfirmAddressAdapter confirmAddressAdapter;
    /**
     * Lists every receiver of a batch order through ConfirmAddressAdapter; it is only made visible
     * when two or more receivers are passed.
     */
    RecyclerView recyclerView;
    /**
     * Set when the drop-in returns to new_price as unformatted text, without the tip.
     */
    String amount;
    /**
     * Form fields for the checkout post, rebuilt in onActivityResult just before sendPayments is
     * called; the getParams of that request copies them and sends nothing while this is null.
     */
    HashMap<String,String> paramsHash;
    /**
     * Tip value picked on the tip screen; it starts at 0.10 and is replaced by the returned
     * amount. The remove-promo listener compares it with 0.1, and 0.10 and 0.1 are the same
     * double, so the two literals must change together.
     */
    double amount_tip = 0.10;
    /**
     * Payment method label derived from the checkout reply in sendPayments and sent as
     * order_payment_type; it stays empty when the reply carries no detail that matches.
     */
    String payment_type = "";
    String lastdigits = "";
    /**
     * discount_amount is display text with a one-character "$" prefix, because opendialog drops
     * the first character before parsing it; coupon_code is the code returned for the applied
     * promo and is empty when none is applied.
     */
    String discount_amount="$0.00",coupon_code = "";
    /**
     * Receives the upload service's broadcasts for the multipart order upload; it is registered
     * between onResume and onPause and given the delegate and upload ID in doorder.
     */
    private final SingleUploadBroadcastReceiver uploadReceiver = new SingleUploadBroadcastReceiver();
    /**
     * Order endpoint used by both branches of doorder.
     */
    String orderrequesturl = "https://parcelhub.example/api/orderrequest";
    TextView coupon_text;
    /**
     * The promo dialog and its input and error views are kept in fields so the asynchronous
     * verifycoupon callback can write to them and dismiss the dialog; each tap on add_promo
     * replaces all three.
     */
    AlertDialog alertDialog;
    EditText coupon;
    TextView promo_error;
    /**
     * Discount in dollars actually taken off new_price; when the promo is larger than the price it
     * is reduced so that one dollar remains. The remove button adds it back before zeroing it, and
     * it is sent as order_discount.
     */
    double promo_amount = 0.00;

    /**
     * Binds the views, derives the starting price and suggested tip, fills the summary from stored
     * order data and wires the pay, tip, promo and price-summary actions. Any step that parses
     * tip_amount has to run after settippingamount has written it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_layout);

        next = findViewById(R.id.price);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        change = findViewById(R.id.change);
        tip_amount = findViewById(R.id.tip_amount);
        remove = findViewById(R.id.remove);
        coupon_text = findViewById(R.id.coupon_text);
        coupon_image = findViewById(R.id.coupon_image);
        item_category = findViewById(R.id.item_category);
        add_promo = findViewById(R.id.add_promo);
        item_length = findViewById(R.id.item_length);
        dimension_layout = findViewById(R.id.dimension_layout);
        receiver_layout = findViewById(R.id.receiver_layout);
        normal_data = findViewById(R.id.normal_order_data);
        item_width = findViewById(R.id.item_width);
        item_heigth = findViewById(R.id.item_height);
        sender_name = findViewById(R.id.sender_name);
        sender_phone = findViewById(R.id.sender_phone);
        sender_address = findViewById(R.id.sender_address);
        receiver_name = findViewById(R.id.receiver_name);
        receiver_phone = findViewById(R.id.receiver_phone);
        receiver_address = findViewById(R.id.receiver_address);
        order_date = findViewById(R.id.order_date);
        order_timeslot = findViewById(R.id.time_slot);
        item_value = findViewById(R.id.value_item);
        pickup_method = findViewById(R.id.pickup_method);
        signature = findViewById(R.id.signature);
        insurance = findViewById(R.id.insurance);
        package_type =findViewById(R.id.package_type);
        personal_note = findViewById(R.id.personal_note);
        notes_layout = findViewById(R.id.notes_layout);
        back =findViewById(R.id.back);
        view_more = findViewById(R.id.view_more);
        single_receiver_data = findViewById(R.id.single_receiver_data);
        recyclerView = findViewById(R.id.addressRecycler);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mainlayout = findViewById(R.id.main_layout);

        total_price = findViewById(R.id.total_price);
        // Both values are parsed as doubles, so a missing or non-numeric price extra or stored
        // total throws here. Example: a price of "5.00" and a stored total of "12.50" give 17.50.
        new_price = Double.parseDouble(getIntent().getStringExtra("price"))+Double.parseDouble(SharedPresencesUtility.getorder_total_value(getApplicationContext()));
        Log.d("total_price",""+new_price);

        Log.d("###order_image", "onCreate: "+SharedPresencesUtility.getorder_image(getApplicationContext()));
        // Started first so the client token is usually back before the user taps pay; the progress
        // bar it shows is hidden in each of its callbacks.
        fetchtoken();
        // A batch order multiplies the per-receiver price by the number of receivers: 17.50 with
        // three addresses becomes 52.50. Without the bundle the price stays that of a single
        // receiver.
        if (getIntent().hasExtra("#@bundle@#")){
            Bundle args = getIntent().getBundleExtra("#@bundle@#");
            getAddressDataList = (List<AddressData>) args.getSerializable("#@AddressList@#");
            Log.d("#@size", "onCreate: "+getAddressDataList.size());
            new_price = new_price*getAddressDataList.size();
        }
        // Must run before the next line, which parses the tip text written here. With 52.50 the
        // suggested tip is "$ 12.00" and the total shows "$ 64.50".
        settippingamount(new_price);
        // The shown total is new_price plus the tip parsed from its "$ " text, formatted to cents;
        // the same expression is repeated wherever the price or tip changes, so every copy has to
        // be changed together.
        total_price.setText("$ "+String.format("%.2f", new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
        // Looks up the same pay view again and attaches the listener that starts payment.
        next =findViewById(R.id.price);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment();
            }
        });

        // Opens the tip screen with request code 3; its result replaces tip_amount in
        // onActivityResult.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m = new Intent(getApplicationContext(),TipActivity.class);
                startActivityForResult(m,3);
            }
        });

        // Only a list of two or more receivers uses the recycler; a one-entry list, or no list,
        // shows the single receiver block that the code below fills.
        if (getAddressDataList!=null && getAddressDataList.size()>1){
            single_receiver_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            confirmAddressAdapter = new ConfirmAddressAdapter(ConfirmDetailActivity.this,getAddressDataList);
            recyclerView.setAdapter(confirmAddressAdapter);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);

        }else {
            single_receiver_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The stored request_type selects the layout: "normal" shows dimensions and receiver data,
        // "stamp" hides both and uses a fixed category label, and any other value shows receiver
        // data without dimensions. equals is called on the stored value, so it has to be non-null.
        if (SharedPresencesUtility.getrequest_type(getApplicationContext()).equals("normal")){
            dimension_layout.setVisibility(View.VISIBLE);
            receiver_layout.setVisibility(View.VISIBLE);
            normal_data.setVisibility(View.VISIBLE);
            item_category.setText(SharedPresencesUtility.getorder_item_type(getApplicationContext()));
        }else if (SharedPresencesUtility.getrequest_type(getApplicationContext()).equals("stamp")){
            dimension_layout.setVisibility(View.GONE);
            receiver_layout.setVisibility(View.GONE);
            normal_data.setVisibility(View.GONE);
            item_category.setText("Stamp & Mail Service");
        }else {
            dimension_layout.setVisibility(View.GONE);
            receiver_layout.setVisibility(View.VISIBLE);
            normal_data.setVisibility(View.VISIBLE);
            item_category.setText(SharedPresencesUtility.getorder_item_type(getApplicationContext()));
        }

        // The summary sheet rebuilds its figures on every opening, so it reflects the current tip
        // and discount text.
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendialog();
            }
        });

        // Dimension and sender fields are filled for every request type, including when their
        // sections are hidden.
        item_length.setText(SharedPresencesUtility.getorder_product_length(getApplicationContext()));
        item_width.setText(SharedPresencesUtility.getorder_product_width(getApplicationContext()));
        item_heigth.setText(SharedPresencesUtility.getorder_product_height(getApplicationContext()));
        sender_name.setText(SharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()));
        sender_phone.setText(SharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()));
        sender_address.setText(SharedPresencesUtility.getorder_address_pickup(getApplicationContext())+", "+SharedPresencesUtility.getorder_address_pickup_city(getApplicationContext())+", "+SharedPresencesUtility.getorder_address_pickup_state(getApplicationContext())+" "+SharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()));
        // A "single" order reads the receiver from the stored drop fields; otherwise the first
        // receiver in the passed list is shown. When neither applies, the receiver fields keep
        // their layout text. The list form joins state and zip with "-" where the stored form uses
        // a space.
        if (SharedPresencesUtility.getorder_type(getApplicationContext()).equals("single")){
            receiver_name.setText(SharedPresencesUtility.getorder_address_drop_name(getApplicationContext()));
            receiver_phone.setText(SharedPresencesUtility.getorder_address_drop_phone(getApplicationContext()));
            receiver_address.setText(SharedPresencesUtility.getorder_address_drop(getApplicationContext())+", "+SharedPresencesUtility.getorder_address_drop_city(getApplicationContext())+", "+SharedPresencesUtility.getorder_address_drop_state(getApplicationContext())+" "+SharedPresencesUtility.getorder_address_drop_zip(getApplicationContext()));
        }else if (getAddressDataList!=null){
            receiver_name.setText(getAddressDataList.get(0).getUsername());
            receiver_phone.setText(getAddressDataList.get(0).getPhone());
            receiver_address.setText(getAddressDataList.get(0).getAddress()+", "+getAddressDataList.get(0).getCity()+", "+getAddressDataList.get(0).getState()+"-"+getAddressDataList.get(0).getZipcode());
        }
        order_timeslot.setText(SharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
        item_value.setText(SharedPresencesUtility.getorder_item_value(getApplicationContext()));
        pickup_method.setText(SharedPresencesUtility.getorder_pickup_method(getApplicationContext()));
        order_date.setText(SharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
        package_type.setText(SharedPresencesUtility.getorder_item_package_type(getApplicationContext()));

        // The notes row appears only for a non-empty note; otherwise it keeps the visibility set
        // in the layout.
        if(!SharedPresencesUtility.getpersonal_note(getApplicationContext()).isEmpty()){
            personal_note.setText(SharedPresencesUtility.getpersonal_note(getApplicationContext()));
            notes_layout.setVisibility(View.VISIBLE);
        }
        // The stored sign and insurance flags use "2" for chosen, and any other value shows NO;
        // either kind of signature counts for the signature row.
        if(SharedPresencesUtility.getorder_item_sign(getApplicationContext()).equals("2")||SharedPresencesUtility.getorder_item_adult_sign(getApplicationContext()).equals("2")){
            signature.setText("YES");
        }else {
            signature.setText("NO");
        }

        if(SharedPresencesUtility.getorder_item_insurance(getApplicationContext()).equals("2")){
            insurance.setText("YES");
        }else {
            insurance.setText("NO");
        }


        // Undoes an applied promo. Adding promo_amount back restores the pre-promo price in both
        // branches of verifycoupon: 52.50 less 10.00 is 42.50 and returns to 52.50, while a capped
        // 8.00 became 1 with promo_amount 7.00 and returns to 8.00.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon_image.setImageResource(R.drawable.add_promo);
                coupon_text.setText("Promo Code");
                discount_amount="$0.00";
                new_price = new_price+promo_amount;
                // 0.1 means no tip was picked, so the suggested tip follows the price
                if (amount_tip==0.1){
                    settippingamount(new_price);
                }

                // A tip picked on the tip screen is left as it was; only the total is refreshed.
                total_price.setText("$ "+String.format("%.2f", new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                // Zeroed only after it has been added back above; doing this first would lose the
                // restore.
                promo_amount = 0.00;
                coupon_code = "";
                remove.setVisibility(View.GONE);
                // add_promo is disabled while a promo is applied, so verifycoupon only ever sees
                // the undiscounted price and two discounts cannot stack.
                add_promo.setEnabled(true);
            }
        });
        // Builds a new promo dialog on each tap and stores it with its views so the asynchronous
        // verifycoupon callback can update them.
        add_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmDetailActivity.this);
                LayoutInflater inflater  = LayoutInflater.from(ConfirmDetailActivity.this);
                View view = inflater.inflate(R.layout.coupon_code_dialog,null);
                builder.setView(view);
               // Stored before the redeem listener can fire so verifycoupon can dismiss it after a
               // successful check.
               alertDialog = builder.create();
                // A transparent window background lets the shape drawn by the dialog's own layout
                // show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                coupon = view.findViewById(R.id.coupon_code);
                promo_error= view.findViewById(R.id.promo_error);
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
                TextView redeem =view.findViewById(R.id.redeem);
                redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input is rejected locally; otherwise the trimmed code is
                        // lowercased before verification, so codes are always sent in lower case.
                        if (!coupon.getText().toString().trim().isEmpty()){
                            verifycoupon(coupon.getText().toString().trim().toLowerCase());
                        }else {
                            coupon.setError("Please enter promo code");
                        }
                    }
                });
                alertDialog.show();

            }
        });
    }

    /**
     * Asks the server to check a promo code against the current price formatted to two decimals
     * and, on ResponseCode "200", applies the value of the first returned promo to new_price. The
     * progress bar shown here is hidden on every callback path.
     */
    private void verifycoupon(String code) {
        showProgressBar();
        RequestInterface requestInterface = ApiClient.getApiClient().create(RequestInterface.class);
        Call<PromoApplyResponse> call = requestInterface.verifypromo("verify",""+code,SharedPresencesUtility.getAccessToken(getApplicationContext()),""+String.format("%.2f",new_price));
        call.enqueue(new Callback<PromoApplyResponse>() {
            @Override
            public void onResponse(Call<PromoApplyResponse> call, Response<PromoApplyResponse> response) {
                // Hidden first so every branch below, including the error branches, ends without
                // the progress bar.
                hideProgressBar();
                PromoApplyResponse promoApplyResponse = response.body();
                // A null body, which Retrofit gives for a non-success HTTP status, ends in the
                // generic toast below.
                if (promoApplyResponse!=null){
                    String ResponseCode = promoApplyResponse.getResponseCode();
                    String ResponseMessage = promoApplyResponse.getResponseMessage();
                    if (ResponseCode.equals("200")){
                        // Only the first entry of the promo list is used; an empty list here would
                        // throw.
                        coupon_code = promoApplyResponse.getPromoDataList().get(0).getCoupon_code();
                        promo_amount  = Double.parseDouble(promoApplyResponse.getPromoDataList().get(0).getCoupon_value());
                       // Compares against the price rounded to cents, the same value that was
                       // sent. Example: a price of 8.00 with a promo of 10.00 gives 2.00 >= 0 and
                       // takes the capped branch; a price of 52.50 with the same promo takes the
                       // else branch.
                       if ((promo_amount-Double.parseDouble(String.format("%.2f",new_price)))>=0){
                           // the discount covers the whole price; a charge of 1 is kept
                           coupon_image.setImageResource(R.drawable.offer_activated);
                           coupon_text.setText("Promo Code Applied");
                           // promo_amount becomes the part of the price actually discounted: 8.00
                           // - 1 = 7.00, shown as "$7.00", leaving a price of 1 plus the tip.
                           promo_amount = new_price-1;
                           new_price = 1;
                           // The displayed discount is the capped amount, so the summary sheet
                           // subtracts 7.00 and not the promo's full value.
                           discount_amount="$"+String.format("%.2f",promo_amount);
                           promo_error.setText("");
                           promo_error.setVisibility(View.INVISIBLE);

                           total_price.setText("$ "+String.format("%.2f", new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                           remove.setVisibility(View.VISIBLE);
                           add_promo.setEnabled(false);
                           alertDialog.dismiss();
                       }else {
                           coupon_image.setImageResource(R.drawable.offer_activated);
                           coupon_text.setText("Promo Code Applied");
                           discount_amount="$"+String.format("%.2f",promo_amount);
                           // Ordinary discount: 52.50 - 10.00 leaves 42.50. The suggested tip is
                           // not recomputed here, so the total is 42.50 plus the tip already
                           // shown.
                           new_price = new_price-promo_amount;
                           promo_error.setText("");
                           promo_error.setVisibility(View.INVISIBLE);

                           total_price.setText("$ "+String.format("%.2f", new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                           remove.setVisibility(View.VISIBLE);
                           add_promo.setEnabled(false);
                           alertDialog.dismiss();
                       }
                        // After the dialog closes, toggles the soft keyboard state with
                        // SHOW_IMPLICIT.
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                    }else {
                        // A rejection keeps the dialog open with the server's message so the user
                        // can edit the code and retry.
                        promo_error.setText(ResponseMessage);
                        promo_error.setVisibility(View.VISIBLE);
                    }

                }else {
                    Toast.makeText(ConfirmDetailActivity.this, "Some error caused",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PromoApplyResponse> call, Throwable t) {
                Toast.makeText(ConfirmDetailActivity.this, "Error : "+t.getMessage(),Toast.LENGTH_SHORT).show();
                hideProgressBar();
            }
        });
    }

    /**
     * Shows a bottom sheet breaking down the charge. Its figures are rebuilt from the stored order
     * total and the cost strings passed as intent extras, not from new_price, and combined as the
     * per-receiver total times the receiver count, minus the discount text, plus the tip.
     */
    private void opendialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.price_summary,null);
        // The MaterialDialogSheet style together with full width and bottom gravity makes the
        // dialog sit at the bottom of the screen.
        Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        TextView package_cost,fragile_cost,signature_cost,adult_signature_cost,insurance_cost,notes_cost,tip_cost,total_cost,total_payable,promocodecost,receiver_count;
        package_cost= view.findViewById(R.id.package_cost);
        fragile_cost= view.findViewById(R.id.fragile_cost);
        signature_cost= view.findViewById(R.id.signature_cost);
        adult_signature_cost= view.findViewById(R.id.adult_signature_cost);
        insurance_cost= view.findViewById(R.id.insurance_cost);
        notes_cost= view.findViewById(R.id.notes_cost);
        tip_cost= view.findViewById(R.id.tip_cost);
        total_cost= view.findViewById(R.id.total_cost);
        total_payable = view.findViewById(R.id.payable_amount);
        promocodecost = view.findViewById(R.id.promocode_cost);
        receiver_count =view.findViewById(R.id.added_address_count);



        // Every cost string must start with exactly one character before the number, because the
        // totals below drop it with substring(1); here that character is "$".
        package_cost.setText("$"+SharedPresencesUtility.getorder_total_value(getApplicationContext()));

        // An empty extra means no charge and is shown as "$0.00", so the parse below still works.
        if (!getIntent().getStringExtra("fragile_cost").isEmpty()){
            fragile_cost.setText(getIntent().getStringExtra("fragile_cost"));

        }else {
            fragile_cost.setText("$0.00");
        }
        if (!getIntent().getStringExtra("signature_cost").isEmpty()){
            signature_cost.setText(getIntent().getStringExtra("signature_cost"));

        }else {
            signature_cost.setText("$0.00");
        }
        if (!getIntent().getStringExtra("adult_signature_cost").isEmpty()){
            adult_signature_cost.setText(getIntent().getStringExtra("adult_signature_cost"));

        }else {
            adult_signature_cost.setText("$0.00");
        }
        if (!getIntent().getStringExtra("notes_cost").isEmpty()){
            notes_cost.setText(getIntent().getStringExtra("notes_cost"));

        }else {
            notes_cost.setText("$0.00");

        }

        // Insurance marks no charge with the word "FREE" rather than an empty string.
        if (!getIntent().getStringExtra("insurance_cost").equals("FREE")){
            insurance_cost.setText(getIntent().getStringExtra("insurance_cost"));
        }else {
            insurance_cost.setText("$0.00");
        }
        // The tip text loses its "$ " prefix and gets a plain "$" so it matches the other rows.
        tip_cost.setText("$"+tip_amount.getText().toString().substring(2));
        promocodecost.setText(discount_amount);
        // Without a receiver list the order counts as one receiver.
        if (getAddressDataList!=null){
            receiver_count.setText(Integer.toString(getAddressDataList.size()));
        }else {
            receiver_count.setText("1");
        }
        // Sums package, fragile, signature, adult signature and insurance. Example: a package cost
        // of 12.50 and a fragile cost of 2.00 with the rest at zero give 14.50.
        double total = Double.parseDouble(package_cost.getText().toString().substring(1))+Double.parseDouble(fragile_cost.getText().toString().substring(1))+Double.parseDouble(signature_cost.getText().toString().substring(1))+
                Double.parseDouble(adult_signature_cost.getText().toString().substring(1))+Double.parseDouble(insurance_cost.getText().toString().substring(1));
        // Adding the notes cost gives the cost for one receiver, which is multiplied by the
        // receiver count below.
        double  total_amount = total+Double.parseDouble(notes_cost.getText().toString().substring(1));


        total_cost.setText("$"+String.format("%.2f",total_amount));
        // Builds a readable equation and its result: 14.50, three receivers, a $10.00 discount and
        // an $8.00 tip show "$14.50 X 3 - $10.00 + $8.00 = $41.50".
        total_payable.setText(total_cost.getText().toString()+" X "+receiver_count.getText().toString()+" "+"- $"+promocodecost.getText().toString().trim().substring(1)+" + $"+tip_amount.getText().toString().substring(2)+" = $"+String.format("%.2f",(total_amount*Double.parseDouble(receiver_count.getText().toString().trim())-Double.parseDouble(promocodecost.getText().toString().trim().substring(1))+Double.parseDouble(tip_amount.getText().toString().trim().substring(2)))));
    }

    /**
     * Opens the drop-in payment screen for new_price plus the tip, using the client token from
     * fetchtoken and asking for device data; its result comes back to onActivityResult under
     * REQUEST_CODE.
     */
    private void submitPayment() {
        // Double.toString gives the raw sum, for example 64.5 for 52.50 plus 12.00, not a
        // two-decimal string.
        String amount_to_pay = Double.toString(new_price + Double.parseDouble(tip_amount.getText().toString().trim().substring(2)));
        if (!amount_to_pay.isEmpty()) {
            // The token stays null if fetchtoken failed, and nothing here fetches it again, so the
            // user only sees a toast.
            if (token!=null){
                DropInRequest dropInRequest = new DropInRequest()
                        .clientToken(token)
                        .collectDeviceData(true);
                dropInRequest.amount(amount_to_pay);
                    startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);
            }else {
                Toast.makeText(this,"Enter a valid amount for payment",Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this,"Enter a valid amount for payment",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the nonce, amount, customer ID and device data held in paramsHash to the checkout
     * endpoint. When the JSON reply has success "true" it derives payment_type from the
     * transaction and calls doorder to create the order; any other reply, a JSON error or a
     * network error only hides the progress bar, with a toast for an explicit failure.
     */
    private void sendPayments() {
        showProgressBar();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://parcelhub.example/api/braintree/checkout.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Response",response);
                        try {
                            JSONObject result = new JSONObject(response);
                            Log.e("REsponce", result.toString());
                            String responsecode = result.getString("success");
                            Log.i("Resp1", responsecode);

                            // success is read with getString, which turns a JSON boolean true into
                            // the string "true" as well.
                            if (responsecode.equals("true")) {

                                // Hidden before doorder runs; its upload branch shows it again
                                // from onProgress and its form branch shows it directly.
                                hideProgressBar();
                                Log.d("payment_response", "Payment Processed Successfully!");

                                Toast.makeText(getApplicationContext(), "Processing Your Order. DO NOT leave the app!", Toast.LENGTH_LONG).show();
                                // Both transaction and its creditCard object must be present; if
                                // either is missing the JSONException skips order creation and
                                // only hides the progress bar.
                                JSONObject paymentdata = result.getJSONObject("transaction");
                                JSONObject paymentdata_use = paymentdata.getJSONObject("creditCard");
                                // The label is chosen by substring of paymentInstrumentType: a
                                // card gives "<cardType> ending in <last4>", and other known types
                                // get fixed labels. A card without cardType leaves payment_type
                                // unchanged, and an unmatched type gets the same label as the
                                // third branch.
                                if(paymentdata.getString("paymentInstrumentType").contains("card") ){
                                    if (paymentdata_use.has("cardType")){
                                        String cardname = paymentdata_use.getString("cardType");
                                        String cardnumber = paymentdata_use.getString("last4");
                                        cardname = cardname + " ending in " + cardnumber;
                                            payment_type = cardname;
                                    }

                                }else if (paymentdata.getString("paymentInstrumentType").contains("paypal")){
                                    payment_type="PayPal";
                                }else if (paymentdata.getString("paymentInstrumentType").contains("venmo")){
                                    payment_type="Venmo";
                                }else if (paymentdata.getString("paymentInstrumentType").contains("google")){
                                    payment_type="Google";
                                }else {
                                    payment_type="Venmo";
                                }
                                Log.d("###payment_response", "onResponse: "+payment_type);
                                Map<String ,String> data_send = new HashMap<>();
                                data_send.put("order_item_type", sharedPresencesUtility.getorder_item_type(getApplicationContext()));
                                data_send.put("order_item_desc", sharedPresencesUtility.getorder_item_desc(getApplicationContext()));
                                data_send.put("order_product_width", sharedPresencesUtility.getorder_product_width(getApplicationContext()));
                                data_send.put("order_product_length", sharedPresencesUtility.getorder_product_length(getApplicationContext()));
                                data_send.put("order_product_height", sharedPresencesUtility.getorder_product_height(getApplicationContext()));
                                data_send.put("order_address_pickup_title", sharedPresencesUtility.getorder_address_pickup_title(getApplicationContext()));
                                data_send.put("order_address_pickup_name", sharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()));
                                data_send.put("order_address_pickup", sharedPresencesUtility.getorder_address_pickup(getApplicationContext()));
                                data_send.put("order_address_pickup_city", sharedPresencesUtility.getorder_address_pickup_city(getApplicationContext()));
                                data_send.put("order_address_pickup_state", sharedPresencesUtility.getorder_address_pickup_state(getApplicationContext()));
                                data_send.put("order_address_pickup_email", sharedPresencesUtility.getorder_address_pickup_email(getApplicationContext()));
                                data_send.put("order_address_pickup_phone", sharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()));
                                data_send.put("order_address_pickup_type", sharedPresencesUtility.getorder_address_pickup_type(getApplicationContext()));
                                data_send.put("order_address_pickup_zip", sharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()));
                                data_send.put("order_address_drop_title", sharedPresencesUtility.getorder_address_drop_title(getApplicationContext()));
                                data_send.put("order_address_drop_name", sharedPresencesUtility.getorder_address_drop_name(getApplicationContext()));
                                data_send.put("order_address_drop", sharedPresencesUtility.getorder_address_drop(getApplicationContext()));
                                data_send.put("order_address_drop_city", sharedPresencesUtility.getorder_address_drop_city(getApplicationContext()));
                                data_send.put("order_address_drop_state", sharedPresencesUtility.getorder_address_drop_state(getApplicationContext()));
                                data_send.put("order_address_drop_zip", sharedPresencesUtility.getorder_address_drop_zip(getApplicationContext()));
                                data_send.put("order_address_drop_email", sharedPresencesUtility.getorder_address_drop_email(getApplicationContext()));
                                data_send.put("order_address_drop_phone", sharedPresencesUtility.getorder_address_drop_phone(getApplicationContext()));
                                data_send.put("order_address_drop_type", sharedPresencesUtility.getorder_address_drop_type(getApplicationContext()));
                                data_send.put("order_address_confirmation", sharedPresencesUtility.getorder_address_confirmation(getApplicationContext()));
                                data_send.put("order_type", sharedPresencesUtility.getorder_type(getApplicationContext()));
                                data_send.put("order_pickup_date", sharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                                data_send.put("order_pickup_time", sharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                                data_send.put("order_pickup_method", sharedPresencesUtility.getorder_pickup_method(getApplicationContext()));
                                data_send.put("order_pickup_method_details", sharedPresencesUtility.getorder_pickup_method_details(getApplicationContext()));
                                data_send.put("order_item_value", sharedPresencesUtility.getorder_item_value(getApplicationContext()));
                                data_send.put("order_total_value", String.format("%.2f",new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                                data_send.put("order_tip", String.format("%.2f",Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                                data_send.put("order_item_fragile", sharedPresencesUtility.getorder_item_fragile(getApplicationContext()));
                                data_send.put("order_item_sign", sharedPresencesUtility.getorder_item_sign(getApplicationContext()));
                                data_send.put("order_item_adult_sign", sharedPresencesUtility.getorder_item_adult_sign(getApplicationContext()));
                                data_send.put("order_item_insurance", sharedPresencesUtility.getorder_item_insurance(getApplicationContext()));
                                data_send.put("order_item_package_type", sharedPresencesUtility.getorder_item_package_type(getApplicationContext()));
                                data_send.put("request_type", sharedPresencesUtility.getrequest_type(getApplicationContext()));
                                data_send.put("order_stamp_qty", sharedPresencesUtility.getorder_stamp_qty(getApplicationContext()));
                                data_send.put("order_device_from", "android");
                                data_send.put("order_date", new SimpleDateFormat("MM-dd-yyyy").format(Calendar.getInstance().getTime()));
                                data_send.put("order_liquid", sharedPresencesUtility.getorder_liquid(getApplicationContext()));
                                data_send.put("addressbatch", sharedPresencesUtility.getBatchOrderData(getApplicationContext()));
                                data_send.put("notes", sharedPresencesUtility.getpersonal_note(getApplicationContext()));
                                data_send.put("order_coupon",coupon_code);
                                data_send.put("order_discount", String.valueOf(promo_amount));
                                data_send.put("order_payment_type", String.valueOf(payment_type));
                                Log.d("###parametrs", data_send.toString());
                                // The order is created only after the checkout confirms the
                                // charge; doorder uses the same new_price and tip text, so
                                // order_total_value matches the charged amount while neither
                                // changes in between.
                                doorder();

                            } else {
                                 Toast.makeText(getApplicationContext(), "Payment failed", Toast.LENGTH_LONG).show();
                                hideProgressBar();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressBar();

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Err", error.toString());
                        hideProgressBar();
                    }

                }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returning null makes Volley send no form body; otherwise the fields are copied
                // into a fresh map.
                if (paramsHash == null)
                    return null;
                Map<String, String> params = new HashMap<>();
                for (String key : paramsHash.keySet()) {
                    params.put(key, paramsHash.get(key));
                }
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Declares the form encoding used for the params above.
                params.put("Content-type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        // Initial timeout of 0 with Volley's default retry count and backoff multiplier; the token
        // and order requests use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
        stopWhenDone(queue);
    }

    /**
     * Requests a client token for the drop-in, sending the user's email and the stored customer
     * ID; on responsecode "200" the token is kept in the field.
     */
    private void fetchtoken() {
        showProgressBar();
        Log.d("braintree_token", sharedPresencesUtility.getbraintree_customer_id(getApplicationContext()));
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://parcelhub.example/api/braintree/main.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Response",response);
                        try {
                            JSONObject result = new JSONObject(response);
                            Log.e("REsponce", result.toString());
                            String responsecode = result.getString("responsecode");
                            Log.i("Resp1", responsecode);

                            if (responsecode.equals("200")) {
                                hideProgressBar();
                                String clientId = result.getString("clientId");
                                String clientToken = result.getString("clientToken");
                                token =clientToken;

                                // Saving the returned clientId means the next call here sends it
                                // as custId, and onActivityResult passes it to the checkout.
                                sharedPresencesUtility.setbraintree_customer_id(getApplicationContext(),clientId);


                            } else {
                                // A non-200 reply shows the code itself in a toast and leaves
                                // token null.
                                Toast.makeText(getApplicationContext(), responsecode, Toast.LENGTH_LONG).show();
                                hideProgressBar();
                            }

                        } catch (JSONException e) {
                           e.printStackTrace();
                           hideProgressBar();
                            Log.d("Error.Response",e.getLocalizedMessage());

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response",error.toString());
                        hideProgressBar();
                    }

                }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("email", sharedPresencesUtility.getUserEmail(getApplicationContext()));
                data.put("custId", sharedPresencesUtility.getbraintree_customer_id(getApplicationContext()));
                return data;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
        stopWhenDone(queue);
    }



    /**
     * Handles both screens this activity starts: REQUEST_CODE for the drop-in, which leads to the
     * checkout post, and 3 for the tip screen, which updates the shown tip and total.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                // The drop-in result carries the payment method nonce that the checkout endpoint
                // charges.
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                // Present because the request asked for device data; it is passed on to the
                // checkout as devicedata.
                String deviceData = result.getDeviceData();
                final String nonce = result.getPaymentMethodNonce().getNonce();
                Log.d("###nonce", ""+nonce+"      "+deviceData);
                if (!Double.toString(new_price).isEmpty()) {
                    amount = Double.toString(new_price);
                    String userCustomerId = sharedPresencesUtility.getbraintree_customer_id(getApplicationContext());

                    paramsHash = new HashMap<>();
                    // The charged amount is new_price plus the tip, formatted to cents: 52.50 and
                    // "$ 12.00" give "64.50", the same figure later sent as order_total_value.
                    paramsHash.put("amount",  String.format("%.2f",new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                    paramsHash.put("nonce", nonce);
                    paramsHash.put("custId", userCustomerId);
                    paramsHash.put("devicedata", deviceData);
                    sendPayments();
                } else {
                    Toast.makeText(this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                }
            }else if(resultCode == RESULT_CANCELED) {
                // the user canceled
            }else {
                // the drop-in failed; the exception is in the result
                Exception error = (Exception)data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
                Log.d("Err", error.toString());
            }
        }else if (requestCode==3){
            // A cancelled tip screen leaves the current tip and total unchanged.
            if (resultCode==RESULT_OK){
               // A missing amount extra becomes 0.00. Once replaced, amount_tip usually no longer
               // equals 0.1, so removing a promo keeps this tip and does not recompute one.
               amount_tip = data.getDoubleExtra("amount",0.00);
                // Example: 5.0 returned gives "$ 5.00" and a total of new_price plus 5.00; the "$
                // " prefix is required by every later parse.
                tip_amount.setText("$ "+String.format("%.2f",amount_tip));
                total_price.setText("$ "+String.format("%.2f", new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
            }
        }
    }


    /**
     * Creates the order on the server after payment, sending the same fields either as a multipart
     * upload with the stored order image or, when no image path is stored, as a Volley form post.
     * Both paths handle ResponseCode "200" identically, so a change to the success handling here
     * must be mirrored in onCompleted.
     */
    public void doorder(){
        // When offline nothing is sent and a snackbar is shown.
        if(CheckNetwork.isInternetAvailable(getApplicationContext())) {
            try {
                // The upload branch needs a non-null, non-empty image path; its reply is handled
                // in onCompleted, not here.
                if (sharedPresencesUtility.getorder_image(getApplicationContext()) != null  && !sharedPresencesUtility.getorder_image(getApplicationContext()).isEmpty()) {
                    // A fresh UUID identifies this upload; the delegate and ID are given to the
                    // receiver before the upload starts, and this activity's Delegate methods
                    // handle the outcome.
                    String uploadID = UUID.randomUUID().toString();
                    uploadReceiver.setDelegate(this);
                    uploadReceiver.setUploadID(uploadID);
                    // The stored image path is attached as the order_image file part, and the
                    // other parameters match the form branch, with total and tip computed from
                    // new_price and the tip text at this moment. setMaxRetries(2) lets the upload
                    // service retry a failed upload up to two times.
                    new MultipartUploadRequest(this, uploadID, orderrequesturl)
                            .addFileToUpload(sharedPresencesUtility.getorder_image(getApplicationContext()), "order_image") //Adding file
                            .addParameter("accesstoken", sharedPresencesUtility.getAccessToken(getApplicationContext()))
                            .addParameter("order_item_type", sharedPresencesUtility.getorder_item_type(getApplicationContext()))
                            .addParameter("order_item_desc", sharedPresencesUtility.getorder_item_desc(getApplicationContext()))
                            .addParameter("order_product_width", sharedPresencesUtility.getorder_product_width(getApplicationContext()))
                            .addParameter("order_product_length", sharedPresencesUtility.getorder_product_length(getApplicationContext()))
                            .addParameter("order_product_height", sharedPresencesUtility.getorder_product_height(getApplicationContext()))
                            .addParameter("order_address_pickup_title", sharedPresencesUtility.getorder_address_pickup_title(getApplicationContext()))
                            .addParameter("order_address_pickup_name", sharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()))
                            .addParameter("order_address_pickup", sharedPresencesUtility.getorder_address_pickup(getApplicationContext()))
                            .addParameter("order_address_pickup_city", sharedPresencesUtility.getorder_address_pickup_city(getApplicationContext()))
                            .addParameter("order_address_pickup_state", sharedPresencesUtility.getorder_address_pickup_state(getApplicationContext()))
                            .addParameter("order_address_pickup_email", sharedPresencesUtility.getorder_address_pickup_email(getApplicationContext()))
                            .addParameter("order_address_pickup_phone", sharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()))
                            .addParameter("order_address_pickup_type", sharedPresencesUtility.getorder_address_pickup_type(getApplicationContext()))
                            .addParameter("order_address_pickup_zip", sharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()))
                            .addParameter("order_address_drop_title", sharedPresencesUtility.getorder_address_drop_title(getApplicationContext()))
                            .addParameter("order_address_drop_name", sharedPresencesUtility.getorder_address_drop_name(getApplicationContext()))
                            .addParameter("order_address_drop", sharedPresencesUtility.getorder_address_drop(getApplicationContext()))
                            .addParameter("order_address_drop_city", sharedPresencesUtility.getorder_address_drop_city(getApplicationContext()))
                            .addParameter("order_address_drop_state", sharedPresencesUtility.getorder_address_drop_state(getApplicationContext()))
                            .addParameter("order_address_drop_zip", sharedPresencesUtility.getorder_address_drop_zip(getApplicationContext()))
                            .addParameter("order_address_drop_email", sharedPresencesUtility.getorder_address_drop_email(getApplicationContext()))
                            .addParameter("order_address_drop_phone", sharedPresencesUtility.getorder_address_drop_phone(getApplicationContext()))
                            .addParameter("order_address_drop_type", sharedPresencesUtility.getorder_address_drop_type(getApplicationContext()))
                            .addParameter("order_address_confirmation", sharedPresencesUtility.getorder_address_confirmation(getApplicationContext()))
                            .addParameter("order_type", sharedPresencesUtility.getorder_type(getApplicationContext()))
                            .addParameter("order_pickup_date", sharedPresencesUtility.getorder_pickup_date(getApplicationContext()))
                            .addParameter("order_pickup_time", sharedPresencesUtility.getorder_pickup_time(getApplicationContext()))
                            .addParameter("order_pickup_method", sharedPresencesUtility.getorder_pickup_method(getApplicationContext()))
                            .addParameter("order_pickup_method_details", sharedPresencesUtility.getorder_pickup_method_details(getApplicationContext()))
                            .addParameter("order_item_value", sharedPresencesUtility.getorder_item_value(getApplicationContext()))
                            .addParameter("order_total_value",  String.format("%.2f",new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))))
                            .addParameter("order_tip",  String.format("%.2f",Double.parseDouble(tip_amount.getText().toString().trim().substring(2))))
                            .addParameter("order_item_fragile", sharedPresencesUtility.getorder_item_fragile(getApplicationContext()))
                            .addParameter("order_item_sign", sharedPresencesUtility.getorder_item_sign(getApplicationContext()))
                            .addParameter("order_item_adult_sign", sharedPresencesUtility.getorder_item_adult_sign(getApplicationContext()))
                            .addParameter("order_item_insurance", sharedPresencesUtility.getorder_item_insurance(getApplicationContext()))
                            .addParameter("order_item_package_type", sharedPresencesUtility.getorder_item_package_type(getApplicationContext()))
                            .addParameter("request_type", sharedPresencesUtility.getrequest_type(getApplicationContext()))
                            .addParameter("order_stamp_qty", sharedPresencesUtility.getorder_stamp_qty(getApplicationContext()))
                            .addParameter("order_device_from", "android")
                            .addParameter("order_date", new SimpleDateFormat("MM-dd-yyyy").format(Calendar.getInstance().getTime()))
                            .addParameter("order_liquid", sharedPresencesUtility.getorder_liquid(getApplicationContext()))
                            .addParameter("addressbatch", sharedPresencesUtility.getBatchOrderData(getApplicationContext()))
                            .addParameter("notes", sharedPresencesUtility.getpersonal_note(getApplicationContext()))
                            .addParameter("order_coupon",coupon_code)
                            .addParameter("order_discount", String.valueOf(promo_amount))
                            .addParameter("order_payment_type", String.valueOf(payment_type))
                            .setMaxRetries(2)
                            .startUpload();

                }else {
                    // Without an image the order goes as a plain form post, and its reply is
                    // handled in the listener below.
                    showProgressBar();
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, orderrequesturl,
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("Response",response);
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                        String ResponseCode = jsonObject.getString("ResponseCode");
                                        String ResponseMessage = jsonObject.getString("ResponseMessage");

                                        Log.d("Response", response);
                                        if (ResponseCode.equals("200")) {
                                            hideProgressBar();
                                            // Order number, pickup time, Sunday flag and pickup
                                            // date are copied into the intent before the stored
                                            // values are cleared, since clearing first would pass
                                            // empty strings.
                                            String order_number = jsonObject.getString("order_number");
                                            Intent m = new Intent(getApplicationContext(),ThankYouActivity.class);
                                            m.putExtra("time_slot",sharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                                            m.putExtra("sunday",sharedPresencesUtility.getorder_pickup_date_sunday(getApplicationContext()));
                                            m.putExtra("order_date",sharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                                            m.putExtra("order_id",order_number);
                                            // Resets the stored order fields so the next order
                                            // starts empty; order_address_confirmation,
                                            // request_type, order_stamp_qty and order_liquid are
                                            // not reset here.
                                            sharedPresencesUtility.setorder_item_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_image(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_desc(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_product_height(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_product_length(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_product_width(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_title(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_name(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_city(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_state(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_email(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_phone(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_zip(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_date(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_time(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_method(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_method_details(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_value(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_total_value(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_fragile(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_sign(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_adult_sign(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_insurance(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_package_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_date_sunday(getApplicationContext(),"");
                                            sharedPresencesUtility.setpersonal_note(getApplicationContext(),"");
                                            // Also clears the batch address data, which is stored
                                            // separately.
                                            clearShadredPrefData();
                                            startActivity(m);
                                            // finishAffinity closes this activity and those below
                                            // it in the task, so going back from the thank-you
                                            // screen does not return to the order flow.
                                            finishAffinity();

                                        }else {
                                            hideProgressBar();
                                            // A non-200 reply keeps the user on this screen with
                                            // the server's message.
                                            Snackbar.make(mainlayout, ResponseMessage , Snackbar.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        // A reply that is not JSON or lacks ResponseCode or
                                        // ResponseMessage only hides the progress bar.
                                        e.printStackTrace();
                                        hideProgressBar();

                                    }

                                }
                            },
                            new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("Error.Response",error.toString());
                                    hideProgressBar();
                                }

                            }) {
                        //adding parameters to the request
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("accesstoken", sharedPresencesUtility.getAccessToken(getApplicationContext()));
                            params.put("order_item_type", sharedPresencesUtility.getorder_item_type(getApplicationContext()));
                            params.put("order_item_desc", sharedPresencesUtility.getorder_item_desc(getApplicationContext()));
                            params.put("order_product_width", sharedPresencesUtility.getorder_product_width(getApplicationContext()));
                            params.put("order_product_length", sharedPresencesUtility.getorder_product_length(getApplicationContext()));
                            params.put("order_product_height", sharedPresencesUtility.getorder_product_height(getApplicationContext()));
                            params.put("order_address_pickup_title", sharedPresencesUtility.getorder_address_pickup_title(getApplicationContext()));
                            params.put("order_address_pickup_name", sharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()));
                            params.put("order_address_pickup", sharedPresencesUtility.getorder_address_pickup(getApplicationContext()));
                            params.put("order_address_pickup_city", sharedPresencesUtility.getorder_address_pickup_city(getApplicationContext()));
                            params.put("order_address_pickup_state", sharedPresencesUtility.getorder_address_pickup_state(getApplicationContext()));
                            params.put("order_address_pickup_email", sharedPresencesUtility.getorder_address_pickup_email(getApplicationContext()));
                            params.put("order_address_pickup_phone", sharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()));
                            params.put("order_address_pickup_type", sharedPresencesUtility.getorder_address_pickup_type(getApplicationContext()));
                            params.put("order_address_pickup_zip", sharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()));
                            params.put("order_address_drop_title", sharedPresencesUtility.getorder_address_drop_title(getApplicationContext()));
                            params.put("order_address_drop_name", sharedPresencesUtility.getorder_address_drop_name(getApplicationContext()));
                            params.put("order_address_drop", sharedPresencesUtility.getorder_address_drop(getApplicationContext()));
                            params.put("order_address_drop_city", sharedPresencesUtility.getorder_address_drop_city(getApplicationContext()));
                            params.put("order_address_drop_state", sharedPresencesUtility.getorder_address_drop_state(getApplicationContext()));
                            params.put("order_address_drop_zip", sharedPresencesUtility.getorder_address_drop_zip(getApplicationContext()));
                            params.put("order_address_drop_email", sharedPresencesUtility.getorder_address_drop_email(getApplicationContext()));
                            params.put("order_address_drop_phone", sharedPresencesUtility.getorder_address_drop_phone(getApplicationContext()));
                            params.put("order_address_drop_type", sharedPresencesUtility.getorder_address_drop_type(getApplicationContext()));
                            params.put("order_address_confirmation", sharedPresencesUtility.getorder_address_confirmation(getApplicationContext()));
                            params.put("order_type", sharedPresencesUtility.getorder_type(getApplicationContext()));
                            params.put("order_pickup_date", sharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                            params.put("order_pickup_time", sharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                            params.put("order_pickup_method", sharedPresencesUtility.getorder_pickup_method(getApplicationContext()));
                            params.put("order_pickup_method_details", sharedPresencesUtility.getorder_pickup_method_details(getApplicationContext()));
                            params.put("order_item_value", sharedPresencesUtility.getorder_item_value(getApplicationContext()));
                            params.put("order_total_value",  String.format("%.2f",new_price+Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                            params.put("order_tip",  String.format("%.2f",Double.parseDouble(tip_amount.getText().toString().trim().substring(2))));
                            params.put("order_item_fragile", sharedPresencesUtility.getorder_item_fragile(getApplicationContext()));
                            params.put("order_item_sign", sharedPresencesUtility.getorder_item_sign(getApplicationContext()));
                            params.put("order_item_adult_sign", sharedPresencesUtility.getorder_item_adult_sign(getApplicationContext()));
                            params.put("order_item_insurance", sharedPresencesUtility.getorder_item_insurance(getApplicationContext()));
                            params.put("order_item_package_type", sharedPresencesUtility.getorder_item_package_type(getApplicationContext()));
                            params.put("request_type", sharedPresencesUtility.getrequest_type(getApplicationContext()));
                            params.put("order_stamp_qty", sharedPresencesUtility.getorder_stamp_qty(getApplicationContext()));
                            params.put("order_device_from", "android");
                            params.put("order_date", new SimpleDateFormat("MM-dd-yyyy").format(Calendar.getInstance().getTime()));
                            params.put("order_liquid", sharedPresencesUtility.getorder_liquid(getApplicationContext()));
                            params.put("addressbatch", sharedPresencesUtility.getBatchOrderData(getApplicationContext()));
                            params.put("notes", sharedPresencesUtility.getpersonal_note(getApplicationContext()));
                            params.put("order_coupon", coupon_code);
                            params.put("order_discount", String.valueOf(promo_amount));
                            params.put("order_payment_type", String.valueOf(payment_type));

                            return params;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            0,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(stringRequest);
                    stopWhenDone(queue);
                }
            } catch (Exception exc) {
                Log.d("mulipart_exception", ""+exc.getMessage());
                Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else {
            Snackbar.make(mainlayout,R.string.notify_offline, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProgress(int progress) {
        showProgressBar();
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    @Override
    public void onError(Exception exception) {
        hideProgressBar();
        Log.d("exception", ""+exception.getLocalizedMessage());
        Toast.makeText(this,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        hideProgressBar();
        // The first log prints the array's default string form; the second decodes the bytes with
        // the platform default charset, as the parse below does.
        Log.i("Serverwalaresponce",String.valueOf(serverResponseBody));
        Log.i("##Serverwalaresponce",new String(serverResponseBody));
         JSONObject jsonObject = null;
           try {
                   jsonObject = new JSONObject(new String(serverResponseBody));
                   String ResponseCode = jsonObject.getString("ResponseCode");
                   String ResponseMessage = jsonObject.getString("ResponseMessage");

                   Log.d("Response", new String(serverResponseBody));
                  if (ResponseCode.equals("200")) {
                      // The extras are read before the stored order fields are cleared, so
                      // ThankYouActivity gets the real pickup details.
                      String order_number = jsonObject.getString("order_number");
                      Intent m = new Intent(getApplicationContext(),ThankYouActivity.class);
                      m.putExtra("time_slot",sharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                      m.putExtra("sunday",sharedPresencesUtility.getorder_pickup_date_sunday(getApplicationContext()));
                      m.putExtra("order_date",sharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                      m.putExtra("order_id",order_number);
                      sharedPresencesUtility.setorder_item_type(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_image(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_desc(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_product_height(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_product_length(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_product_width(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_title(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_name(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_city(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_state(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_email(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_phone(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_type(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_pickup_zip(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_pickup_date(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_pickup_time(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_pickup_method(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_pickup_method_details(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_value(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_total_value(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_fragile(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_sign(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_adult_sign(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_insurance(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_item_package_type(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_type(getApplicationContext(),"");
                      sharedPresencesUtility.setorder_pickup_date_sunday(getApplicationContext(),"");
                      sharedPresencesUtility.setpersonal_note(getApplicationContext(),"");
                      clearShadredPrefData();
                      startActivity(m);
                      finishAffinity();

                  }else {
                      hideProgressBar();
                      Snackbar.make(mainlayout, ResponseMessage , Snackbar.LENGTH_LONG).show();
                  }

           } catch (JSONException e) {
                   // An unparseable reply hides the progress bar and shows a generic toast.
                   e.printStackTrace();
                   hideProgressBar();
                   Log.d("exception", e.getLocalizedMessage());
                   Toast.makeText(this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();

           }


    }

    @Override
    public void onCancelled() {
        hideProgressBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers the receiver and each pause in onPause unregisters it, so the two
        // calls stay paired across lifecycle cycles.
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

    /**
     * Copies the content at contentUri into a file named after the URI's last path segment in the
     * external storage root and returns that file's absolute path, or null when no name can be
     * taken. Example: a URI path ending in "/images/photo.jpg" gives a file named photo.jpg. The
     * path is returned even if the copy failed, since copy only prints its exceptions.
     */
    public static String getFilePathFromURI(Context context, Uri contentUri){
        String fileName = getFileName(contentUri);
        if (!TextUtils.isEmpty(fileName)) {
            // The name comes straight from the URI, so a file of that name already in the external
            // storage root is overwritten by the FileOutputStream in copy.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + fileName);
            copy(context, contentUri, file);
            return file.getAbsolutePath();
        }
        return null;
    }
    /**
     * Takes the text after the last '/' of the URI path; a null URI or a path with no '/' gives
     * null, and a path ending in '/' gives an empty name, which getFilePathFromURI treats as no
     * name.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Streams srcUri into dstFile with IoUtils.copy; try-with-resources closes both streams. Every
     * exception is printed, not thrown, so callers cannot tell whether the file was written.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
            // openInputStream can return null, in which case the destination file is never opened
            // or written.
            if (inputStream == null) return;
            try (OutputStream outputStream = new FileOutputStream(dstFile)) {
                IoUtils.copy(inputStream, outputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the batch address data is cleared here; the single-order fields are reset one by one by
     * the success handlers before this is called.
     */
    public void clearShadredPrefData(){
        sharedPresencesUtility.setBatchOrderData(getApplicationContext(),"");
    }

    /**
     * Suggests a tip from the price before tip, in bands whose lower bounds are inclusive: under
     * 10 gives 2.00, then 3, 4, 5 and 6 for each 5-dollar step up to 30, 8 for 30 to 40, then 2
     * more per 10-dollar band up to 20.00 for 90 to 100, and 25.00 from 100 up. Examples: 9.99
     * gives 2.00, 10.00 gives 3.00, 52.50 gives 12.00. Each text keeps the "$ " prefix that the
     * tip parses strip.
     */
    void settippingamount(double new_amount){
       if (new_amount<10){
           tip_amount.setText("$ 2.00");
       }else if (new_amount>=10 && new_amount<15){
           tip_amount.setText("$ 3.00");
       }else if (new_amount>=15 && new_amount<20){
           tip_amount.setText("$ 4.00");
       }else if (new_amount>=20 && new_amount<25){
           tip_amount.setText("$ 5.00");
       }else if (new_amount>=25 && new_amount<30){
           tip_amount.setText("$ 6.00");
       }else if (new_amount>=30 && new_amount<40){
           tip_amount.setText("$ 8.00");
       }else if (new_amount>=40 && new_amount<50){
           tip_amount.setText("$ 10.00");
       }else if (new_amount>=50 && new_amount<60){
           tip_amount.setText("$ 12.00");
       }else if (new_amount>=60 && new_amount<70){
           tip_amount.setText("$ 14.00");
       }else if (new_amount>=70 && new_amount<80){
           tip_amount.setText("$ 16.00");
       }else if (new_amount>=80 && new_amount<90){
           tip_amount.setText("$ 18.00");
       }else if (new_amount>=90 && new_amount<100){
           tip_amount.setText("$ 20.00");
       }else {
           tip_amount.setText("$ 25.00");
       }
    }

}

/*
 * Shows the full details of one order, reloaded from a remote API every time the screen resumes.
 * onCreate binds the views and reads the order id from the launching intent, and onResume passes
 * that id to fetchSingleOrder. fetchSingleOrder enqueues a Retrofit call; its success callback
 * fills the text fields and checkboxes and wires click handlers for tracking, the item image and
 * rescheduling. It also builds the list of item names and the list of addresses, each shown in its
 * own RecyclerView. onBackPressed opens MainActivity when this screen is the last one in its task.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.ConfirmAddressAdapter;
import com.alrimex.delivereaseuser.adapter.OrderItemsAdapter;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.model.BatchAddress;
import com.alrimex.delivereaseuser.model.OrderData;
import com.alrimex.delivereaseuser.model.SingleOrderResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no state across loads except the views, the order id and the last image name; each fetch
 * overwrites what the previous one displayed.
 */
public class OrderDetailsActivity extends BaseActivity {

    /**
     * Plain TextViews; track, reschedule_button and item_image get click listeners and act as
     * buttons once an order has loaded.
     */
    TextView header, order_ID,pickup_method,package_type,sender_name,
    item_desc,order_date,package_dimension,item_value,order_amount,
    payment_type,tracking_no,item_image,pickup_date,time_slot,sender_phone,
    sender_address,track,status,reschedule_button,reschedule_text;
    Location mLocation;
    ImageView back;
    LinearLayout loader_layout,reschedule_layout;
    /**
     * Image name from the most recent response, read later by the item_image click handler.
     */
    String order_image;

    CheckBox fragile_item,signature,adult_signature,insurance;

    ConfirmAddressAdapter confirmAddressAdapter;
    OrderItemsAdapter orderItemsAdapter;
    RecyclerView recyclerView,address_recycler;

    private GoogleMap mMap;
    MarkerOptions markerOptions;

    /**
     * Batch stop entries from the response, each a '#'-separated record parsed into
     * addressDataList.
     */
    List<BatchAddress>batchAddresses;
    List<AddressData>addressDataList;
    /**
     * item_name is replaced by a fixed-size list on each successful load.
     */
    List<String> item_name = new ArrayList<>(), item_qty = new ArrayList<>();

    /**
     * Read once in onCreate and reused by every onResume fetch.
     */
    String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);

        header = findViewById(R.id.header);
        order_ID = findViewById(R.id.order_id);
        order_date = findViewById(R.id.order_date);
        package_dimension = findViewById(R.id.package_dimension);
        package_type = findViewById(R.id.package_type);
        item_desc = findViewById(R.id.item_desc);
        item_image = findViewById(R.id.item_image);
        order_amount = findViewById(R.id.order_amount);
        pickup_date = findViewById(R.id.pickup_date);
        time_slot = findViewById(R.id.time_slot);
        sender_name = findViewById(R.id.sender_name);
        sender_phone = findViewById(R.id.sender_phone);
        sender_address = findViewById(R.id.sender_address);
        tracking_no = findViewById(R.id.tracking_no);
        item_value = findViewById(R.id.item_value);
        payment_type = findViewById(R.id.payment_type);
        pickup_method = findViewById(R.id.pickup_method);
        track = findViewById(R.id.track);
        reschedule_layout = findViewById(R.id.reschedule_layout);
        reschedule_button = findViewById(R.id.reschedule_button);
        reschedule_text = findViewById(R.id.reschedule_text);
        loader_layout = findViewById(R.id.loader_layout);
        fragile_item = findViewById(R.id.fragile_checkbox);
        signature = findViewById(R.id.signature_checkbox);
        adult_signature = findViewById(R.id.adult_signature_checkbox);
        insurance = findViewById(R.id.insurance_checkbox);
        status = findViewById(R.id.status);

        header.setText("Order Details");
        back = findViewById(R.id.back);

        recyclerView = findViewById(R.id.recycler_item);
        address_recycler = findViewById(R.id.address_recycler);

        recyclerView.setHasFixedSize(true);
        address_recycler.setHasFixedSize(true);

        LinearLayoutManager itemsLayoutManager = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager addressLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(itemsLayoutManager);
        address_recycler.setLayoutManager(addressLayoutManager);

        // Key "order_id" must be supplied by the caller; SenderInfoActivity is launched with the
        // same key in the reschedule handler below.
        order_id = getIntent().getStringExtra("order_id");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate makes returning from an opened screen, such as the
        // reschedule one, reload the order.
        fetchSingleOrder(order_id);
    }

    /**
     * Shows the loader, sends the request, and on a "200" response fills every view from the first
     * OrderData in the list; other outcomes only show a toast.
     */
    public void fetchSingleOrder(final String order_id)
    {
        // The loader stays visible until a response with code "200" arrives; failure and non-200
        // paths leave it shown.
        loader_layout.setVisibility(View.VISIBLE);

        // A new Retrofit client and service are built on each call rather than cached.
        RequestInterface request = new Retrofit.Builder()
                .baseUrl("https://parcel-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RequestInterface.class);

        final Call<SingleOrderResponse> call = request.SINGLE_DATA_CALL(""+order_id);
        showProgressBar();
        // Retrofit delivers these callbacks on the Android main thread, so views are updated
        // directly inside them.
        call.enqueue(new Callback<SingleOrderResponse>() {
            @Override
            public void onResponse(Call<SingleOrderResponse> call, Response<SingleOrderResponse> response) {
                // Hidden in both onResponse and onFailure so the progress indicator never outlives
                // the request.
                hideProgressBar();

                SingleOrderResponse singleOrderResponse = response.body();
                // An HTTP error status goes to the final else; a successful status with an empty
                // body falls through with no message.
                if (response.isSuccessful()){
                    if (singleOrderResponse != null){
                        String responseCode = singleOrderResponse.getResponseCode();
                        String responseMessage = singleOrderResponse.getResponseMessage();

                        // The API reports its own result code inside the body; any value other
                        // than "200" shows the generic toast further down.
                        if (responseCode.equals("200")){
                            loader_layout.setVisibility(View.GONE);
                            final List<OrderData> orderDataList = singleOrderResponse.getOrderDataList();
                            // Only the first order in the list is displayed.
                            final OrderData orderData = orderDataList.get(0);

                            Log.d("###order_data",orderData.toString());

                            order_ID.setText(orderData.getTracking_id());

                            // A non-empty carrier tracking id shows the track button; otherwise
                            // the button is hidden and a placeholder text is shown.
                            if (!orderData.getOrder_tracking_id().isEmpty()){
                                tracking_no.setText(orderData.getOrder_tracking_id());
                                track.setVisibility(View.VISIBLE);

                                track.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An explicit tracking link from the order wins; without
                                        // one, a carrier tracking page is opened with the tracking
                                        // number currently shown in tracking_no.
                                        if (orderData.getOrder_tracking_link().isEmpty()){
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tools.usps.com/go/TrackConfirmAction?tLabels="+tracking_no.getText().toString().trim())));
                                        }
                                        else {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderData.getOrder_tracking_link().trim())));
                                        }
                                    }
                                });
                            }
                            else {
                                track.setVisibility(View.GONE);
                                tracking_no.setText("Will be posted shortly");
                            }

                            // Keeps only the text before the first space, so a value such as "day
                            // time" shows as "day"; a value without a space is shown unchanged.
                            if (orderData.getOrder_date_by_users().indexOf(" ")!=-1)
                            {
                                order_date.setText(orderData.getOrder_date_by_users().substring(0,orderData.getOrder_date_by_users().indexOf(" ")));
                            }
                            else {
                                order_date.setText(orderData.getOrder_date_by_users());
                            }



                            // A missing package type means the envelope default, so dimensions are
                            // shown as N/A; otherwise they read length x width x height, e.g. "10
                            // x 8 x 4".
                            if (!orderData.getOrder_item_package_type().isEmpty()){
                                package_type.setText(orderData.getOrder_item_package_type());

                                package_dimension.setText(orderData.getOrder_product_length()+" x "+orderData.getOrder_product_width()+" x "+orderData.getOrder_product_height());
                            }
                            else {
                                package_type.setText("Manila Envelope");
                                package_dimension.setText("N/A");
                            }

                            item_value.setText(orderData.getOrder_item_value());


                            if (!orderData.getOrder_item_desc().isEmpty()){
                                item_desc.setText(orderData.getOrder_item_desc());
                            }
                            else {
                                item_desc.setText("N/A");
                            }

                            if (!orderData.getOrder_payment_type().isEmpty()){
                                payment_type.setText(orderData.getOrder_payment_type());
                            }
                            else {
                                payment_type.setText("N/A");
                            }

                            // Stored in a field so the click handler reads the value from the
                            // latest load.
                            order_image = orderData.getImage_name();

                            item_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty image name shows a toast instead of opening the
                                    // image viewer.
                                    if (!order_image.isEmpty()){
                                        Intent intent = new Intent(getApplicationContext(),ViewImageActivity.class);
                                        intent.putExtra("image",order_image);
                                        startActivity(intent);
                                    }
                                    else {
                                        Toast.makeText(OrderDetailsActivity.this, "No Image available for this order", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            try {
                                // Formats to two decimals, e.g. "12.5" becomes "$ 12.50", using
                                // the device's default locale; a non-numeric value throws and the
                                // raw text is shown instead.
                                order_amount.setText("$ "+String.format("%.2f",Double.parseDouble(orderData.getOrder_total_value())));
                            }
                            catch (Exception e)
                            {
                                Log.d("amount_exception",e.getLocalizedMessage());
                                order_amount.setText("$ "+orderData.getOrder_total_value());
                            }





                            pickup_date.setText(orderData.getOrder_date());

                            time_slot.setText(orderData.getOrder_time());

                            pickup_method.setText(orderData.getOrder_pickup_method());

                            // Hidden first so a reload for an order that is no longer unsuccessful
                            // does not keep the reschedule panel from an earlier load.
                            reschedule_layout.setVisibility(View.GONE);
                            // Order status "2" or "3" takes precedence over the refund status,
                            // which in turn takes precedence over the item status; this runs after
                            // the tracking block, so the refunded branch overrides the tracking
                            // text and button set there.
                            if (orderData.getOrder_status().equals("2") || orderData.getOrder_status().equals("3")){
                                status.setText("Pickup Unsuccessful");
                                reschedule_layout.setVisibility(View.VISIBLE);

                                if (!orderData.getOrder_declined_reason().isEmpty()){
                                    reschedule_text.setText("Sorry, our driver was unable to pick up your item(s) due to "+orderData.getOrder_declined_reason());
                                }
                                else {
                                    reschedule_text.setText("Sorry, our driver was unable to pick up your item(s).");
                                }

                                // Reschedule passes the order's tracking id under "order_id", the
                                // same value shown as the order id at the top.
                                reschedule_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(),SenderInfoActivity.class);
                                        intent.putExtra("task","change");
                                        intent.putExtra("activity","order");
                                        intent.putExtra("order_id",orderData.getTracking_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                            else if (orderData.getOrder_refund_status().equals("2")){
                                status.setText("Refunded");
                                tracking_no.setText("N/A");
                                track.setVisibility(View.GONE);
                            }
                            else {
                                // Item status "1" to "4" map to the four labels; any other value
                                // falls back to awaiting pickup.
                                if (orderData.getOrder_item_status().equals("1")){
                                    status.setText("Awaiting Item Pickup");
                                }
                                else if (orderData.getOrder_item_status().equals("2")){
                                    status.setText("Item Picked up");
                                }
                                else if(orderData.getOrder_item_status().equals("3")){
                                    status.setText("Item Delivered");
                                }
                                else if(orderData.getOrder_item_status().equals("4")){
                                    status.setText("Item Shipped");
                                }
                                else {
                                    status.setText("Awaiting Item Pickup");
                                }
                            }


                            sender_name.setText(orderData.getOrder_address_pickup_name());

                            sender_phone.setText(orderData.getOrder_address_pickup_phone());

                            sender_address.setText(orderData.getPickup_address()+", "+orderData.getPickup_city()+", "+orderData.getPickup_state()+" "+orderData.getPickup_zipcode());

                            // Item names come from a comma-separated string, e.g. "Books,Shoes"
                            // gives two rows; an empty string gives one row with empty text.
                            item_name = Arrays.asList(orderData.getOrder_item_type().trim().split(","));
                            Log.d("item_size", "" + item_name.size());

                            orderItemsAdapter = new OrderItemsAdapter(item_name, getApplicationContext());
                            recyclerView.setAdapter(orderItemsAdapter);

                            Log.d("#@odrData", "onCreate: " + orderData.toString());

                            if (orderDataList != null){
                                // Each flag counts as set only when its value is "2"; any other
                                // value clears the checkbox, so a reload never keeps an earlier
                                // checked state.
                                if (orderDataList.get(0).getOrder_item_fragile().equals("2"))
                                {
                                    fragile_item.setChecked(true);
                                }
                                else {
                                    fragile_item.setChecked(false);
                                }

                                if (orderDataList.get(0).getOrder_item_sign().equals("2"))
                                {
                                    signature.setChecked(true);
                                }
                                else {
                                    signature.setChecked(false);
                                }

                                if (orderDataList.get(0).getOrder_item_adult_sign().equals("2"))
                                {
                                    adult_signature.setChecked(true);
                                }
                                else {
                                    adult_signature.setChecked(false);
                                }

                                if (orderDataList.get(0).getOrder_item_insurance().equals("2"))
                                {
                                    insurance.setChecked(true);
                                }
                                else {
                                    insurance.setChecked(false);
                                }

                                // Rebuilt on every load; a batch order with a null or empty
                                // address list ends up with an empty list and an empty address
                                // view.
                                addressDataList = new ArrayList<>();

                                if (orderDataList.get(0).getOrder_type().equals("batch")){
                                    if (!(orderDataList.get(0).getBatchAddresses() == null))
                                    {
                                        if (!(orderDataList.get(0).getBatchAddresses().size() == 0)){
                                            for (int i=0;i<orderDataList.get(0).getBatchAddresses().size();i++)
                                            {
                                                batchAddresses = orderDataList.get(0).getBatchAddresses();
                                            }
                                            Log.d("@#batchAddress", "onResponse: " + batchAddresses);

                                            for (int i=0;i<batchAddresses.size();i++)
                                            {
                                                // Fields: title#company#name#address#city#state#zipcode#email#phone
                                                String[] fields = batchAddresses.get(i).getBatchAdd().split("#", -1);

                                                // Splitting with limit -1 keeps trailing empty
                                                // fields, so "a#b#c#d#e#f#g##" yields nine parts
                                                // instead of seven; records with fewer than nine
                                                // parts are skipped and parts after the ninth are
                                                // ignored.
                                                if (fields != null && fields.length > 8)
                                                {
                                                    AddressData addressData = new AddressData();
                                                    addressData.setTitle(fields[0]);
                                                    addressData.setCompname(fields[1]);
                                                    addressData.setUsername(fields[2]);
                                                    addressData.setAddress(fields[3]);
                                                    addressData.setCity(fields[4]);
                                                    addressData.setState(fields[5]);
                                                    addressData.setZipcode(fields[6]);
                                                    addressData.setEmail(fields[7]);
                                                    addressData.setPhone(fields[8]);

                                                    addressDataList.add(addressData);
                                                }
                                            }
                                        }
                                    }
                                }

                                else {
                                    // Non-batch orders show a single address built from the pickup
                                    // fields, with no company name set.
                                    AddressData addressData = new AddressData();
                                    addressData.setTitle(orderDataList.get(0).getOrder_address_pickup_title());
                                    addressData.setUsername(orderDataList.get(0).getOrder_address_pickup_name());
                                    addressData.setAddress(orderDataList.get(0).getPickup_address());
                                    addressData.setCity(orderDataList.get(0).getPickup_city());
                                    addressData.setState(orderDataList.get(0).getPickup_state());
                                    addressData.setZipcode(orderDataList.get(0).getPickup_zipcode());
                                    addressData.setEmail(orderDataList.get(0).getOrder_address_pickup_email());
                                    addressData.setPhone(orderDataList.get(0).getOrder_address_pickup_phone());

                                    addressDataList.add(addressData);
                                }

                                ConfirmAddressAdapter adapter = new ConfirmAddressAdapter(OrderDetailsActivity.this,addressDataList);
                                address_recycler.setAdapter(adapter);
                            }
                            else {
                                // Shown when the order list is absent, using the API's own message
                                // text.
                                Toast.makeText(OrderDetailsActivity.this, ""+responseMessage, Toast.LENGTH_SHORT).show();
                            }


                        }

                        else {
                            // Reached for any response code other than "200".
                            Toast.makeText(OrderDetailsActivity.this, "Null object", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                else {
                    Toast.makeText(OrderDetailsActivity.this, "Cannot load at this moment.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingleOrderResponse> call, Throwable t) {
                // Called on network or conversion failure; no data is shown and the loader layout
                // stays visible.
                Toast.makeText(OrderDetailsActivity.this, "Cannot process at this moment.", Toast.LENGTH_SHORT).show();
                Log.d("#@failure", "onFailure: " + t.getMessage());
                hideProgressBar();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When this is the task's only activity, MainActivity is started with an empty "task"
        // extra so going back lands in the app rather than leaving it; in both branches this
        // screen is finished.
        if (isTaskRoot()){
            startActivity(new Intent(this,MainActivity.class).putExtra("task",""));
            finish();
        }
        else {
            finish();
        }
    }
}

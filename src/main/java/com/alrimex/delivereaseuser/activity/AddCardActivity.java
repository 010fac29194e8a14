/*
 * Takes a card payment for the order held in shared preferences, then submits that order. On
 * creation it fetches a payment client token. The next button opens the Braintree Drop-in screen
 * with that token, and the returned nonce, amount and customer id go to a checkout endpoint. Only
 * when checkout reports success does doorder send the stored order fields: as a Volley form POST,
 * or as a multipart upload when an order image path is stored, with that upload's outcome arriving
 * through the upload receiver's delegate callbacks. Either success path clears the stored order
 * fields and opens the thank-you screen.
 */
package com.alrimex.delivereaseuser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.IoUtils;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.alrimex.delivereaseuser.prefrence.SingleUploadBroadcastReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Acts as both the screen and the upload receiver's delegate. The delegate methods below serve
 * only the multipart branch of doorder, while the Volley requests handle their replies inline.
 * State passes between steps through fields: token goes from fetchtoken to submitPayment, and
 * paramsHash goes from onActivityResult to sendPayments.
 */
public class AddCardActivity extends BaseActivity implements SingleUploadBroadcastReceiver.Delegate
{

    /**
     * Request code used to start the Drop-in activity; onActivityResult ignores any result not
     * tagged with it.
     */
    private static final int REQUEST_CODE = 1234;

    /**
     * next starts the payment flow; total_price shows the stored order total.
     */
    TextView next,total_price;
    /**
     * Anchor view for the snackbars shown on an order failure or when offline.
     */
    RelativeLayout mainlayout;
    ImageView back;
    LinearLayout group_payment;
    /**
     * One receiver instance is reused for every upload. It is registered in onResume and
     * unregistered in onPause, and doorder points its delegate at this activity and sets its
     * upload id before starting an upload.
     */
    private final SingleUploadBroadcastReceiver uploadReceiver =
            new SingleUploadBroadcastReceiver();
    /**
     * Created in onCreate. The order-clearing setters are called through this instance, while the
     * getters are called statically on the class.
     */
    SharedPresencesUtility sharedPresencesUtility;
    /**
     * Endpoint shared by both submission branches of doorder, the form POST and the multipart
     * upload.
     */
    String orderrequesturl = "https://orders.example/deliveraseapi/orderrequest";
    /**
     * Form fields for the checkout request, filled in onActivityResult just before sendPayments
     * runs; null until a Drop-in result has been handled.
     */
    HashMap<String, String> paramsHash;

    /**
     * Order total copied from preferences when the Drop-in result is handled.
     */
    String amount;
    /**
     * Client token from fetchtoken. It is null until that request answers with code 200, and
     * submitPayment will not open Drop-in while it is null.
     */
    String token;
    /**
     * Wires the views and starts fetching the client token before the user can press next, so the
     * token is usually ready by the time submitPayment checks it. The fetch is asynchronous, and
     * the total is shown right after the call without waiting for it.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_card);


        mainlayout = findViewById(R.id.main_layout);
        back=findViewById(R.id.back);

        // The back arrow behaves like the system back button.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        total_price = findViewById(R.id.total_price);
        // Must exist before any success callback runs, because those callbacks clear the order
        // through this instance.
        sharedPresencesUtility=new SharedPresencesUtility(getApplicationContext());

        fetchtoken();
        // The stored string is shown as is, with no formatting or rounding; for example, a stored
        // total of "25.00" shows as "$ 25.00".
        total_price.setText("$ "+SharedPresencesUtility.getorder_total_value(getApplicationContext()));

        next = findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPayment();
            }
        });
    }

    /**
     * Opens the Drop-in payment screen with the fetched client token. It needs both a non-empty
     * stored total and a non-null token. If the token fetch has not yet succeeded, the user sees
     * the same amount toast as for a missing total. The result comes back to onActivityResult
     * under REQUEST_CODE.
     */
    private void submitPayment() {
        if (!SharedPresencesUtility.getorder_total_value(getApplicationContext()).isEmpty() && token != null) {
            // Only the client token goes to Drop-in; the amount is sent later, together with the
            // nonce, to the checkout endpoint.
            DropInRequest dropInRequest = new DropInRequest().clientToken(token);

            startActivityForResult(dropInRequest.getIntent(AddCardActivity.this), REQUEST_CODE);
        } else {
            Toast.makeText(this, "Enter a valid amount for payment", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts amount, nonce and custId from paramsHash to the checkout endpoint. Only when the
     * reply's success field reads "true" does it go on to doorder. The progress bar stays up for
     * the whole call and is hidden on every outcome: success, failure reply, unparsable JSON or
     * network error.
     */
    private void sendPayments() {

        showProgressBar();
        // A new request queue is made for each call and handed to stopWhenDone from the base
        // activity once the request is queued.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://payments.example/api/braintree/checkout.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i("Response", response);
                        try {
                            JSONObject successresponce = new JSONObject(response);
                            Log.e("REsponce", successresponce.toString());
                            // getString coerces non-string values, so both a JSON boolean true and
                            // the string "true" pass the check below. A missing key throws
                            // JSONException and lands in the catch.
                            String responseresult = successresponce.getString("success");
                            Log.i("Resp1", responseresult);
                            if (responseresult.equals("true")) {
                                hideProgressBar();
                                Toast.makeText(getApplicationContext(), "payment successful", Toast.LENGTH_LONG).show();
                                // Order submission starts only after the checkout reply confirms
                                // payment.
                                doorder();
                            } else {

                                // Any reply other than "true" shows a toast; nothing is retried,
                                // and the user stays on this screen.
                                Toast.makeText(getApplicationContext(), "payment failed", Toast.LENGTH_LONG).show();
                                hideProgressBar();
                            }
                        } catch (JSONException e) {
                            // An unparsable reply only hides the progress bar; no toast is shown.
                            e.printStackTrace();
                            hideProgressBar();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.d("Err", error.toString());
                        // Network and HTTP errors are logged and the progress bar hidden; no
                        // message reaches the user.
                        hideProgressBar();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // When getParams returns null, Volley sends no body. That happens only if a
                // request goes out before onActivityResult has filled paramsHash.
                if (paramsHash == null)
                    return null;

                // Copies paramsHash into a fresh map, so the body reflects its contents at the
                // moment Volley builds the request.
                Map<String, String> params = new HashMap<>();
                for (String key : paramsHash.keySet()) {
                    params.put(key, paramsHash.get(key));
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Declares form encoding, matching how Volley encodes the getParams map into the
                // body.
                Map<String, String>  params = new HashMap<>();
                params.put("Content-type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // The initial timeout is 0 ms. Volley's HurlStack passes it to HttpURLConnection, where 0
        // means no connect or read time limit.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
        stopWhenDone(queue);
    }

    /**
     * Asks the payment backend for a client token, sending the user's email and any stored
     * customer id. On responsecode "200" it keeps clientToken in token and saves clientId as the
     * stored customer id, which the checkout request later sends. Any other code is shown as a
     * toast.
     */
    private void fetchtoken() {

        showProgressBar();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://payments.example/api/braintree/main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i("Response", response);
                        try {
                            JSONObject successresponce = new JSONObject(response);
                            Log.e("REsponce", successresponce.toString());
                            // Because getString coerces, a numeric 200 and the string "200" both
                            // match the check below.
                            String responseresult = successresponce.getString("responsecode");
                            Log.i("Resp1", responseresult);
                            if (responseresult.equals("200")) {

                                hideProgressBar();
                                String id = successresponce.getString("clientId");
                                // Volley delivers replies on the main thread, the same thread on
                                // which submitPayment reads token.
                                token = successresponce.getString("clientToken");
                                // Overwrites the stored customer id with the backend's clientId;
                                // onActivityResult later reads it back as custId.
                                SharedPresencesUtility.setbraintree_customer_id(getApplicationContext(),id);



                            }
                            else
                            {
                                // The toast shows the raw response code, not a message.
                                Toast.makeText(getApplicationContext(),responseresult,Toast.LENGTH_LONG).show();
                                hideProgressBar();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON leaves token unset and hides the progress bar.
                            e.printStackTrace();
                            hideProgressBar();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.d("Error.Response", error.toString());
                        // On a network error token stays null, so the next button keeps showing
                        // the amount toast.
                        hideProgressBar();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley asks for the body, so the email and id are read from
                // preferences at send time.
                Map<String, String>  params = new HashMap<>();

                params.put("email", SharedPresencesUtility.getUserEmail(getApplicationContext()));
                // Sends the id saved from an earlier successful reply, if there is one.
                params.put("custId",SharedPresencesUtility.getbraintree_customer_id(getApplicationContext()));

                return params;
            }
        };
        // Same zero-timeout policy as the checkout request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
        stopWhenDone(queue);

    }

    /**
     * Retrofit description of the same token call that fetchtoken makes: a form-encoded POST to
     * braintree/main.php with custId and email fields, resolved against the base URL of whichever
     * Retrofit instance creates it.
     */
    public interface GetCustomerToken
    {
        @FormUrlEncoded
        @POST("braintree/main.php")
        Call<GetCustomerTokenJsonResponse> getJSON(@Field("custId") String custId,
                                                    @Field("email") String email
        );
    }

    /**
     * Gson shape of the token reply; its SerializedName keys match the keys fetchtoken reads by
     * hand.
     */
    public class GetCustomerTokenJsonResponse
    {
        @SerializedName("responsecode")
        @Expose
        private String responsecode;
        @SerializedName("clientToken")
        @Expose
        private String clientToken;
        @SerializedName("clientId")
        @Expose
        private String clientId;

        /**
         * An object built through this constructor starts with empty responsecode and clientId and
         * a null clientToken.
         */
        public GetCustomerTokenJsonResponse() {
            responsecode = "";
            clientToken = null;
            clientId = "";
        }

        public String getResponsecode() {
            return responsecode;
        }

        public void setResponsecode(String responsecode) {
            this.responsecode = responsecode;
        }

        public String getClientToken() {
            return clientToken;
        }

        public void setClientToken(String clientToken) {
            this.clientToken = clientToken;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

    }


    /**
     * Handles only REQUEST_CODE results. On RESULT_OK it takes the payment method nonce from the
     * Drop-in result, puts the stored total and customer id into paramsHash, and calls
     * sendPayments; the total is checked again at return time. A cancel shows a toast, and any
     * other code logs the exception carried in the Drop-in error extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);

                // The nonce, not card details, is what reaches the checkout endpoint.
                String nonce = result.getPaymentMethodNonce().getNonce();

                if (!SharedPresencesUtility.getorder_total_value(getApplicationContext()).isEmpty()) {
                    amount = SharedPresencesUtility.getorder_total_value(getApplicationContext());
                    String custId = SharedPresencesUtility.getbraintree_customer_id(getApplicationContext());

                    // Rebuilt on each successful Drop-in return, replacing the values from any
                    // earlier attempt.
                    paramsHash = new HashMap<>();
                    paramsHash.put("amount", amount);
                    paramsHash.put("nonce", nonce);
                    // custId is the id fetchtoken saved from the token reply.
                    paramsHash.put("custId",custId);
                    sendPayments();
                } else {
                    Toast.makeText(this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User canceled", Toast.LENGTH_SHORT).show();
            } else {

                // For other result codes the failure arrives as a serialized exception under the
                // Drop-in error key. It is only logged, and the user sees no message.
                Exception error = (Exception) data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
                Log.d("Err", error.toString());
            }
        }
    }


    /**
     * Submits the stored order and picks the transport by whether an order image path is stored.
     * With none, it sends a Volley form POST whose reply is handled inline; otherwise it starts a
     * multipart upload with the image as the order_image part, whose reply comes through
     * onCompleted. Both branches send the same fields, with order_type fixed to "single". If
     * CheckNetwork reports no connection, nothing is sent and a snackbar appears instead.
     */
    public void doorder() {
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            try {
                // A null path and an empty path both count as no image.
                if (SharedPresencesUtility.getorder_image(getApplicationContext())==null|| SharedPresencesUtility.getorder_image(getApplicationContext()).isEmpty())
                {

                    showProgressBar();
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

                    StringRequest postRequest = new StringRequest(Request.Method.POST, orderrequesturl,
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    // response
                                    Log.i("Response", response);
                                    try {
                                        JSONObject successresponce = new JSONObject(response);
                                        // Order replies use ResponseCode and ResponseMessage,
                                        // unlike the payment replies. Both keys must be present,
                                        // or the catch runs and only the progress bar is hidden.
                                        String responseresult = successresponce.getString("ResponseCode");
                                        String message = successresponce.getString("ResponseMessage");
                                        Log.d("Response", response);

                                        if (responseresult.equals("200")) {
                                            hideProgressBar();
                                            // The extras are read from preferences before the
                                            // clearing below, so the thank-you screen gets this
                                            // order's pickup time and dates.
                                            Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
                                            intent.putExtra("time_slot", SharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                                            intent.putExtra("sunday", SharedPresencesUtility.getorder_pickup_date_sunday(getApplicationContext()));
                                            intent.putExtra("order_date", SharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                                            // optString yields an empty string when the reply has
                                            // no order_number.
                                            intent.putExtra("order_id", successresponce.optString("order_number"));

                                            // Resets the stored order fields to empty strings so
                                            // the next order starts blank.
                                            sharedPresencesUtility.setorder_item_type(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_item_desc(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_product_height(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_product_length(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_product_width(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_address_pickup_title(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_name(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_address_pickup(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_city(getApplicationContext(), "");

                                            sharedPresencesUtility.setorder_address_pickup_state(getApplicationContext(),"");

                                            sharedPresencesUtility.setorder_address_pickup_email(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_address_pickup_phone(getApplicationContext(),"");

                                            sharedPresencesUtility.setorder_address_pickup_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_pickup_zip(getApplicationContext(),"");


                                            sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_address_drop(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(),"");


                                            sharedPresencesUtility.setorder_pickup_date(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_time(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_pickup_method(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_pickup_method_details(getApplicationContext(),"");


                                            sharedPresencesUtility.setorder_item_value(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_total_value(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_fragile(getApplicationContext(),"");

                                            sharedPresencesUtility.setorder_item_sign(getApplicationContext(), "");
                                            sharedPresencesUtility.setorder_item_adult_sign(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_item_insurance(getApplicationContext(),"");

                                            sharedPresencesUtility.setorder_item_package_type(getApplicationContext(),"");
                                            sharedPresencesUtility.setorder_type(getApplicationContext(),"");

                                            // The thank-you screen is started first, then
                                            // finishAffinity finishes this activity and those
                                            // below it in the task, so back from the thank-you
                                            // screen does not return into the order flow.
                                            startActivity(intent);
                                            finishAffinity();

                                        } else {

                                            hideProgressBar();
                                            // Shows the server's ResponseMessage and keeps the
                                            // stored order, so the user can submit again.
                                            Snackbar.make(mainlayout, message, Snackbar.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideProgressBar();
                                    }

                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // error
                                    Log.d("Error.Response", error.toString());
                                    // A network error only hides the progress bar; the stored
                                    // order is left intact.
                                    hideProgressBar();

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String>  params = new HashMap<>();
                            // All values are read from preferences when Volley builds the body,
                            // not when the request object is created.
                            params.put("accesstoken", sharedPresencesUtility.getAccessToken(getApplicationContext()));
                            params.put("order_item_type", SharedPresencesUtility.getorder_item_type(getApplicationContext()));
                            params.put("order_item_desc", SharedPresencesUtility.getorder_item_desc(getApplicationContext()));
                            params.put("order_product_width", SharedPresencesUtility.getorder_product_width(getApplicationContext()));
                            params.put("order_product_length", SharedPresencesUtility.getorder_product_length(getApplicationContext()));
                            params.put("order_product_height", SharedPresencesUtility.getorder_product_height(getApplicationContext()));
                            params.put("order_address_pickup_title", SharedPresencesUtility.getorder_address_pickup_title(getApplicationContext()));
                            params.put("order_address_pickup_name", SharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()));
                            params.put("order_address_pickup", SharedPresencesUtility.getorder_address_pickup(getApplicationContext()));
                            params.put("order_address_pickup_city", SharedPresencesUtility.getorder_address_pickup_city(getApplicationContext()));
                            params.put("order_address_pickup_state", SharedPresencesUtility.getorder_address_pickup_state(getApplicationContext()));
                            params.put("order_address_pickup_email", SharedPresencesUtility.getorder_address_pickup_email(getApplicationContext()));
                            params.put("order_address_pickup_phone", SharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()));
                            params.put("order_address_pickup_type", SharedPresencesUtility.getorder_address_pickup_type(getApplicationContext()));
                            params.put("order_address_pickup_zip", SharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()));
                            params.put("order_address_drop_title", SharedPresencesUtility.getorder_address_drop_title(getApplicationContext()));
                            params.put("order_address_drop_name", SharedPresencesUtility.getorder_address_drop_name(getApplicationContext()));
                            params.put("order_address_drop", SharedPresencesUtility.getorder_address_drop(getApplicationContext()));
                            params.put("order_address_drop_city", SharedPresencesUtility.getorder_address_drop_city(getApplicationContext()));
                            params.put("order_address_drop_state", SharedPresencesUtility.getorder_address_drop_state(getApplicationContext()));
                            params.put("order_address_drop_zip", SharedPresencesUtility.getorder_address_drop_zip(getApplicationContext()));
                            params.put("order_address_drop_email", SharedPresencesUtility.getorder_address_drop_email(getApplicationContext()));
                            params.put("order_address_drop_phone", SharedPresencesUtility.getorder_address_drop_phone(getApplicationContext()));
                            params.put("order_address_drop_type", SharedPresencesUtility.getorder_address_drop_type(getApplicationContext()));
                            params.put("order_address_confirmation", SharedPresencesUtility.getorder_address_confirmation(getApplicationContext()));
                            // Always sent as "single", whatever order type is stored.
                            params.put("order_type", "single");
                            params.put("order_pickup_date", SharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                            params.put("order_pickup_time", SharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                            params.put("order_pickup_method", SharedPresencesUtility.getorder_pickup_method(getApplicationContext()));
                            params.put("order_pickup_method_details", SharedPresencesUtility.getorder_pickup_method_details(getApplicationContext()));
                            params.put("order_item_value", SharedPresencesUtility.getorder_item_value(getApplicationContext()));
                            params.put("order_total_value", SharedPresencesUtility.getorder_total_value(getApplicationContext()));
                            params.put("order_item_fragile", SharedPresencesUtility.getorder_item_fragile(getApplicationContext()));
                            params.put("order_item_sign", SharedPresencesUtility.getorder_item_sign(getApplicationContext()));
                            params.put("order_item_adult_sign", SharedPresencesUtility.getorder_item_adult_sign(getApplicationContext()));
                            params.put("order_item_insurance", SharedPresencesUtility.getorder_item_insurance(getApplicationContext()));
                            params.put("order_item_package_type", SharedPresencesUtility.getorder_item_package_type(getApplicationContext()));
                            params.put("request_type", SharedPresencesUtility.getrequest_type(getApplicationContext()));
                            params.put("order_stamp_qty", SharedPresencesUtility.getorder_stamp_qty(getApplicationContext()));

                            return params;
                        }
                    };
                    // No retry policy is set here, so the order POST uses Volley's default policy
                    // rather than the zero-timeout one used for payment.
                    queue.add(postRequest);
                    stopWhenDone(queue);
                }
                else
                {
                    // Random id for this upload; the same id goes to the upload request and to the
                    // receiver.
                    final String uploadId = UUID.randomUUID().toString();
                    // Progress and completion arrive through the receiver's delegate callbacks
                    uploadReceiver.setDelegate(this);
                    uploadReceiver.setUploadID(uploadId);
                    // Carries the same fields as the Volley branch plus the image file.
                    // setMaxRetries(2) lets the upload service try up to twice more before
                    // reporting an error. Any exception raised while building or starting the
                    // upload is shown as a toast by the catch below.
                    new MultipartUploadRequest(this, uploadId, orderrequesturl)
                            .addFileToUpload(SharedPresencesUtility.getorder_image(getApplicationContext()), "order_image") //Adding file
                            .addParameter("accesstoken", SharedPresencesUtility.getAccessToken(getApplicationContext()))
                            .addParameter("order_item_type", SharedPresencesUtility.getorder_item_type(getApplicationContext()))
                            .addParameter("order_item_desc", SharedPresencesUtility.getorder_item_desc(getApplicationContext()))
                            .addParameter("order_product_width", SharedPresencesUtility.getorder_product_width(getApplicationContext()))
                            .addParameter("order_product_length", SharedPresencesUtility.getorder_product_length(getApplicationContext()))
                            .addParameter("order_product_height", SharedPresencesUtility.getorder_product_height(getApplicationContext()))
                            .addParameter("order_address_pickup_title", SharedPresencesUtility.getorder_address_pickup_title(getApplicationContext()))
                            .addParameter("order_address_pickup_name", SharedPresencesUtility.getorder_address_pickup_name(getApplicationContext()))
                            .addParameter("order_address_pickup", SharedPresencesUtility.getorder_address_pickup(getApplicationContext()))
                            .addParameter("order_address_pickup_city", SharedPresencesUtility.getorder_address_pickup_city(getApplicationContext()))
                            .addParameter("order_address_pickup_state", SharedPresencesUtility.getorder_address_pickup_state(getApplicationContext()))
                            .addParameter("order_address_pickup_email", SharedPresencesUtility.getorder_address_pickup_email(getApplicationContext()))
                            .addParameter("order_address_pickup_phone", SharedPresencesUtility.getorder_address_pickup_phone(getApplicationContext()))
                            .addParameter("order_address_pickup_type", SharedPresencesUtility.getorder_address_pickup_type(getApplicationContext()))
                            .addParameter("order_address_pickup_zip", SharedPresencesUtility.getorder_address_pickup_zip(getApplicationContext()))
                            .addParameter("order_address_drop_title", SharedPresencesUtility.getorder_address_drop_title(getApplicationContext()))
                            .addParameter("order_address_drop_name", SharedPresencesUtility.getorder_address_drop_name(getApplicationContext()))
                            .addParameter("order_address_drop", SharedPresencesUtility.getorder_address_drop(getApplicationContext()))
                            .addParameter("order_address_drop_city", SharedPresencesUtility.getorder_address_drop_city(getApplicationContext()))
                            .addParameter("order_address_drop_state", SharedPresencesUtility.getorder_address_drop_state(getApplicationContext()))
                            .addParameter("order_address_drop_zip", SharedPresencesUtility.getorder_address_drop_zip(getApplicationContext()))
                            .addParameter("order_address_drop_email", SharedPresencesUtility.getorder_address_drop_email(getApplicationContext()))
                            .addParameter("order_address_drop_phone", SharedPresencesUtility.getorder_address_drop_phone(getApplicationContext()))
                            .addParameter("order_address_drop_type", SharedPresencesUtility.getorder_address_drop_type(getApplicationContext()))
                            .addParameter("order_address_confirmation", SharedPresencesUtility.getorder_address_confirmation(getApplicationContext()))
                            .addParameter("order_type", "single")
                            .addParameter("order_pickup_date", SharedPresencesUtility.getorder_pickup_date(getApplicationContext()))
                            .addParameter("order_pickup_time", SharedPresencesUtility.getorder_pickup_time(getApplicationContext()))
                            .addParameter("order_pickup_method", SharedPresencesUtility.getorder_pickup_method(getApplicationContext()))
                            .addParameter("order_pickup_method_details", SharedPresencesUtility.getorder_pickup_method_details(getApplicationContext()))
                            .addParameter("order_item_value", SharedPresencesUtility.getorder_item_value(getApplicationContext()))
                            .addParameter("order_total_value", SharedPresencesUtility.getorder_total_value(getApplicationContext()))
                            .addParameter("order_item_fragile", SharedPresencesUtility.getorder_item_fragile(getApplicationContext()))
                            .addParameter("order_item_sign", SharedPresencesUtility.getorder_item_sign(getApplicationContext()))
                            .addParameter("order_item_adult_sign", SharedPresencesUtility.getorder_item_adult_sign(getApplicationContext()))
                            .addParameter("order_item_insurance", SharedPresencesUtility.getorder_item_insurance(getApplicationContext()))
                            .addParameter("order_item_package_type", SharedPresencesUtility.getorder_item_package_type(getApplicationContext()))
                            .addParameter("request_type", SharedPresencesUtility.getrequest_type(getApplicationContext()))
                            .addParameter("order_stamp_qty", SharedPresencesUtility.getorder_stamp_qty(getApplicationContext()))
                            .setMaxRetries(2)
                            .startUpload(); //Starting the upload

                }

            } catch (Exception exc) {
                //Toast message for error
                Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Offline: nothing is sent, and the stored order is left as it is.
            Snackbar.make(mainlayout, R.string.notify_offline, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress bar on every percentage update.
     */
    @Override
    public void onProgress(int progress) {
        showProgressBar();
    }

    /**
     * Byte-level progress is ignored; only the percentage overload reacts.
     */
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    /**
     * An upload failure only hides the progress bar, leaving the stored order and image path for
     * another try.
     */
    @Override
    public void onError(Exception exception) {

        hideProgressBar();
    }

    /**
     * Handles the multipart branch's server reply in the same way the Volley branch handles its
     * own, with one extra step: the stored image path is also cleared, so the next order without a
     * photo takes the form POST branch.
     */
    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody)
    {

        Log.i("Serverwalaresponce", String.valueOf(serverResponseCode));

        try {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            JSONObject successresponce = new JSONObject(new String(serverResponseBody));
            String responseresult = successresponce.getString("ResponseCode");
            String message = successresponce.getString("ResponseMessage");
            Log.d("Response", new String(serverResponseBody));

            if (responseresult.equals("200")) {
                hideProgressBar();
                Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
                intent.putExtra("time_slot", SharedPresencesUtility.getorder_pickup_time(getApplicationContext()));
                intent.putExtra("sunday", SharedPresencesUtility.getorder_pickup_date_sunday(getApplicationContext()));
                intent.putExtra("order_date", SharedPresencesUtility.getorder_pickup_date(getApplicationContext()));
                intent.putExtra("order_id", successresponce.optString("order_number"));
                sharedPresencesUtility.setorder_image(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_type(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_desc(getApplicationContext(), "");
                sharedPresencesUtility.setorder_product_height(getApplicationContext(), "");
                sharedPresencesUtility.setorder_product_length(getApplicationContext(), "");
                sharedPresencesUtility.setorder_product_width(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_title(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_name(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_city(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_state(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_email(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_phone(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_type(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_pickup_zip(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(), "");
                sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(), "");
                sharedPresencesUtility.setorder_pickup_date(getApplicationContext(), "");
                sharedPresencesUtility.setorder_pickup_time(getApplicationContext(), "");
                sharedPresencesUtility.setorder_pickup_method(getApplicationContext(), "");
                sharedPresencesUtility.setorder_pickup_method_details(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_value(getApplicationContext(), "");
                sharedPresencesUtility.setorder_total_value(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_fragile(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_sign(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_adult_sign(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_insurance(getApplicationContext(), "");
                sharedPresencesUtility.setorder_item_package_type(getApplicationContext(), "");
                sharedPresencesUtility.setorder_type(getApplicationContext(), "");
                startActivity(intent);
                finishAffinity();

            } else {

                hideProgressBar();
                Snackbar.make(mainlayout, message, Snackbar.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            // A malformed body only hides the progress bar; the stored order stays.
            e.printStackTrace();
            hideProgressBar();
        }

    }





    /**
     * A cancelled upload only hides the progress bar.
     */
    @Override
    public void onCancelled() {

        hideProgressBar();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each registration is matched by exactly one
        // unregister.
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

    /**
     * Copies the content behind a Uri into a file at the root of external storage, named after the
     * Uri path's last segment, and returns that file's absolute path. It returns null when no name
     * can be taken from the Uri. The path is returned even when copy could not read or write the
     * content, because copy swallows its errors. For example, a Uri with path /media/photo.jpg is
     * copied to photo.jpg at the external storage root.
     */
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        //copy file and send new file path
        String fileName = getFileName(contentUri);
        if (!TextUtils.isEmpty(fileName)) {
            // FileOutputStream replaces any existing file of the same name at that location.
            File copyFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
            copy(context, contentUri, copyFile);
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Takes the text after the last '/' of the Uri path. For example, /a/b/photo.jpg gives
     * photo.jpg, and a path ending in '/' gives an empty string, which getFilePathFromURI treats
     * as no name. A null Uri, or a path with no '/', yields null.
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
     * Streams the source content into dstFile with IoUtils.copy, and try-with-resources closes
     * both streams on every exit. If the resolver returns no stream, it returns before the output
     * file is created. I/O and other exceptions are printed rather than rethrown, so the caller
     * receives no signal of failure.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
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


}

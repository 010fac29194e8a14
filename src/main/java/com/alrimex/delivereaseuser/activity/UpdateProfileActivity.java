/*
 * Collects a user's name, street address, city, state, zip code and phone number, checks each
 * field, and submits them to a server as a profile update. Typing a five-digit zip starts
 * setstatecity, a Volley POST that fills in the city and sets zip_avail. The Next button reads
 * that flag and will not continue until a lookup has succeeded. After that, proceed checks
 * connectivity and loadJSON sends the fields through Retrofit. On response code 200 it marks the
 * user status as "1" and then either closes the screen or opens MainActivity, depending on the
 * "activity" intent extra.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.model.UpdateProfileJsonResponse;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateProfileActivity extends BaseActivity{
    /**
     * Value of the "activity" intent extra, read once in onCreate; it is used only after a
     * successful save, where "profile" means just close this screen.
     */
    String activity;
    CardView next;
    EditText email, first_name, last_name,address,city,state,phone,zipcode;
    RelativeLayout mainlayout;
    LinearLayout residential_layout,commercial_address;
    /**
     * Either "res" or "com", set by the two address-type layouts; it is sent with the update and
     * stored locally, and it starts as "res" so a user who taps neither sends the residential
     * type.
     */
    String str_addrtype="res";
    SharedPresencesUtility sharedPresencesUtility;
    ImageView back;
    /**
     * Written only by setstatecity's callbacks and true only after a "200" lookup response; it
     * starts false, so the Next button cannot submit before some lookup has succeeded.
     */
    boolean zip_avail=false;
    /**
     * Snapshot of the form taken in loadJSON at submit time; the response callback stores these
     * copies rather than re-reading the fields, so what is saved locally matches what was sent.
     */
    String strfname,strlname,straddr,strcity,strstate,strzip,strph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile);

        sharedPresencesUtility=new SharedPresencesUtility(getApplicationContext());

        residential_layout=findViewById(R.id.residential_address);
        commercial_address=findViewById(R.id.commercial_address);

        activity = getIntent().getStringExtra("activity");

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainlayout=findViewById(R.id.main_layout);

        // The two layouts act as a toggle: each tap sets str_addrtype and swaps both backgrounds,
        // so only the chosen layout shows the selected drawable.
        residential_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_addrtype="res";
                residential_layout.setBackgroundResource(R.drawable.residential_selected);
                commercial_address.setBackgroundResource(R.drawable.corners_blue);
            }
        });

        commercial_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_addrtype="com";
                commercial_address.setBackgroundResource(R.drawable.residential_selected);
                residential_layout.setBackgroundResource(R.drawable.corners_blue);

            }
        });

        next=findViewById(R.id.next);
        email=findViewById(R.id.email);
        first_name=findViewById(R.id.firstname);
        last_name=findViewById(R.id.lastname);
        address=findViewById(R.id.address);
        city=findViewById(R.id.city);
        state=findViewById(R.id.state);
        zipcode=findViewById(R.id.zipcode);
        // A lookup fires on any edit that leaves exactly five characters, for example typing the
        // fifth digit or deleting a sixth; lengths such as 4 or 6 start no request.
        zipcode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Look up the city once a full five-digit zip code has been entered
                if (!(s.length() == 0)) {
                    if (!(zipcode.getText().toString().isEmpty())) {
                        if (zipcode.getText().toString().length() == 5) {
                            setstatecity(zipcode.getText().toString());
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        phone=findViewById(R.id.phone);

        // The email field is only prefilled for display; loadJSON sends the stored email, not this
        // field's text.
        email.setText(sharedPresencesUtility.getUserEmail(getApplicationContext()));

        // Checks run in a fixed order, and only the first empty or invalid field gets an error, so
        // the user sees one error at a time; the zip must be exactly five characters, so "1234"
        // stops here. The service-area check comes last, after every field is filled.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(first_name.getText().toString().isEmpty()){
                    first_name.setError("Please enter First Name");
                }else if(last_name.getText().toString().isEmpty()){
                    last_name.setError("Please enter Last Name");
                }else if(address.getText().toString().isEmpty()){
                    address.setError("Please enter Street Address");
                }else if(city.getText().toString().isEmpty()){
                    city.setError(getResources().getString(R.string.empty_error));

                }
                else if(state.getText().toString().isEmpty()){
                    state.setError(getResources().getString(R.string.empty_error));

                }
                else if(zipcode.getText().toString().isEmpty() || zipcode.getText().toString().length()!=5){
                    zipcode.setError("Please enter Zip Code");
                }else if(phone.getText().toString().isEmpty()){
                    phone.setError("Please enter Phone Number");
                }else if(zip_avail==false){

                    // Shown when the last lookup did not succeed; both buttons only dismiss the
                    // dialog, so the user must enter a different zip to start a new lookup and
                    // change the flag.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
                    builder.setTitle("Sorry!");
                    builder.setMessage("Parcelo currently does not make pickups in the location you have identified. Your zip code has been captured and we will notify you via email once we expand to your area! Please choose another pickup area to continue.").setCancelable(
                            false).setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    final int id) {

                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    builder.show();
                }else{
                    proceed();
                }

            }
        });
    }

    private void proceed() {
        // When offline, a snackbar is shown and loadJSON is not called, so no progress bar is
        // started.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) { //Check if network is available
            loadJSON();
        }else{

            Snackbar.make(mainlayout, "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the zip with the access token and usertype "user", then branches on the ResponseCode
     * string. "200" fills city from the first UserData entry and sets zip_avail true. "2001" and
     * "100" show the same out-of-area dialog, which offers ShowImageActivity. "0" toasts the
     * server's message. Any other code, bad JSON or a network error just clears the flag. Every
     * path hides the progress bar it started.
     */
    private void setstatecity(final String Zipcode) {
        showProgressBar();
        // A new queue is created on every lookup and stopped once its request has finished.
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String url_get_data = "https://shipping.example/api/getzipelsesave";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url_get_data,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            // getString throws JSONException when ResponseCode or ResponseMessage
                            // is absent; that lands in the catch below and is treated like a
                            // rejected zip.
                            JSONObject json = new JSONObject(response);
                            Log.e("REsponce", json.toString());
                            String Responsecode = json.getString("ResponseCode");
                            String Responsemsg = json.getString("ResponseMessage");
                            Log.i("Resp1", Responsecode);
                            if (Responsecode.equals("200")) {
                                hideProgressBar();
                                // If UserData is empty, getJSONObject(0) throws, so the catch runs
                                // with zip_avail false and the city field left unchanged.
                                JSONArray addressModels = json.getJSONArray("UserData");
                                JSONObject userDataJsonObject = addressModels.getJSONObject(0);
                                String cityname = userDataJsonObject.getString("cities_cityname");

                                // Only the city comes from the lookup; the state field is left for
                                // the user to fill in.
                                city.setText(cityname);
                                zip_avail=true;

                            }else if (Responsecode.equals("2001")) {
                                hideProgressBar();
                                zip_avail=false;

                                // Not cancelable, so the user must press one of the two buttons to
                                // close it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
                                builder.setTitle("Sorry!");
                                builder.setMessage("Parcelo currently does not ship welcome package in the location you have identified. Your zip code has been captured and we will notify you via email once we expand to your area! Please choose another shipping area to continue.").setCancelable(
                                        false).setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                final int id) {


                                            }
                                        });

                                // The negative button opens ShowImageActivity instead of
                                // cancelling.
                                builder.setNegativeButton("View Parcelo Map",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();

                            }else if (Responsecode.equals("100")) {
                                hideProgressBar();
                                zip_avail=false;

                                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
                                builder.setTitle("Sorry!");
                                builder.setMessage("Parcelo currently does not ship welcome package in the location you have identified. Your zip code has been captured and we will notify you via email once we expand to your area! Please choose another shipping area to continue.").setCancelable(
                                        false).setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                final int id) {


                                            }
                                        });

                                builder.setNegativeButton("View Parcelo Map",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();

                            }
                            else if (Responsecode.equals("0")) {
                                hideProgressBar();
                                zip_avail=false;

                                // Code "0" carries a server-supplied message, which is shown as
                                // is.
                                Toast.makeText(UpdateProfileActivity.this, Responsemsg, Toast.LENGTH_SHORT).show();

                            } else {
                                hideProgressBar();
                                zip_avail=false;
                            }
                        } catch (JSONException e) {
                            // Any parsing failure counts as an unusable zip, so submission stays
                            // blocked until a later lookup returns "200".
                            e.printStackTrace();
                            hideProgressBar();
                            zip_avail=false;

                            Log.d("exception", e.getMessage());
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports timeouts, HTTP errors and connection failures here; all
                        // of them block submission the same way.
                        Log.d("Error.Response", error.toString());
                        zip_avail=false;
                        hideProgressBar();
                    }
                }
        ) {
            // Supplies the form-encoded POST body; Zipcode is the final argument captured when the
            // lookup started, so later edits to the field do not change what this request sends.
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                params.put("accesstoken", sharedPresencesUtility.getAccessToken(getApplicationContext()));
                params.put("zipcode",Zipcode);
                params.put("usertype","user");
                return params;
            }

        };
        requestQueue.add(stringRequest);
        stopWhenDone(requestQueue);
    }

    /**
     * Snapshots the form, builds a Retrofit client with a Gson converter and calls
     * getUpdateProfileJSON. The arguments are positional and go in this order: phone, stored
     * email, token, full name, address label, type, street, zip, city, "yes" and state. For first
     * name "Ann" and last name "Lee", the name sent is "Ann Lee" and the label is "Ann's Tote Bag
     * Shipping Address".
     */
    private void loadJSON() {
        showProgressBar();
        strfname=first_name.getText().toString();
        strlname=last_name.getText().toString();
        straddr=address.getText().toString();
        strcity=city.getText().toString();
        strstate=state.getText().toString();
        strzip=zipcode.getText().toString();
        strph=phone.getText().toString();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shipping.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Name and label are joined here with a single space and a fixed suffix, so an empty last
        // name is impossible at this point because the Next checks rejected it.
        Call<UpdateProfileJsonResponse> call = requestInterface.getUpdateProfileJSON(strph,sharedPresencesUtility.getUserEmail(getApplicationContext()),sharedPresencesUtility.getAccessToken(getApplicationContext()), strfname+" "+strlname,
                strfname+"'s Tote Bag Shipping Address",
                str_addrtype,
                straddr,strzip,strcity,"yes",strstate);

        call.enqueue(new Callback<UpdateProfileJsonResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileJsonResponse> call, retrofit2.Response<UpdateProfileJsonResponse> response) {
                // body() is null for a non-2xx reply or an empty body; routing that to onFailure
                // hides the progress bar and shows the generic snackbar. For example, HTTP 500
                // becomes an IOException with message "HTTP 500".
                UpdateProfileJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String responsecode=jsonResponse.getResponsecode();
                String responsemsg=jsonResponse.getResponsemsg();

                Log.d("Response",responsecode);

                // Codes are compared as strings; any value other than "200" shows the server's
                // message and keeps the screen open so the user can correct the form.
                if(responsecode.equals("200")){
                    hideProgressBar();
                    // Only store the profile locally if no city has been saved yet
                    if(sharedPresencesUtility.getuser_city(getApplicationContext()).isEmpty()){
                        sharedPresencesUtility.setUserName(getApplicationContext(),strfname + " " + strlname);
                        sharedPresencesUtility.setAddress(getApplicationContext(),straddr);
                        sharedPresencesUtility.setuser_city(getApplicationContext(),strcity);
                        sharedPresencesUtility.setuser_state(getApplicationContext(),strstate);
                        sharedPresencesUtility.setUserMobile(getApplicationContext(),strph);
                        sharedPresencesUtility.setuser_zipcode(getApplicationContext(),strzip);
                        sharedPresencesUtility.setuser_address_type(getApplicationContext(),str_addrtype);
                    }

                    // Set on every successful save, whether or not the local profile fields were
                    // written above.
                    sharedPresencesUtility.setuser_status(getApplicationContext(),"1");

                    Toast.makeText(UpdateProfileActivity.this, "Your welcome package will be shipped out shortly!", Toast.LENGTH_SHORT).show();

                    // Coming from the profile screen, finish simply returns there; otherwise
                    // MainActivity opens with task "show", and this screen is finished so Back
                    // does not return to the form.
                    if (activity.equals("profile")) {
                        finish();
                    }

                    else {
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        intent.putExtra("task","show");
                        startActivity(intent);
                        finish();
                    }
                }else{
                    hideProgressBar();
                    // The server message is shown as is; mainlayout is the anchor view for the
                    // snackbar.
                    Snackbar.make(mainlayout, responsemsg, Snackbar.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<UpdateProfileJsonResponse> call, Throwable t) {
                // Concatenating with an empty string turns a null message into the text "null" for
                // the log.
                Log.d("Error",""+t.getMessage());
                hideProgressBar();
                // Reached for transport errors and, through the null-body path above, for non-2xx
                // HTTP replies.
                Snackbar.make(mainlayout, "Something went wrong. Please try again later.", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

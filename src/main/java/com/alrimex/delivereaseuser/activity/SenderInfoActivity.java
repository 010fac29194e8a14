/*
 * Collects and checks the pickup (sender) address for an order, stores it in shared preferences
 * and then moves on to the next booking screen. When the screen is created, the user's saved
 * addresses are fetched so the title field can suggest them. Choosing one, or one returned from
 * the address-book screen under request code 2, fills the form. Each five-digit zip the user types
 * is posted to a lookup service, which fills the city and sets zip_avail, the flag the Next button
 * checks before it continues. With the checkbox ticked, addAddress sends the address to the server
 * first; unticked, it is only stored locally. Both paths then open date/time selection or the
 * receiver form, chosen by the task extra and the stored order type.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.model.AddAddressJsonResponse;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.model.GetAddressJsonResponse;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.alrimex.delivereaseuser.prefrence.SoftInputAssist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * showProgressBar, hideProgressBar and stopWhenDone are not defined here, so they come from
 * BaseActivity or a class above it.
 */
public class SenderInfoActivity extends BaseActivity{

    EditText fname,lname,email,address,phone,city,state,zipcode;
    /**
     * An AutoCompleteTextView so it can suggest the titles of saved addresses; its text is also
     * the title sent to the server and stored for the order.
     */
    AutoCompleteTextView title;
    CheckBox checkBox;
    LinearLayout checkbox_layout;
    SharedPresencesUtility sharedPresencesUtility;
    SoftInputAssist softInputAssist;
    LinearLayout mainlayout,residential_layout,commercial_address,addresss_list;
    CardView next;
    EditText company_title;
    /**
     * The saved address last picked from the dropdown or the address book; it stays null for a
     * typed-in address. When set, its address_isdefault value can block saving to the server with
     * the checkbox ticked.
     */
    AddressData addressData=null;
    /**
     * Saved addresses from loadJSON, null until a 200 reply arrives; address_title_list holds
     * their titles in the same order and backs the dropdown adapter.
     */
    private List<AddressData> data = null;
    private List<String> address_title_list = null;
    /**
     * Snapshots of the form text, taken when Next stores the address or addAddress posts it.
     * str_addrtype is either "res" or "com" and starts as "res".
     */
    String strfname,strlname,stremail,straddr,strcity,strstate,strzip,strph,strtitle,strcompname,str_addrtype="res";
    /**
     * Only a 200 zip lookup sets this to true; every other outcome sets it to false. Next won't
     * continue while it is false, so a zip that was never looked up also blocks the form.
     */
    boolean zip_avail=false;
    String regex = "^\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,3}$";
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sender_address);
        // Created here because onResume, onPause and onDestroy call it, and onCreate runs before
        // each of them.
        softInputAssist = new SoftInputAssist(this);
        address_title_list = new ArrayList<>();
        checkBox=findViewById(R.id.checkbox);
        company_title=findViewById(R.id.business_name);
        checkbox_layout = findViewById(R.id.checkbox_layout);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        next = findViewById(R.id.next);
        residential_layout = findViewById(R.id.residential_address);
        commercial_address = findViewById(R.id.commercial_address);
        mainlayout = findViewById(R.id.main_layout);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Makes the whole row tappable: a tap flips the checkbox's current state.
        checkbox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
            }
        });
        
        // Residential makes the company name optional (its hint has no asterisk) and moves the
        // highlighted background from commercial to residential.
        residential_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_addrtype="res";
                company_title.setHint("Company Name");
                residential_layout.setBackgroundResource(R.drawable.residential_selected);
                commercial_address.setBackgroundResource(R.drawable.corners_blue);
            }
        });

        // Commercial marks the company name as required. The Next handler enforces this only while
        // str_addrtype is "com".
        commercial_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_addrtype="com";
                company_title.setHint("Company Name*");
                commercial_address.setBackgroundResource(R.drawable.residential_selected);
                residential_layout.setBackgroundResource(R.drawable.corners_blue);
            }
        });

        //Edittexts
        fname =  findViewById(R.id.firstname);
        lname =  findViewById(R.id.lastname);
        address =  findViewById(R.id.address);
        city =  findViewById(R.id.city);
        title =  findViewById(R.id.title);
        // Suggestions appear after one typed character.
        title.setThreshold(1);
        state =  findViewById(R.id.state);
        zipcode =  findViewById(R.id.zipcode);
        email =  findViewById(R.id.email);
        phone =  findViewById(R.id.phone);
        addresss_list = findViewById(R.id.address_list);

        // Picking a suggestion finds the saved address by its title and copies it into the form.
        // data is non-null here because the adapter is set only after loadJSON has filled it.
        title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Linear scan on exact title text; if two saved addresses share a title, the first
                // one wins. If nothing matches, addressData keeps its previous value.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getTitle().equals(title.getText().toString())){
                        addressData=data.get(i);
                        break;
                    }
                }


                if(addressData!=null){
                    // The username is split at its first space: the first name is the part before
                    // it and the last name is everything after. For example, "Ann Marie Lee" gives
                    // "Ann" and "Marie Lee", and "Cher" gives "Cher" and an empty last name.
                    String[] name = addressData.getUsername().split(" ", 2);
                    fname.setText(name[0]);
                    lname.setText(name.length > 1 ? name[1] : "");
                    // State is not among the fields copied from the saved address, so the user
                    // must still fill it in.
                    address.setText(addressData.getAddress());
                    city.setText(addressData.getCity());
                    phone.setText(addressData.getPhone());
                    // Setting the zip fires the zip watcher below. A five-character saved zip
                    // therefore starts a new lookup, which can replace the city set just above and
                    // resets zip_avail.
                    zipcode.setText(addressData.getZipcode());
                    email.setText(addressData.getEmail());
                    company_title.setText(addressData.getCompname());

                    // performClick runs the matching listener above, so the highlight, the company
                    // hint and str_addrtype all follow the saved address type. Any value other
                    // than "res" is treated as commercial.
                    if (addressData.getAddress_type().equals("res")) {
                        residential_layout.performClick();
                        str_addrtype="res";
                    }else{
                        commercial_address.performClick();
                        str_addrtype="com";
                    }
                }

            }
        });


        // Called once per creation; the titles reach the dropdown when the reply comes back.
        loadJSON();

        zipcode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A lookup is sent only when the text is exactly five characters long. For
                // example, typing 9, 0, 2, 1, 0 sends one request on the fifth key, while a sixth
                // key sends none and leaves zip_avail as the last lookup set it.
                if (s.length() != 0)
                    if (!zipcode.getText().toString().isEmpty()){
                        if (zipcode.getText().toString().length()==5){
                            setstatecity(zipcode.getText().toString());
                        }
                    }


            }
        });

        // Opens the address-book screen in selection mode. Its choice comes back to
        // onActivityResult under request code 2.
        addresss_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),DelivereaseDexActivity.class);
                i.putExtra("activity","receiver");
                i.putExtra("task","selection");
                startActivityForResult(i,2);
            }
        });

        // Fields are checked in a fixed order, and each tap flags only the first problem found:
        // title, first name, last name, address, email present, email format, company name if
        // commercial, city, state, zip present, zip length, phone, and finally zip_avail.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title.getText().toString().isEmpty()) {
                    title.setError(getResources().getString(R.string.empty_error));
                } else if (fname.getText().toString().isEmpty()) {
                    fname.setError(getResources().getString(R.string.empty_error));
                } else if (lname.getText().toString().isEmpty()) {
                    lname.setError(getResources().getString(R.string.empty_error));
                } else if (address.getText().toString().isEmpty()) {
                    address.setError(getResources().getString(R.string.empty_error));
                } else if (email.getText().toString().isEmpty()) {
                    email.setError(getResources().getString(R.string.empty_error));
                } else {
                    // Uses the Android platform's email pattern. The regex field is not used here.
                    if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                        email.setError("provide valid email");
                    } else {
                        // An empty company name is rejected only for commercial addresses; for
                        // residential ones it may stay blank.
                        if (company_title.getText().toString().isEmpty() && str_addrtype.equals("com")) {
                            company_title.setError("Company title is required since address type is commercial");
                        } else if (city.getText().toString().isEmpty()) {
                            city.setError(getResources().getString(R.string.empty_error));
                        } else if (state.getText().toString().isEmpty()) {
                            state.setError(getResources().getString(R.string.empty_error));
                        } else {


                            // An empty zip and a zip of any length other than five get the same
                            // empty-field error.
                            if (!zipcode.getText().toString().isEmpty()) {
                                if (zipcode.getText().toString().length() == 5) {


                                    if (phone.getText().toString().isEmpty()) {
                                        phone.setError(getResources().getString(R.string.empty_error));
                                    } else {

                                        // When the last lookup did not succeed, the
                                        // unavailable-area dialog is shown again. Both buttons
                                        // only close it, so the user stays on the form to change
                                        // the zip.
                                        if (!zip_avail) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(SenderInfoActivity.this);
                                            builder.setTitle("Sorry!");
                                            builder.setMessage("Parcelio currently does not make pickups in the location you have identified. Your zip code has been captured and we will notify you via email once we expand to your area! Please choose another pickup area to continue.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int id) {

                                                        }
                                                    });
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                            builder.show();

                                        }else{
                                            // Ticked: the address is sent to the server first
                                            // unless the chosen saved address is protected.
                                            // address_isdefault "1" and "2" each stop with their
                                            // own toast. Any other value, or no saved address at
                                            // all, goes on to proceed.
                                            if (checkBox.isChecked()){
                                                if (addressData!=null){
                                                    if (addressData.getAddress_isdefault().equals("1")){
                                                        Toast.makeText(getApplicationContext(), "You can't change welcome package address", Toast.LENGTH_SHORT).show();
                                                    }else if (addressData.getAddress_isdefault().equals("2")){
                                                        Toast.makeText(getApplicationContext(), "You can't change your primary address", Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        proceed();
                                                    }
                                                }else{
                                                    proceed();
                                                }

                                            }else {

                                                // Unticked: the form is stored only in shared
                                                // preferences as the order's pickup address, with
                                                // the name joined as "first last". No company name
                                                // is stored on this path.
                                                strfname = fname.getText().toString();
                                                strlname = lname.getText().toString();
                                                stremail = email.getText().toString();
                                                straddr = address.getText().toString();
                                                strcity = city.getText().toString();
                                                strstate = state.getText().toString();
                                                strzip = zipcode.getText().toString();
                                                strph = phone.getText().toString();
                                                strtitle = title.getText().toString();

                                                sharedPresencesUtility.setorder_address_pickup_name(getApplicationContext(),strfname+" "+strlname);
                                                sharedPresencesUtility.setorder_address_pickup(getApplicationContext(),address.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_title(getApplicationContext(),title.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_city(getApplicationContext(),city.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_state(getApplicationContext(),state.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_email(getApplicationContext(),email.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_zip(getApplicationContext(),zipcode.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_phone(getApplicationContext(),phone.getText().toString());
                                                sharedPresencesUtility.setorder_address_pickup_type(getApplicationContext(),str_addrtype);

                                                // The launching intent must carry a task extra.
                                                // "change" reopens date/time selection for the
                                                // order_id it also carries. Otherwise a "stamp"
                                                // order goes straight to date/time selection and any
                                                // other order type opens the receiver form.
                                                if(getIntent().getStringExtra("task").equals("change")){

                                                    Intent i = new Intent(getApplicationContext(), DateTimeSelectionActivity.class);
                                                    i.putExtra("task","change");
                                                    i.putExtra("order_id",getIntent().getStringExtra("order_id"));
                                                    startActivity(i);

                                                }else {
                                                    if (sharedPresencesUtility.getorder_type(getApplicationContext()).equals("stamp")) {
                                                        Intent i = new Intent(getApplicationContext(), DateTimeSelectionActivity.class);
                                                        i.putExtra("task","");
                                                        startActivity(i);
                                                    } else {

                                                        // Clears every stored drop-off field so that no
                                                        // receiver values from an earlier order remain when
                                                        // the receiver form opens.
                                                        sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(),"");
                                                        sharedPresencesUtility.setorder_address_drop(getApplicationContext(),"");

                                                        Intent i = new Intent(getApplicationContext(), ReceiverInfoActivity.class);
                                                        i.putExtra("task","");
                                                        startActivity(i);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    zipcode.setError(getResources().getString(R.string.empty_error));
                                }
                            } else {
                                zipcode.setError(getResources().getString(R.string.empty_error));
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Posts the zip to the lookup endpoint. Every response branch, and the error listener, hides
     * the progress bar shown here. Each call builds a new RequestQueue, stopped once its request is
     * done.
     */
    private void setstatecity(final String zipCode) {

        showProgressBar();
        //설정 RequestQueue
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        // POST request. Volley calls getParams below to build the form body: the access token, the
        // zip and usertype "user".
        StringRequest sr = new StringRequest(Request.Method.POST,"https://parcelio.example/api/getzipelsesave", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                try {

                    // A reply that is not JSON, or that lacks ResponseCode or ResponseMessage,
                    // throws here and lands in the JSONException branch.
                    JSONObject jsonObj = new JSONObject(response);
                    Log.e("REsponce",jsonObj.toString());
                    String strStatus = jsonObj.getString("ResponseCode");
                    String strmsg = jsonObj.getString("ResponseMessage");

                    Log.i("Resp1",strStatus);

                    // 200 is the only code that marks the zip as served. It copies the city name
                    // of the first UserData entry into the city field; state is left to the user.
                    if (strStatus.equals("200")){

                        hideProgressBar();
                        // An empty UserData array makes getJSONObject(0) throw JSONException,
                        // which is handled below with zip_avail false.
                        JSONArray jArray = jsonObj.getJSONArray("UserData");
                        JSONObject jsonObject = jArray.getJSONObject(0);

                        String city_name=jsonObject.getString("cities_cityname");

                        city.setText(city_name);
                        zip_avail=true;

                    }else if (strStatus.equals("2001")){
                        hideProgressBar();
                        zip_avail=false;
                        final AlertDialog.Builder builder = new AlertDialog.Builder(SenderInfoActivity.this);
                        builder.setTitle("Sorry!");
                        builder.setMessage("Parcelio currently does not make pickups in the location you have identified. Your zip code has been captured and we will notify you via email once we expand to your area! Please choose another pickup area to continue.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // if this button is clicked, just close
                                        // the dialog box and do nothing


                                    }
                                });

                        // The negative-button slot is used for the map action, not for a cancel.
                        builder.setNegativeButton("View Parcelio Map", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                                Intent i=new Intent(getApplicationContext(), ShowImageActivity.class);
                                startActivity(i);

                            }
                        });


                        builder.show();


                    }else if (strStatus.equals("100")){
                        hideProgressBar();
                        zip_avail=false;
                        final AlertDialog.Builder builder = new AlertDialog.Builder(SenderInfoActivity.this);
                        builder.setTitle("Sorry!");
                        builder.setMessage("Parcelio currently does not make pickups in the location you have identified. Your zip code has been captured and we will notify you via email once we expand to your area! Please choose another pickup area to continue.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // if this button is clicked, just close
                                        // the dialog box and do nothing


                                    }
                                });

                        builder.setNegativeButton("View Parcelio Map", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                                Intent i=new Intent(getApplicationContext(), ShowImageActivity.class);
                                startActivity(i);

                            }
                        });


                        builder.show();

                    }else if (strStatus.equals("0")){
                    hideProgressBar();
                    zip_avail=false;
                    Toast.makeText(SenderInfoActivity.this, strmsg, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        hideProgressBar();
                        zip_avail=false;
                        Toast.makeText(SenderInfoActivity.this, strmsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A parse failure counts as an unavailable zip, so Next stays blocked.
                    e.printStackTrace();
                    hideProgressBar();
                    zip_avail=false;
                    Log.d("exception",e.getMessage());

                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error also clears zip_avail, so Next stays blocked until a
                // later lookup succeeds.
                Log.d("Error.Response", error.toString());
                zip_avail=false;
                hideProgressBar();

            }
        }

        ){

            @Override
            protected Map<String, String> getParams() {
                //POST 형식으로 해야할 때
                Map<String, String> params = new HashMap<>();
                params.put("accesstoken", sharedPresencesUtility.getAccessToken(getApplicationContext()));
                params.put("zipcode", zipCode);
                params.put("usertype", "user");

                return params;
            }
        };

        queue.add(sr);
        stopWhenDone(queue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 2, the address-book selection, is handled. A cancel or a missing
        // intent leaves the form unchanged.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && (intent!=null)) {
                // Kept so that the ticked-checkbox path can check this address's address_isdefault
                // value.
                this.addressData = (AddressData) intent.getSerializableExtra("address_object");

                // Same first-space split of the name as in the dropdown handler.
                String[] name = addressData.getUsername().split(" ", 2);
                fname.setText(name[0]);
                lname.setText(name.length > 1 ? name[1] : "");
                address.setText(addressData.getAddress());
                city.setText(addressData.getCity());
                phone.setText(addressData.getPhone());
                // As in the dropdown handler, this fires the zip watcher and a new lookup.
                zipcode.setText(addressData.getZipcode());
                email.setText(addressData.getEmail());
                // Here the title is copied too, because this address did not come from the
                // dropdown.
                title.setText(addressData.getTitle());
                company_title.setText(addressData.getCompname());

                if (addressData.getAddress_type().equals("res")) {
                   residential_layout.performClick();
                    str_addrtype="res";
                }else{
                    commercial_address.performClick();
                    str_addrtype="com";
                }


            }

        }
    }

    private void proceed() {
        // The address is posted only when CheckNetwork reports a connection. Otherwise a snackbar
        // is shown and nothing is sent.
        if(CheckNetwork.isInternetAvailable(getApplicationContext())){ //returns true if internet available
            addAddress();

        }else{
            Snackbar.make(mainlayout, "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the form and posts it through RequestInterface.getJSON. On a 200 reply it stores the
     * same pickup fields as the unticked Next path and then routes the same way.
     */
    private void addAddress(){

        showProgressBar();

        strfname = fname.getText().toString();
        strlname = lname.getText().toString();
        stremail = email.getText().toString();
        straddr = address.getText().toString();
        strcity= city.getText().toString();
        strstate= state.getText().toString();
        strzip = zipcode.getText().toString();
        strph = phone.getText().toString();
        // The title is trimmed for the server, while the stored pickup title below uses the
        // untrimmed field text.
        strtitle = title.getText().toString().trim();
        strcompname = company_title.getText().toString();

        // A new Retrofit client with the Gson converter is built for each call. Retrofit requires
        // the base URL to end in a slash so that endpoint paths resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://parcelio.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);

        // The arguments must follow the parameter order of RequestInterface.getJSON: phone, email,
        // token, full name, title, type, address, zip, city, company name, state.
        Call<AddAddressJsonResponse> call = request.getJSON(strph, stremail, sharedPresencesUtility.getAccessToken(getApplicationContext()), strfname+" "+strlname,strtitle,str_addrtype,straddr,strzip,strcity,strcompname,strstate);

        call.enqueue(new Callback<AddAddressJsonResponse>() {
            @Override
            public void onResponse(Call<AddAddressJsonResponse> call, retrofit2.Response<AddAddressJsonResponse> response) {


                AddAddressJsonResponse jsonResponse = response.body();
                // Retrofit gives a null body for non-2xx statuses, among others. Such a reply is
                // sent to onFailure with the HTTP code, and onFailure hides the progress bar and
                // shows the generic snackbar.
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String strStatus;
                strStatus = jsonResponse.getResponsecode();
                String strmsg;
                strmsg = jsonResponse.getResponsemsg();

                Log.d("Response", strStatus);

                // Any code other than 200 shows the server's message and leaves the user on the
                // form with nothing stored.
                if (strStatus.equals("200")) {

                    hideProgressBar();

                    sharedPresencesUtility.setorder_address_pickup_name(getApplicationContext(),strfname+" "+strlname);
                    sharedPresencesUtility.setorder_address_pickup(getApplicationContext(),address.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_title(getApplicationContext(),title.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_city(getApplicationContext(),city.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_state(getApplicationContext(),state.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_email(getApplicationContext(),email.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_zip(getApplicationContext(),zipcode.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_phone(getApplicationContext(),phone.getText().toString());
                    sharedPresencesUtility.setorder_address_pickup_type(getApplicationContext(),str_addrtype);


                    Toast.makeText(SenderInfoActivity.this, "Address Added Successfully!", Toast.LENGTH_SHORT).show();

                    // The same routing as the unticked path: "change" goes to date/time with the
                    // order_id, "stamp" goes to date/time, and other orders clear the drop fields
                    // and open the receiver form.
                    if (getIntent().getStringExtra("task").equals("change")) {
                        Intent i = new Intent(getApplicationContext(), DateTimeSelectionActivity.class);
                        i.putExtra("task","change");
                        i.putExtra("order_id",getIntent().getStringExtra("order_id"));
                        startActivity(i);
                    } else if (sharedPresencesUtility.getorder_type(getApplicationContext()).equals("stamp")) {
                        Intent i = new Intent(getApplicationContext(), DateTimeSelectionActivity.class);
                        i.putExtra("task","");
                        startActivity(i);
                    } else {
                        sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(),"");
                        sharedPresencesUtility.setorder_address_drop(getApplicationContext(),"");

                        Intent i = new Intent(getApplicationContext(), ReceiverInfoActivity.class);
                        i.putExtra("task","");
                        startActivity(i);
                    }
                } else {
                    hideProgressBar();
                    Snackbar.make(mainlayout, strmsg, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddAddressJsonResponse> call, Throwable t) {
                Log.d("Error", ""+t.getMessage());
                hideProgressBar();
                Snackbar.make(mainlayout, "Something went wrong. Please try again later.", Snackbar.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Fetches the user's saved addresses with action "show" and builds the title dropdown from
     * them.
     */
    private void loadJSON() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://parcelio.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);

        Call<GetAddressJsonResponse> call = request.getAddressJSON(sharedPresencesUtility.getAccessToken(getApplicationContext()), "show");

        call.enqueue(new Callback<GetAddressJsonResponse>() {
            @Override
            public void onResponse(Call<GetAddressJsonResponse> call, retrofit2.Response<GetAddressJsonResponse> response) {


                GetAddressJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    // onFailure here only logs, so after a failed or empty reply the dropdown
                    // stays without suggestions and data stays null.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String strStatus;

                strStatus = jsonResponse.getResponsecode();
                if (strStatus.equals("200")) {
                    // Copied into a new ArrayList; the item-click handler later reads data and
                    // matches on its titles.
                    data = new ArrayList<>(jsonResponse.getAddressDataList());
                    Log.d("Response", jsonResponse.getResponsecode());

                    // Titles are appended to the existing list, so calling loadJSON a second time
                    // would duplicate them. It is called once, from onCreate.
                    for (int i = 0; i < data.size(); i++) {

                        address_title_list.add(data.get(i).getTitle());

                    }

                    // The adapter uses the application context and a custom item layout; its order
                    // matches data.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_form_item_mine, address_title_list);
                    title.setAdapter(arrayAdapter);

                } else {

                    // Shows the server's message when the reply code is not 200.
                    Snackbar.make(mainlayout, jsonResponse.getResponsemsg(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetAddressJsonResponse> call, Throwable t) {
                Log.d("Error", ""+t.getMessage());
            }
        });
    }

    /**
     * Asks the Geocoder for up to 5 matches and uses the first one. Returns null when the Geocoder
     * returns null or no match, or throws IOException.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            // Only the first of the up to five matches is used.
            Address location = address.get(0);

            p1 = new LatLng(location.getLatitude(), location.getLongitude() );

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    @Override
    protected void onResume() {
        // SoftInputAssist is notified before the superclass in onResume, onPause and onDestroy,
        // matching the state it was created with in onCreate.
        softInputAssist.onResume();
        super.onResume();
    }
    @Override
    protected void onPause() {
        softInputAssist.onPause();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        softInputAssist.onDestroy();
        super.onDestroy();
    }
}

/*
 * Collects a delivery address in a form and sends it to the server as a new address. On create it
 * wires the views, may fill the form from an AddressData passed in the intent, and starts
 * loadJSON, whose reply offers saved address titles as suggestions; picking one copies that record
 * into the form. Typing a five-digit zip triggers setstatecity to fill the city. The next button
 * checks the fields in a fixed order and shows only the first failure; proceed then checks
 * connectivity and addAddress posts the form, closing the screen on a 200 reply. addressData, data
 * and str_addrtype are shared across these callbacks.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alrimex.delivereaseuser.model.AddAddressJsonResponse;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.model.GetAddressJsonResponse;
import com.alrimex.delivereaseuser.model.ItemList;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.alrimex.delivereaseuser.prefrence.SoftInputAssist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class AddDexActivity extends BaseActivity {

    EditText company_title;
    EditText fname;
    EditText lname, address, city;
    AutoCompleteTextView title;
    Spinner state;
    EditText zipcode, email,
            phone;
    CardView next;
    /**
     * Record currently loaded into the form, from the intent or a picked suggestion. While it is
     * non-null, the next button checks its address_isdefault flag before anything is sent.
     */
    AddressData addressData = null;
    /**
     * Saved addresses from loadJSON. Null until a 200 reply arrives.
     */
    private List<AddressData> data = null;
    /**
     * Titles of data in the same order. They back the title suggestions and are appended to by
     * loadJSON, so the list must be created before loadJSON runs.
     */
    private List<String> address_title_list = null;
    LinearLayout residential_layout, commercial_address;
    ImageView back;
    RelativeLayout mainlayout;
    TextView header;
    SharedPresencesUtility sharedPresencesUtility;
    String strfname, strlname, straddr, strcity, strstate, strzip, strph, stremail, strtitle, strcompname;
    /**
     * Address type sent to the server, either "res" or "com". "com" makes the company name
     * required on submit.
     */
    String str_addrtype = "res";
    /**
     * Set true when the zip lookup returns a city, and false on the lookup's other outcomes and
     * errors.
     */
    boolean zip_avail = false;
    String regex = "^\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,3}$";
    SoftInputAssist softInputAssist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dex);
        softInputAssist=new SoftInputAssist(this);
        definingViews();
        // When the caller passes data_populate as true, the serialized address_data extra fills
        // the form. definingViews must run first so that setData finds its views.
        if (getIntent().getBooleanExtra("data_populate", false)) {
            addressData = (AddressData) getIntent().getSerializableExtra("address_data");
            setData();
        }
    }

    public void definingViews() {
        company_title=findViewById(R.id.business_name);
        next = findViewById(R.id.next);
        residential_layout = findViewById(R.id.residential_address);
        commercial_address = findViewById(R.id.commercial_address);
        mainlayout = findViewById(R.id.main_layout);
        header = findViewById(R.id.header);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        // Created here, before loadJSON further down in this method appends the fetched titles.
        address_title_list = new ArrayList<>();
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // Tapping a type card selects that type and highlights only that card. The asterisk in the
        // commercial hint marks the company name as required.
        residential_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_addrtype = "res";
                company_title.setHint("Company Name");
                residential_layout.setBackgroundResource(R.drawable.residential_selected);
                commercial_address.setBackgroundResource(R.drawable.corners_blue);
            }
        });
        commercial_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_addrtype = "com";
                company_title.setHint("Company Name*");
                commercial_address.setBackgroundResource(R.drawable.residential_selected);
                residential_layout.setBackgroundResource(R.drawable.corners_blue);
            }
        });

        fname = findViewById(R.id.firstname);
        lname = findViewById(R.id.lastname);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        title = findViewById(R.id.title);
        // Suggestions appear after a single typed character.
        title.setThreshold(1);
        state = findViewById(R.id.state);
        zipcode = findViewById(R.id.zipcode);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        // The same state_list backs the submit check, where the entry at index 0 counts as no
        // state chosen.
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_form_item_mine, ItemList.state_list);
        state.setAdapter(adapter);


        title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Takes the first saved address whose title equals the text now in the field. If
                // none matches, addressData keeps its earlier value. The suggestion adapter is
                // only set after data is filled, so data is non-null whenever an item can be
                // picked.
                for (int index = 0; index < data.size(); index++) {
                    if (data.get(index).getTitle().equals(title.getText().toString())) {
                        addressData = data.get(index);
                        break;
                    }
                }

                if (addressData != null) {
                    // Username is split at its first space, e.g. "Ann Lee Smith" gives "Ann" and
                    // "Lee Smith". A username without a space is all first name.
                    String[] name = addressData.getUsername().split(" ", 2);
                    fname.setText(name[0]);
                    lname.setText(name.length > 1 ? name[1] : "");
                    address.setText(addressData.getAddress());
                    city.setText(addressData.getCity());
                    // indexOf returns -1 when the stored state is not in state_list.
                    state.setSelection(Arrays.asList(ItemList.state_list).indexOf(addressData.getState()));
                    phone.setText(addressData.getPhone());
                    zipcode.setText(addressData.getZipcode());
                    email.setText(addressData.getEmail());
                    company_title.setText(addressData.getCompname());

                    // performClick runs the card's listener, so the highlight and hint follow the
                    // stored type. Any type other than "res" is treated as commercial.
                    if (addressData.getAddress_type().equals("res")) {
                        residential_layout.performClick();
                        str_addrtype = "res";
                    } else {
                        commercial_address.performClick();
                        str_addrtype = "com";
                    }
                }
            }
        });
        // Starts the asynchronous fetch of saved addresses. The title field has no suggestions
        // until its reply sets the adapter.
        loadJSON();

        zipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The lookup fires each time the text becomes exactly five characters. For
                // example, typing the fifth digit of 12345 triggers it, while deleting back to
                // four characters or typing a sixth does not.
                if (charSequence.length() == 0) {
                } else if (!zipcode.getText().toString().isEmpty()) {
                    // look up the city once a full 5-digit zip code is entered
                    if (zipcode.getText().toString().length() == 5) {
                        setstatecity(zipcode.getText().toString());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one error.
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
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                    email.setError("provide valid email");
                } else if (company_title.getText().toString().isEmpty() && str_addrtype.equals("com")) {
                    company_title.setError("Company title is required since address type is commercial");
                } else if (city.getText().toString().isEmpty()) {
                    city.setError(getResources().getString(R.string.empty_error));
                } else if (state.getSelectedItem().toString().equals(ItemList.state_list[0])) {
                    Toast.makeText(getApplicationContext(), "Please select state", Toast.LENGTH_SHORT).show();
                } else if (zipcode.getText().toString().isEmpty() || zipcode.getText().toString().length() != 5) {
                    zipcode.setError(getResources().getString(R.string.empty_error));
                } else if (phone.getText().toString().isEmpty()) {
                    phone.setError(getResources().getString(R.string.empty_error));
                } else if (addressData != null) {
                    if (addressData.getAddress_isdefault().equals("1")) {
                        Toast.makeText(AddDexActivity.this, "You can't change welcome package address", Toast.LENGTH_SHORT).show();
                    } else if (addressData.getAddress_isdefault().equals("2")) {
                        Toast.makeText(AddDexActivity.this, "You can't change your primary address", Toast.LENGTH_SHORT).show();
                    } else {
                        proceed();
                    }
                } else {

                    // No loaded record, so the form is sent as a new address. addAddress reads the
                    // field values itself when it runs.
                    proceed();
                    strfname = fname.getText().toString();
                    strlname = lname.getText().toString();
                    stremail = email.getText().toString();
                    straddr = address.getText().toString();
                    strcity = city.getText().toString();
                    strstate = state.getSelectedItem().toString();
                    strzip = zipcode.getText().toString();
                    strph = phone.getText().toString();
                    strtitle = title.getText().toString();
                }
            }
        });
    }

    private void proceed() {
        // The address is sent only when CheckNetwork reports connectivity. Otherwise a snackbar
        // shows and nothing is sent.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            addAddress();
        } else {
            Snackbar.make(mainlayout, "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Looks up the city for a 5-character zip by a form POST carrying the access token, zip and
     * usertype "user". Each call builds its own Volley queue, stopped once its request is done.
     */
    private void setstatecity(final String zipCode) {
        // The 200, 2001, 100 and 0 branches and both error paths hide this bar again.
        showProgressBar();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

//Creating string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://parcels.example/api/getzipelsesave", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("Response", s);
                try {

                    JSONObject obj = new JSONObject(s);
                    Log.e("REsponce", obj.toString());
                    String response_code = obj.getString("ResponseCode");
                    String message = obj.getString("ResponseMessage");
                    Log.i("Resp1", response_code);
                    // Code 200 fills the city from the first UserData entry. Codes 100 and 0 clear
                    // zip_avail, and 0 also toasts the server message. A missing key or an empty
                    // UserData array throws JSONException, which is handled below.
                    if (response_code.equals("200")) {
                        hideProgressBar();
                        JSONArray array = obj.getJSONArray("UserData");

                        String city_name = array.getJSONObject(0).getString("cities_cityname");
                        city.setText(city_name);
                        zip_avail = true;
                    } else if (response_code.equals("2001")) {
                        hideProgressBar();
                    } else if (response_code.equals("100")) {
                        hideProgressBar();
                        zip_avail = false;
                    } else if (response_code.equals("0")) {
                        hideProgressBar();
                        zip_avail = false;
                        Toast.makeText(AddDexActivity.this, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressBar();
                    zip_avail=false;

                    Log.d("exception", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Error.Response", volleyError.toString());
                zip_avail=false;
                hideProgressBar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("accesstoken",  SharedPresencesUtility.getAccessToken(getApplicationContext()));
                params.put("zipcode", zipCode);
                params.put("usertype","user");
                return params;
            }
        };

        //Adding request to the queue
        requestQueue.add(stringRequest);
        stopWhenDone(requestQueue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 with RESULT_OK delivers a chosen AddressData as address_object. Unlike a
        // suggestion pick, it also sets the title text. The local variable shadows the field, so
        // the field addressData is not changed, and the default-flag check on submit does not see
        // this record.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    AddressData addressData = (AddressData) data.getSerializableExtra("address_object");
                    String[] name = addressData.getUsername().split(" ", 2);
                    fname.setText(name[0]);
                    lname.setText(name.length > 1 ? name[1] : "");
                    address.setText(addressData.getAddress());
                    city.setText(addressData.getCity());
                    state.setSelection(Arrays.asList(ItemList.state_list).indexOf(addressData.getState()));
                    phone.setText(addressData.getPhone());
                    zipcode.setText(addressData.getZipcode());
                    email.setText(addressData.getEmail());
                    title.setText(addressData.getTitle());
                    company_title.setText(addressData.getCompname());

                    if (addressData.getAddress_type().equals("res")) {
                        residential_layout.performClick();
                        str_addrtype = "res";
                    } else {
                        commercial_address.performClick();
                        str_addrtype = "com";
                    }
                }
            }
        }
    }

    private void loadJSON() {

        // A new Retrofit client is built on each call, with Gson parsing the replies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://parcels.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Requests the saved addresses in "show" mode with the stored access token.
        Call<GetAddressJsonResponse> call = request.getAddressJSON(SharedPresencesUtility.getAccessToken(getApplicationContext()), "show");
        call.enqueue(new Callback<GetAddressJsonResponse>() {
            @Override
            public void onResponse(Call<GetAddressJsonResponse> call, retrofit2.Response<GetAddressJsonResponse> response) {

                GetAddressJsonResponse jsonResponse = response.body();
                // Retrofit gives a null body for non-2xx replies. That case is passed to onFailure
                // with the HTTP code, which only logs it.
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (jsonResponse.getResponsecode().equals("200")) {
                    // Copied into a new list so that later code does not share the list held by
                    // the response object.
                    data = new ArrayList<>(jsonResponse.getAddressDataList());
                    Log.d("Response", jsonResponse.getResponsecode());
                    for (int i = 0; i < data.size(); i++) {
                        address_title_list.add(data.get(i).getTitle());
                    }

                    ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_form_item_mine, address_title_list);
                    title.setAdapter(adapter);
                } else {
                    // A non-200 code shows the server message, and no suggestions are set.
                    Snackbar.make(mainlayout, jsonResponse.getResponsemsg(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetAddressJsonResponse> call, Throwable t) {
                Log.d("Error", ""+t.getMessage());
            }
        });
    }

    private void addAddress() {
        showProgressBar();
        // Field values are read at send time, so a city filled by the zip lookup is included. Only
        // the title is trimmed.
        strfname = fname.getText().toString();
        strlname = lname.getText().toString();
        stremail = email.getText().toString();
        straddr = address.getText().toString();
        strcity = city.getText().toString();
        strstate = state.getSelectedItem().toString();
        strzip = zipcode.getText().toString();
        strph = phone.getText().toString();
        strtitle = title.getText().toString().trim();
        strcompname = company_title.getText().toString();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://parcels.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // The first and last names are joined with one space, the reverse of the split used when
        // filling the form. For example, "Ann" and "Lee Smith" give "Ann Lee Smith".
        Call<AddAddressJsonResponse> call = request.getJSON(strph + "", stremail + "", SharedPresencesUtility.getAccessToken(getApplicationContext()) + "", strfname + " " + strlname, strtitle, str_addrtype, straddr, strzip, strcity, strcompname, strstate);
        call.enqueue(new Callback<AddAddressJsonResponse>() {
            @Override
            public void onResponse(Call<AddAddressJsonResponse> call, retrofit2.Response<AddAddressJsonResponse> response) {

                AddAddressJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String response_code = jsonResponse.getResponsecode();
                String message = jsonResponse.getResponsemsg();
                Log.d("Response", response_code);
                // On success a toast shows the server message and the activity finishes. Any other
                // code keeps the screen open with the message in a snackbar.
                if (response_code.equals("200")) {
                    hideProgressBar();
                    Toast.makeText(AddDexActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    hideProgressBar();
                    Snackbar.make(mainlayout, message, Snackbar.LENGTH_LONG).show();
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
     * Fills every field, including the title, from addressData. onCreate calls it only when
     * data_populate is true, so the toast branch covers an intent without the address_data extra.
     */
    public void setData() {
        if (addressData != null) {
            title.setText(addressData.getTitle());
            String[] name = addressData.getUsername().split(" ", 2);
            fname.setText(name[0]);
            lname.setText(name.length > 1 ? name[1] : "");
            address.setText(addressData.getAddress());
            city.setText(addressData.getCity());
            state.setSelection(Arrays.asList(ItemList.state_list).indexOf(addressData.getState()));
            phone.setText(addressData.getPhone());
            zipcode.setText(addressData.getZipcode());
            email.setText(addressData.getEmail());
            company_title.setText(addressData.getCompname());

            if (addressData.getAddress_type().equals("res")) {
                residential_layout.performClick();
                str_addrtype = "res";
            } else {
                commercial_address.performClick();
                str_addrtype = "com";
            }
        } else {
            Toast.makeText(this, "No data to show at this moment.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // SoftInputAssist is told about resume, pause and destroy in step with the activity
        // lifecycle.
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

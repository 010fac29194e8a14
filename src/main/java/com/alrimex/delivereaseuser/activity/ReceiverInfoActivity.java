/*
 * Collects a receiver's address for a delivery, either as one drop-off or as a batch of addresses
 * that all get the same package, then passes the address list to DateTimeSelectionActivity. The
 * form can be filled in three ways: by typing, by choosing a saved title from the autocomplete
 * that loadJSON fills, or from the address picker started with request code 2. A five-character
 * zip code triggers a server lookup that fills the city. The Next and add-address buttons run the
 * same validation, then do one of three things: save the address on the server (proceed, then
 * addAddress), queue it in setAddressData as a batch entry (BatchOrder, then addAddressData), or
 * go straight to saveData. Order details and a delimited batch string are written to
 * SharedPresencesUtility along the way.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.SendingAddressAdapter;
import com.alrimex.delivereaseuser.model.AddAddressJsonResponse;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.model.GetAddressJsonResponse;
import com.alrimex.delivereaseuser.model.ItemList;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.alrimex.delivereaseuser.prefrence.SoftInputAssist;

import java.io.IOException;
import java.io.Serializable;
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

/**
 * The activity itself is the click listener only for the count badge llCountDialog; every other
 * view gets its own anonymous listener in onCreate.
 */
public class ReceiverInfoActivity extends BaseActivity implements View.OnClickListener {
    AutoCompleteTextView title;
    CheckBox checkBox, batch_order_checkbox, confirmation_checkbox;
    ImageView back, info;
    RelativeLayout mainlayout;
    TextView sendConfirmText, head;
    EditText business_name, fname, lname, address, city, zipcode, email, phone;
    Spinner state;
    LinearLayout addresss_list, residential_layout, commercial_address, checkbox_layout, batch_order_layout, confirmation_layout, llCountDialog;
    CardView next, add_address;
    TextView txtDone, addressAddCount;
    Dialog dialog;
    SoftInputAssist softInputAssist;
    /**
     * Saved addresses from the server, filled by loadJSON on a 200 response and null until then.
     * The title autocomplete's click handler walks this list to find the chosen title.
     */
    private List<AddressData> data = null;
    /**
     * Address last loaded from the title list or from the picker (request 2). Next's handler
     * checks its isdefault flag before a server save. Clearing the form does not reset it, so it
     * keeps the last loaded address.
     */
    AddressData addressData = null;
    SendingAddressAdapter sendingAddressAdapter;
    /**
     * Addresses collected for the current order, in the order they were added. Its size drives the
     * count badge, Next's choice between the confirm dialog and validation, and the list shown in
     * the dialog. saveData swaps in a new list after a single-address hand-off.
     */
    List<AddressData> setAddressData;
    String dataType = "";
    SharedPresencesUtility sharedPresencesUtility;
    /**
     * Result of the last zip lookup: a 200 sets it true. Codes 2001, 100 and 0 set it false, as do
     * a parse error and a network error. Other codes leave it as it was.
     */
    boolean zip_avail = false;
    /**
     * Titles of saved addresses, in the same order as data, used as the autocomplete suggestions.
     * loadJSON appends to it without clearing it first.
     */
    private List<String> address_title_list = null;
    /**
     * Snapshot of the form fields, refreshed by getInputData and by inline copies before each use.
     * addAddress writes the business name into strcompname, while the other paths read and write
     * strbusinessname.
     */
    String strfname, strlname, strcompname, straddr, strcity, strstate, strzip, strph, stremail, strtitle, strbusinessname;
    String regex = "^\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,3}$";
    /**
     * Address type code, "res" or "com", set by the two type tiles. "com" makes the business name
     * required in both validation chains.
     */
    String str_addrtype = "res";
    /**
     * Batch entries as one delimited string, usually rebuilt from the batch-order data held in
     * SharedPresencesUtility before something is appended.
     */
    String batchOrderMain = "";
    /**
     * Set together with batch_order_checkbox only when the batch row is tapped. It is passed to
     * BatchOrder as that method's flag.
     */
    boolean isBatchOrder = false;
    /**
     * Counts BatchOrder calls during this activity's life and is handed to addAddressData as its
     * counter. It is never reset.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_receiver_address);
        // SoftInputAssist is created before any view work. The lifecycle overrides at the end of
        // the class forward onResume, onPause and onDestroy to it.
        softInputAssist = new SoftInputAssist(ReceiverInfoActivity.this);

        checkBox = findViewById(R.id.checkbox);
        info = findViewById(R.id.info);
        add_address = findViewById(R.id.add_address);
        batch_order_layout = findViewById(R.id.batchorderlayout);
        batch_order_checkbox = findViewById(R.id.batchordercheckbox);
        address_title_list = new ArrayList<>();

        checkbox_layout = findViewById(R.id.checkbox_layout);

        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        next = findViewById(R.id.nextReceiver);
        txtDone = findViewById(R.id.txtDone);
        residential_layout = findViewById(R.id.residential_address);
        commercial_address = findViewById(R.id.commercial_address);

        confirmation_layout = findViewById(R.id.confirmation_layout);
        confirmation_checkbox = findViewById(R.id.confirmation_checkbox);

        mainlayout = findViewById(R.id.main_layout);
        sendConfirmText = findViewById(R.id.sendConfirmText);
        head = findViewById(R.id.head);

        llCountDialog = findViewById(R.id.llCountDialog);
        // A tap on the count badge reaches this activity's onClick, which opens the dialog of
        // collected addresses or shows a toast when none exist.
        llCountDialog.setOnClickListener(this);
        addressAddCount = findViewById(R.id.addressAddCount);

        back = findViewById(R.id.back);
        // The list must exist before any listener can fire, because the badge, Next and the add
        // button all read its size.
        setAddressData = new ArrayList<>();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow empties the stored batch string, so entries built on
                // this screen are not left behind in preferences.
                sharedPresencesUtility.setBatchOrderData(getApplicationContext(), "");
                onBackPressed();
            }
        });

        back.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press shows the stored batch string in the header and logs it. Returning
                // false leaves the long press unconsumed.
                String sharedPref = sharedPresencesUtility.getBatchOrderData(getApplicationContext());
                head.setText(sharedPref);
                Log.d("@sharedPref", sharedPref);
                return false;
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not cancelable, so its OK button, whose handler is empty, is the
                // only way to close it.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceiverInfoActivity.this);
                builder1.setTitle("Information");
                builder1.setMessage("Allows you to send multiple identical packages to different addresses.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder1.show();
            }
        });

        confirmation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row toggles the checkbox. The choice is stored at once as "Yes" or
                // "No" in the order-confirmation preference, rather than read when the form is
                // submitted.
                if (confirmation_checkbox.isChecked()) {
                    confirmation_checkbox.setChecked(false);
                    sharedPresencesUtility.setorder_address_confirmation(getApplicationContext(), "No");
                } else {
                    confirmation_checkbox.setChecked(true);
                    sharedPresencesUtility.setorder_address_confirmation(getApplicationContext(), "Yes");
                }
            }
        });

        checkbox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row toggles the save-address checkbox. Its state is read only on submit,
                // where a checked box sends the address to the server through proceed() before
                // anything else.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });

        batch_order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning batch mode on hides the confirmation row, and both directions uncheck
                // the confirmation box. The stored confirmation preference is left as it was,
                // since setChecked does not run the confirmation row's handler. The stored order
                // type becomes "single" or "batch".
                if (batch_order_checkbox.isChecked()) {
                    batch_order_checkbox.setChecked(false);
                    isBatchOrder = false;
                    sharedPresencesUtility.setorder_type(getApplicationContext(), "single");
                    confirmation_layout.setVisibility(View.VISIBLE);
                    confirmation_checkbox.setChecked(false);
                } else {
                    batch_order_checkbox.setChecked(true);
                    isBatchOrder = true;
                    sharedPresencesUtility.setorder_type(getApplicationContext(), "batch");
                    confirmation_layout.setVisibility(View.GONE);
                    confirmation_checkbox.setChecked(false);
                }
            }
        });

        residential_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Residential makes the business name optional, shown by a hint without an
                // asterisk, and swaps the two tile backgrounds. business_name is looked up further
                // down in onCreate, but before any tap can reach this handler. Saved-address
                // loading and ClearUI also trigger it through performClick.
                str_addrtype = "res";
                business_name.setHint("Company Name");
                residential_layout.setBackgroundResource(R.drawable.residential_selected);
                commercial_address.setBackgroundResource(R.drawable.corners_blue);
            }
        });

        commercial_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commercial marks the business name as required (hint with an asterisk).
                // Validation enforces this whenever str_addrtype is "com".
                str_addrtype = "com";

                business_name.setHint("Company Name*");
                commercial_address.setBackgroundResource(R.drawable.residential_selected);
                residential_layout.setBackgroundResource(R.drawable.corners_blue);
            }
        });

        fname = findViewById(R.id.firstname);
        lname = findViewById(R.id.lastname);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        title = findViewById(R.id.title);
        state = findViewById(R.id.state);
        zipcode = findViewById(R.id.zipcode);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        business_name = findViewById(R.id.business_name);

        addresss_list = findViewById(R.id.address_list);

        // Keeps the confirmation sentence in step with the first name. For example, typing "Ann"
        // gives "Send confirmation to Ann once item has shipped.", and an empty field gives the
        // sentence without a name.
        fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The second test reads the same text again through the view, so both conditions
                // agree.
                if (s.length() > 0 && !fname.getText().toString().isEmpty()) {
                    sendConfirmText.setText("Send confirmation to " + fname.getText().toString() + " once item has shipped.");
                } else {
                    sendConfirmText.setText("Send confirmation to once item has shipped.");
                }
            }
        });

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                state.setSelection(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Spinner rows come from ItemList.state_list. Row 0 counts as "no state chosen" in
        // validation, and every reset of the form returns the spinner to it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_form_item_mine, ItemList.state_list);
        state.setAdapter(adapter);

        title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen suggestion is matched by its text against each saved title in order.
                // With duplicate titles, the first saved address wins. If nothing matches,
                // addressData keeps whatever was loaded before.
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getTitle().equals(title.getText().toString())) {
                        addressData = data.get(j);
                        break;
                    }
                }

                if (addressData != null) {
                    // The full name is split at its first space: "Ann Lee Smith" gives first name
                    // "Ann" and last name "Lee Smith", and "Cher" leaves the last name empty.
                    String[] name = addressData.getUsername().split(" ", 2);
                    // The part before the first space becomes the first name, and the rest goes to
                    // the last name field.
                    fname.setText(name[0]);
                    lname.setText(name.length > 1 ? name[1] : "");
                    address.setText(addressData.getAddress());
                    city.setText(addressData.getCity());
                    state.setSelection(Arrays.asList(ItemList.state_list).indexOf(addressData.getState()));
                    phone.setText(addressData.getPhone());
                    zipcode.setText(addressData.getZipcode());
                    email.setText(addressData.getEmail());
                    business_name.setText(addressData.getCompname());

                    // performClick runs the tile's own listener to set the hint and background.
                    // The assignment after it stores the same type code the listener already set.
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

        addresss_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens DelivereaseDexActivity as a picker with request code 2. onActivityResult
                // reads the chosen address from its "address_object" extra.
                Intent intent = new Intent(getApplicationContext(), DelivereaseDexActivity.class);
                intent.putExtra("activity", "sender");
                intent.putExtra("task", "selection");
                startActivityForResult(intent, 2);
            }
        });

        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure, so each tap shows
                // only one error. Next's handler repeats this chain, so the two must change
                // together to keep the same rules.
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
                } else if (!(Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())) {
                    email.setError("provide valid email");
                } else if (state.getSelectedItem() == ItemList.state_list[0]) {
                    Toast.makeText(ReceiverInfoActivity.this, "Please select state", Toast.LENGTH_SHORT).show();
                } else if (city.getText().toString().isEmpty()) {
                    city.setError(getResources().getString(R.string.empty_error));
                } else if (zipcode.getText().toString().isEmpty() || zipcode.getText().toString().length() != 5) {
                    zipcode.setError(getResources().getString(R.string.empty_error));
                } else if (phone.getText().toString().isEmpty()) {
                    phone.setError(getResources().getString(R.string.empty_error));
                } else if (business_name.getText().toString().isEmpty() && str_addrtype.equals("com")) {
                    business_name.setError("Company name is mandatory for commercial address.");
                } else if (checkBox.isChecked()) {
                    proceed();
                } else if (batch_order_checkbox.isChecked()) {
                    // BatchOrder runs on this thread, so the progress bar is shown and hidden
                    // within the same call. ClearUI then empties the form for the next entry.
                    showProgressBar();
                    BatchOrder(isBatchOrder);
                    ClearUI();
                    hideProgressBar();
                    Toast.makeText(ReceiverInfoActivity.this, "Receiver's address added.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once any address has been collected, Next skips validation entirely and goes to
                // saveData, which asks the user to confirm the batch.
                if (setAddressData.size() > 0) {
                    saveData(false);
                } else {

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
                    } else if (!(Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())) {
                        email.setError("provide valid email");
                    } else if (state.getSelectedItem() == ItemList.state_list[0]) {
                        Toast.makeText(ReceiverInfoActivity.this, "Please select state", Toast.LENGTH_SHORT).show();
                    } else if (city.getText().toString().isEmpty()) {
                        city.setError(getResources().getString(R.string.empty_error));
                    } else if (zipcode.getText().toString().isEmpty() || zipcode.getText().toString().length() != 5) {
                        zipcode.setError(getResources().getString(R.string.empty_error));
                    } else if (phone.getText().toString().isEmpty()) {
                        phone.setError(getResources().getString(R.string.empty_error));
                    } else if (business_name.getText().toString().isEmpty() && str_addrtype.equals("com")) {
                        business_name.setError("Company name is mandatory for commercial address.");
                    } else if (checkBox.isChecked()) {
                        // Saved addresses whose isdefault value is "1" or "2" are refused on the
                        // server-save path, each with its own toast. Any other value, or a form
                        // not loaded from a saved address, continues to proceed().
                        if (addressData != null) {
                            if (addressData.getAddress_isdefault().equals("1")) {
                                Toast.makeText(getApplicationContext(), "You can't change welcome package address", Toast.LENGTH_SHORT).show();
                            } else if (addressData.getAddress_isdefault().equals("2")) {
                                Toast.makeText(getApplicationContext(), "You can't change your primary address", Toast.LENGTH_SHORT).show();
                            } else {
                                proceed();
                            }
                        } else {
                            proceed();
                        }
                    } else if (batch_order_checkbox.isChecked()) {
                        // Same batch step as the add button: add the entry, clear the form, report
                        // success.
                        showProgressBar();
                        BatchOrder(isBatchOrder);
                        ClearUI();
                        hideProgressBar();
                        Toast.makeText(ReceiverInfoActivity.this, "Receiver's address added.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Neither box is checked: the fields are copied into the str* snapshot,
                        // and then the form is passed on without a server save.
                        strfname = fname.getText().toString();
                        strlname = lname.getText().toString();
                        stremail = email.getText().toString();
                        straddr = address.getText().toString();
                        strcity = city.getText().toString();
                        strstate = state.getSelectedItem().toString();
                        strzip = zipcode.getText().toString();
                        strph = phone.getText().toString();
                        strtitle = title.getText().toString();
                        strbusinessname = business_name.getText().toString();

                        // Single path: the order type becomes "single", and every drop-off field
                        // is written to preferences before saveData adds the form as the one entry
                        // and opens the next screen.
                        if (setAddressData.size() == 0) {
                            sharedPresencesUtility.setorder_type(getApplicationContext(), "single");
                            AddressData addressData = new AddressData();
                            addressData.setUsername(strfname.trim() + " " + strlname.trim());
                            addressData.setTitle(title.getText().toString());
                            addressData.setAddress(address.getText().toString());
                            addressData.setCity(city.getText().toString());
                            addressData.setState(state.getSelectedItem().toString());
                            addressData.setEmail(email.getText().toString());
                            addressData.setZipcode(zipcode.getText().toString());
                            addressData.setPhone(phone.getText().toString());
                            addressData.setAddress_type(str_addrtype);
                            addressData.setCompname(strbusinessname);

                            // The drop-off name joins trimmed names with one space, so " Ann " and
                            // "Lee" give "Ann Lee".
                            sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(), strfname.trim() + " " + strlname.trim());
                            sharedPresencesUtility.setorder_address_drop(getApplicationContext(), address.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(), title.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(), city.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(), state.getSelectedItem().toString());
                            sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(), email.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(), zipcode.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(), phone.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(), str_addrtype);
                            saveData(false);
                        } else {
                            // Batch path: the order type becomes "batch", the entry is added to
                            // setAddressData, and saveData shows the batch confirmation.
                            sharedPresencesUtility.setorder_type(getApplicationContext(), "batch");
                            batchOrderMain = sharedPresencesUtility.getBatchOrderData(getApplicationContext());
                            // Appends a comma-joined entry in the same field order BatchOrder
                            // uses, with no separator before it.
                            batchOrderMain = batchOrderMain + strtitle + "," + strbusinessname + "," + strfname + " " + strlname + "," + straddr + "," + strcity + "," + strstate + "," + strzip + "," + stremail + "," + strph + "," + str_addrtype;
                            addAddressData(0, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
                            saveData(true);
                        }
                    }
                }
            }
        });

        // Requests saved addresses for the title suggestions. It is called after every listener is
        // attached, and its callback arrives later on the main thread.
        loadJSON();

        // The lookup fires on every change that leaves exactly five characters, including text set
        // by the picker or the title list. Loading a saved address can therefore refill the city
        // from the server.
        zipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The inner test repeats the length check on the field's current text before
                // calling setstatecity.
                if (charSequence.length() != 0) {
                    if (!zipcode.getText().toString().isEmpty() && zipcode.getText().toString().length() == 5) {
                        setstatecity(zipcode.getText().toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void saveData(boolean isBatch) {
        // The stored batch string is emptied first, so on Yes it is rebuilt only from
        // setAddressData. getInputData then snapshots the form for the single-entry branch.
        sharedPresencesUtility.setBatchOrderData(getApplicationContext(), "");
        getInputData();
        Bundle batchArrayBundle = new Bundle();
        // With no collected address, the form's current fields are the one entry and the list
        // goes on at once. Collected batch entries, even one, need the user to confirm the batch
        // first.
        if (setAddressData.size() == 0) {
            // The list is empty here, so after this call it holds exactly the current form's
            // address.
            addAddressData(0, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
            Intent mIntent = new Intent(getApplicationContext(), DateTimeSelectionActivity.class);
            mIntent.putExtra("task", "");
            mIntent.putExtra("activity", "receiver");
            // The cast is needed because putSerializable takes a Serializable, and the field's
            // declared type is List.
            batchArrayBundle.putSerializable("#@AddressList@#", (Serializable) setAddressData);
            mIntent.putExtra("#@bundle@#", batchArrayBundle);
            startActivity(mIntent);
            // The form and the list are reset after the next screen is started, so coming back
            // here shows an empty form and a count of 0.
            title.setText("");
            business_name.setText("");
            fname.setText("");
            lname.setText("");
            address.setText("");
            city.setText("");
            state.setSelection(0);
            zipcode.setText("");
            email.setText("");
            phone.setText("");
            // A fresh list starts the next order with no collected addresses, and the badge is
            // reset to match.
            setAddressData = new ArrayList<>();
            addressAddCount.setText("0");
        } else {
            // The user must confirm with Yes. No only closes the dialog and keeps both the list
            // and the form.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceiverInfoActivity.this);
            builder1.setTitle("Alert!");
            builder1.setMessage(Html.fromHtml("I have selected <b>Add to Batch</b> for all addresses and the number shown in the top right corner is accurate."))
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Each pass reads the stored string, appends one entry and writes it
                            // back, so the string grows one entry at a time. Fields are joined by
                            // "#" and entries by "#@00@#", with none after the last. For example,
                            // two entries A and B give A's fields, "#@00@#", then B's fields. The
                            // address type is not part of this format.
                            for (int i = 0; i < setAddressData.size(); i++) {
                                AddressData mData = setAddressData.get(i);
                                batchOrderMain = sharedPresencesUtility.getBatchOrderData(getApplicationContext());
                                if (i == setAddressData.size() - 1) {
                                    batchOrderMain = batchOrderMain + mData.getTitle() + "#" + mData.getCompname() + "#" + mData.getUsername() + "#" +
                                            mData.getAddress() + "#" + mData.getCity() + "#" + mData.getState() + "#" +
                                            mData.getZipcode() + "#" + mData.getEmail() + "#" + mData.getPhone();
                                } else {
                                    batchOrderMain = batchOrderMain + mData.getTitle() + "#" + mData.getCompname() + "#" + mData.getUsername() + "#" +
                                            mData.getAddress() + "#" + mData.getCity() + "#" + mData.getState() + "#" +
                                            mData.getZipcode() + "#" + mData.getEmail() + "#" + mData.getPhone() + "#@00@#";
                                }
                                sharedPresencesUtility.setBatchOrderData(getApplicationContext(), batchOrderMain);
                            }
                            // Also stores the list's toString() text, whose content depends on
                            // AddressData.toString.
                            sharedPresencesUtility.setBatchArray(getApplicationContext(), setAddressData.toString());
                            // ClearUI empties the form and switches to batch layout.
                            // setAddressData keeps its entries in this branch.
                            ClearUI();

                            Intent mIntent = new Intent(getApplicationContext(), DateTimeSelectionActivity.class);
                            mIntent.putExtra("task", "");
                            mIntent.putExtra("activity", "receiver");
                            // The bundle created before the dialog is filled only when Yes is
                            // tapped, so it carries the list as it stands at that moment.
                            batchArrayBundle.putSerializable("#@AddressList@#", (Serializable) setAddressData);
                            mIntent.putExtra("#@bundle@#", batchArrayBundle);
                            startActivity(mIntent);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder1.show();
        }
    }

    /**
     * Fills the form from an address returned by another screen. Request 2 is the picker started
     * from addresss_list. Request 10 also writes drop-off fields to preferences before filling the
     * form. Both need RESULT_OK and a non-null Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {

            // The picked address becomes addressData, so Next's isdefault check applies to it on
            // the save path.
            addressData = (AddressData) data.getSerializableExtra("address_object");
            String[] name = addressData.getUsername().split(" ", 2);
            fname.setText(name[0]);
            lname.setText(name.length > 1 ? name[1] : "");
            address.setText(addressData.getAddress());
            city.setText(addressData.getCity());
            // A state not found in state_list selects row 0, which validation rejects until the
            // user picks a state.
            if (Arrays.asList(ItemList.state_list).indexOf(addressData.getState()) != -1) {
                state.setSelection(Arrays.asList(ItemList.state_list).indexOf(addressData.getState()));
            } else {
                state.setSelection(0);
            }
            phone.setText(addressData.getPhone());
            zipcode.setText(addressData.getZipcode());
            email.setText(addressData.getEmail());
            title.setText(addressData.getTitle());
            business_name.setText(addressData.getCompname());

            if (addressData.getAddress_type().equals("res")) {
                residential_layout.performClick();
                str_addrtype = "res";
            } else {
                commercial_address.performClick();
                str_addrtype = "com";
            }

        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            // Stores drop-off data from the form and the str* snapshot as they stand before the
            // returned address is loaded below. The address line is appended to any earlier one
            // with "#" between them. For example, "1 Main St" then "9 Oak Ave" gives "1 Main St#9
            // Oak Ave". The other fields overwrite.
            sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(), strfname.trim() + " " + strlname.trim());
            if (sharedPresencesUtility.getorder_address_drop(getApplicationContext()).isEmpty()) {
                sharedPresencesUtility.setorder_address_drop(getApplicationContext(), address.getText().toString());
            } else {
                sharedPresencesUtility.setorder_address_drop(getApplicationContext(), sharedPresencesUtility.getorder_address_drop(getApplicationContext()) + "#" + address.getText().toString());
            }
            sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(), title.getText().toString());
            sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(), city.getText().toString());
            sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(), state.getSelectedItem().toString());
            sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(), email.getText().toString());
            sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(), zipcode.getText().toString());
            sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(), phone.getText().toString());
            sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(), str_addrtype);

            Toast.makeText(ReceiverInfoActivity.this, "Address added SuccessFully", Toast.LENGTH_SHORT).show();
            // A local AddressData, so this path leaves the field addressData unchanged, unlike
            // request 2.
            AddressData addressData = (AddressData) data.getSerializableExtra("address_object");
            String[] name = addressData.getUsername().split(" ", 2);
            fname.setText(name[0]);
            lname.setText(name.length > 1 ? name[1] : "");
            address.setText(addressData.getAddress());
            city.setText(addressData.getCity());
            if (Arrays.asList(ItemList.state_list).indexOf(addressData.getState()) != -1) {
                state.setSelection(Arrays.asList(ItemList.state_list).indexOf(addressData.getState()));
            } else {
                state.setSelection(0);
            }
            phone.setText(addressData.getPhone());
            zipcode.setText(addressData.getZipcode());
            email.setText(addressData.getEmail());
            title.setText(addressData.getTitle());
            // The batch box is unchecked directly, without the row handler, so isBatchOrder, the
            // stored order type and the confirmation row keep their current values.
            batch_order_checkbox.setChecked(false);
            business_name.setText(addressData.getCompname());

            if (addressData.getAddress_type().equals("res")) {
                residential_layout.performClick();
                str_addrtype = "res";
            } else {
                commercial_address.performClick();
                str_addrtype = "com";
            }
        }
    }

    /**
     * Saves the form on the server only when CheckNetwork reports a connection. Otherwise a
     * snackbar appears and the form stays as it is.
     */
    private void proceed() {
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            addAddress();

        } else {
            Snackbar.make(mainlayout, "No Internet", Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * Posts the zip code to the lookup endpoint. On code 200 it puts the city of the first
     * returned record into the city field and sets zip_avail.
     */
    private void setstatecity(final String zcode) {

        // The progress bar is hidden by each of the four handled response codes, by a parse error
        // and by a network error.
        showProgressBar();
        // A new Volley request queue is created for each lookup, and stopped once it is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://parcel-app.example/api/getzipelsesave",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("REsponce", jsonObject.toString());
                            // getString throws JSONException when either key is missing. The catch
                            // below turns that into zip_avail false.
                            String RESPONSECODE = jsonObject.getString("ResponseCode");
                            String resp_msg = jsonObject.getString("ResponseMessage");
                            Log.i("Resp1", RESPONSECODE);
                            if (RESPONSECODE.equals("200")) {
                                hideProgressBar();
                                JSONArray jsonArray = jsonObject.getJSONArray("UserData");

                                // Only the first UserData record is used. An empty array makes
                                // getJSONObject(0) throw JSONException, which is handled by the
                                // same catch.
                                JSONObject responce = jsonArray.getJSONObject(0);
                                String citydata = responce.getString("cities_cityname");

                                city.setText(citydata);
                                zip_avail = true;

                            } else if (RESPONSECODE.equals("2001")) {
                                hideProgressBar();
                                zip_avail = false;
                            } else if (RESPONSECODE.equals("100")) {
                                hideProgressBar();
                                zip_avail = false;
                            } else if (RESPONSECODE.equals("0")) {
                                hideProgressBar();
                                zip_avail = false;
                                Toast.makeText(ReceiverInfoActivity.this, resp_msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressBar();
                            zip_avail = false;
                            Log.d("exception", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        zip_avail = false;
                        hideProgressBar();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("accesstoken", sharedPresencesUtility.getAccessToken(getApplicationContext()));
                params.put("zipcode", zcode);
                params.put("usertype", "user");
                return params;

            }
        };

        requestQueue.add(stringRequest);
        stopWhenDone(requestQueue);
    }

    /**
     * Saves the form as a saved address through Retrofit. On code 200 it then continues like
     * Next's submit: with the batch box checked the form becomes a batch entry, otherwise the
     * single or batch path runs through saveData.
     */
    private void addAddress() {
        showProgressBar();
        strfname = fname.getText().toString();
        strlname = lname.getText().toString();
        stremail = email.getText().toString();
        straddr = address.getText().toString();
        strcity = city.getText().toString();
        strstate = state.getSelectedItem().toString();
        strzip = zipcode.getText().toString();
        strph = phone.getText().toString();
        // The title is trimmed only for this server call. The AddressData objects built afterwards
        // read the untrimmed field text.
        strtitle = title.getText().toString().trim();
        strcompname = business_name.getText().toString();

        // A new Retrofit instance is built for each call. GsonConverterFactory maps the JSON reply
        // onto AddAddressJsonResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://parcel-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // The arguments are positional and must follow RequestInterface.getJSON's parameter order.
        // The name is sent as the first and last names joined by one space.
        Call<AddAddressJsonResponse> call = requestInterface.getJSON(strph, stremail, sharedPresencesUtility.getAccessToken(getApplicationContext()), strfname + " " + strlname, strtitle, str_addrtype, straddr, strzip, strcity, strcompname, strstate);

        call.enqueue(new Callback<AddAddressJsonResponse>() {
            @Override
            public void onResponse(Call<AddAddressJsonResponse> call, retrofit2.Response<AddAddressJsonResponse> response) {
                AddAddressJsonResponse jsonResponse = response.body();
                // A null body, which Retrofit gives for non-2xx replies, is routed to onFailure
                // with the HTTP code, so both kinds of failure show the same snackbar.
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String response_code = jsonResponse.getResponsecode();
                String response_msg = jsonResponse.getResponsemsg();
                Log.d("Response", response_code);
                if (response_code.equals("200")) {
                    hideProgressBar();
                    AddressData addressData = new AddressData();
                    addressData.setUsername(strfname.trim() + " " + strlname.trim());
                    addressData.setTitle(title.getText().toString());
                    addressData.setAddress(address.getText().toString());
                    addressData.setCity(city.getText().toString());
                    addressData.setState(state.getSelectedItem().toString());
                    addressData.setEmail(email.getText().toString());
                    addressData.setZipcode(zipcode.getText().toString());
                    addressData.setPhone(phone.getText().toString());
                    addressData.setAddress_type(str_addrtype);
                    addressData.setCompname(strbusinessname);

                    // The batch box is read when the reply arrives, not when the request was sent,
                    // so toggling it while the request is pending changes which path runs.
                    if (batch_order_checkbox.isChecked()) {
                        showProgressBar();
                        BatchOrder(isBatchOrder);
                        ClearUI();
                        hideProgressBar();
                        Toast.makeText(ReceiverInfoActivity.this, "Sender's address added.", Toast.LENGTH_SHORT).show();
                    } else {
                        strfname = fname.getText().toString();
                        strlname = lname.getText().toString();
                        stremail = email.getText().toString();
                        straddr = address.getText().toString();
                        strcity = city.getText().toString();
                        strstate = state.getSelectedItem().toString();
                        strzip = zipcode.getText().toString();
                        strph = phone.getText().toString();
                        strtitle = title.getText().toString();
                        strbusinessname = business_name.getText().toString();

                        // Same single and batch branches as Next's handler, here run after the
                        // server has accepted the address.
                        if (setAddressData.size() == 0) {
                            sharedPresencesUtility.setorder_type(getApplicationContext(), "single");
                            sharedPresencesUtility.setorder_address_drop_name(getApplicationContext(), strfname.trim() + " " + strlname.trim());
                            sharedPresencesUtility.setorder_address_drop(getApplicationContext(), address.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_title(getApplicationContext(), title.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_city(getApplicationContext(), city.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_state(getApplicationContext(), state.getSelectedItem().toString());
                            sharedPresencesUtility.setorder_address_drop_email(getApplicationContext(), email.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_zip(getApplicationContext(), zipcode.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_phone(getApplicationContext(), phone.getText().toString());
                            sharedPresencesUtility.setorder_address_drop_type(getApplicationContext(), str_addrtype);
                            saveData(false);
                        } else {
                            sharedPresencesUtility.setorder_type(getApplicationContext(), "batch");
                            batchOrderMain = sharedPresencesUtility.getBatchOrderData(getApplicationContext());
                            batchOrderMain = batchOrderMain + strtitle + "," + strbusinessname + "," + strfname + " " + strlname + "," + straddr + "," + strcity + "," + strstate + "," + strzip + "," + stremail + "," + strph + "," + str_addrtype;
                            addAddressData(0, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
                            saveData(true);
                        }
                    }

                } else {
                    // A non-200 code shows the server's message and leaves the form filled, so the
                    // user can correct it and submit again.
                    hideProgressBar();
                    Snackbar.make(mainlayout, response_msg, Snackbar.LENGTH_LONG).show();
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
     * Requests saved addresses with the action "show". On code 200 it fills data and the title
     * suggestions. Any other code shows the server's message in a snackbar.
     */
    private void loadJSON() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://parcel-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<GetAddressJsonResponse> call = request.getAddressJSON(sharedPresencesUtility.getAccessToken(getApplicationContext()), "show");

        call.enqueue(new Callback<GetAddressJsonResponse>() {
            @Override
            public void onResponse(Call<GetAddressJsonResponse> call, retrofit2.Response<GetAddressJsonResponse> response) {
                GetAddressJsonResponse jsonResponse = response.body();
                // A null body goes to onFailure, which only logs, so data stays null and the title
                // list offers no suggestions.
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (jsonResponse.getResponsecode().equals("200")) {

                    // data is a new list copied from the response, so later changes to data do not
                    // touch the response object.
                    data = new ArrayList<>(jsonResponse.getAddressDataList());
                    Log.d("Response", jsonResponse.getResponsecode());

                    for (int i = 0; i < data.size(); i++) {

                        address_title_list.add(data.get(i).getTitle());
                    }

                    // The adapter is built after every title has been added and then attached to
                    // the title field.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_form_item_mine, address_title_list);
                    title.setAdapter(adapter);
                } else {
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
     * Empties every form field for the next batch entry and switches the screen to
     * batch-collecting mode: the batch row is hidden, the add-address button is shown and the done
     * label reads "Complete Batch". removeObj reverses this layout when the list becomes empty.
     */
    public void ClearUI() {
        title.setText("");
        business_name.setText("");
        fname.setText("");
        lname.setText("");
        address.setText("");
        city.setText("");
        state.setSelection(0);
        zipcode.setText("");
        email.setText("");
        phone.setText("");
        batch_order_layout.setVisibility(View.GONE);
        add_address.setVisibility(View.VISIBLE);
        txtDone.setText("Complete Batch");

        // Clicking the current type's tile again keeps that type for the next entry and restores
        // its hint and background.
        if (str_addrtype.equals("res")) {
            residential_layout.performClick();
            str_addrtype = "res";
        } else {
            commercial_address.performClick();
            str_addrtype = "com";
        }
    }

    /**
     * Copies every form field into the str* snapshot without trimming. addAddress, in contrast,
     * trims the title.
     */
    public void getInputData() {
        strfname = fname.getText().toString();
        strlname = lname.getText().toString();
        stremail = email.getText().toString();
        straddr = address.getText().toString();
        strcity = city.getText().toString();
        strstate = state.getSelectedItem().toString();
        strzip = zipcode.getText().toString();
        strph = phone.getText().toString();
        strtitle = title.getText().toString();
        strbusinessname = business_name.getText().toString();
    }

    /**
     * Adds the current form as one entry to setAddressData and extends batchOrderMain by one
     * comma-joined entry. batchOrderMain starts from the stored batch string when that is
     * non-empty, otherwise from its own current value. The isBatchOrder flag leads to the same
     * result either way.
     */
    public void BatchOrder(boolean isBatchOrder) {
        // The count rises before the entry is added, so the first call passes 1.
        count = count + 1;
        getInputData();
        String sharedPref_batchOrder = sharedPresencesUtility.getBatchOrderData(getApplicationContext());
        if (isBatchOrder) {
            if (!sharedPref_batchOrder.isEmpty() && !sharedPref_batchOrder.equals("")) {
                batchOrderMain = sharedPresencesUtility.getBatchOrderData(getApplicationContext());
                batchOrderMain = batchOrderMain + strtitle + "," + strbusinessname + "," + strfname + " " + strlname + "," + straddr + "," + strcity + "," + strstate + "," + strzip + "," + stremail + "," + strph + "," + str_addrtype;
                addAddressData(count, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
            } else {
                batchOrderMain = batchOrderMain + strtitle + "," + strbusinessname + "," + strfname + " " + strlname + "," + straddr + "," + strcity + "," + strstate + "," + strzip + "," + stremail + "," + strph + "," + str_addrtype;
                addAddressData(count, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
            }
        } else {
            if (!sharedPref_batchOrder.isEmpty() && !sharedPref_batchOrder.equals("")) {
                batchOrderMain = sharedPref_batchOrder;
                batchOrderMain = batchOrderMain + strtitle + "," + strbusinessname + "," + strfname + " " + strlname + "," + straddr + "," + strcity + "," + strstate + "," + strzip + "," + stremail + "," + strph + "," + str_addrtype;
                addAddressData(count, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
            } else {
                batchOrderMain = batchOrderMain + strtitle + "," + strbusinessname + "," + strfname + " " + strlname + "," + straddr + "," + strcity + "," + strstate + "," + strzip + "," + stremail + "," + strph + "," + str_addrtype;
                addAddressData(count, strtitle, strbusinessname, strfname, strlname, straddr, strcity, strstate, strzip, stremail, strph, str_addrtype);
            }
        }
    }

    /**
     * Builds an AddressData from the given strings, appends it to setAddressData and shows the new
     * size in the count badge. The username joins the names with one space and no trimming, so
     * "Ann " and "Lee" give "Ann  Lee" with two spaces.
     */
    private void addAddressData(int counter, String strtitle, String strbusinessname, String strfname, String strlname, String straddr, String strcity, String strstate, String strzip, String stremail, String strph, String str_addrtype) {
        AddressData addressData = new AddressData();
        addressData.setTitle(strtitle);
        addressData.setUsername(strfname + " " + strlname);
        addressData.setCompname(strbusinessname);
        addressData.setAddress(straddr);
        addressData.setCity(strcity);
        addressData.setState(strstate);
        addressData.setZipcode(strzip);
        addressData.setEmail(stremail);
        addressData.setPhone(strph);
        addressData.setAddress_type(str_addrtype);

        setAddressData.add(addressData);

        addressAddCount.setText(String.valueOf(setAddressData.size()));
    }

    /**
     * Shows the collected addresses in a full-width dialog. The dialog and the adapter are kept in
     * fields so that removeObj can refresh the list and close the dialog. A new adapter is created
     * each time the dialog opens.
     */
    public void showAddressDialog() {
        dialog = new Dialog(ReceiverInfoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_receiver_info);
        // The window size is set after setContentView so the dialog fills the screen width and
        // wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView arrayList_Rv = dialog.findViewById(R.id.dialog_recyclerView);
        ImageButton closeInfo = dialog.findViewById(R.id.close_info);

        arrayList_Rv.setHasFixedSize(true);
        arrayList_Rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        closeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Log.d("#@arraySize", "showAddressDialog: " + setAddressData.size());
        sendingAddressAdapter = new SendingAddressAdapter(ReceiverInfoActivity.this, setAddressData);
        arrayList_Rv.setAdapter(sendingAddressAdapter);
    }

    /**
     * Removes the address at index, then refreshes the dialog's adapter. It relies on
     * showAddressDialog having set sendingAddressAdapter and dialog. An index outside the list
     * throws IndexOutOfBoundsException. When the last entry goes, the dialog closes and the layout
     * returns to its state before any batch: batch row shown, add button hidden, label "Next".
     */
    public void removeObj(int index) {
        setAddressData.remove(index);
        sendingAddressAdapter.notifyDataSetChanged();
        if (setAddressData.size() == 0) {
            dialog.dismiss();
            batch_order_layout.setVisibility(View.VISIBLE);
            add_address.setVisibility(View.GONE);
            txtDone.setText("Next");
        }
        addressAddCount.setText(String.valueOf(setAddressData.size()));
    }

    /**
     * Handles only llCountDialog. With an empty list, a toast appears instead of the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llCountDialog) {
            if (setAddressData.size() != 0) {
                showAddressDialog();
            } else {
                Toast.makeText(getApplicationContext(), "No Address Added.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each lifecycle override passes the event to SoftInputAssist before calling the superclass.
     */
    @Override
    protected void onResume() {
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

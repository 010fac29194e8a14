/*
 * Collects an email, a password and its confirmation, checks them locally, and posts them with the
 * Firebase token and the "phone" and "index_id" extras to the backend's register call. The
 * register button's handler runs the checks in a fixed order and only then calls register(), which
 * checks connectivity before loadJSON() sends the request. On a "200" reply the returned user data
 * is written to SessionManager and SharedPresencesUtility, and the task is replaced by
 * PopupActivity or MainActivity depending on the update status. Any other outcome leaves the form
 * in place with a message.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.model.LoginJsonResponse;
import com.alrimex.delivereaseuser.model.UserData;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SessionManager;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterActivity extends BaseActivity {

    /**
     * Snapshots of the form, taken in loadJSON just before the request is built.
     */
    String stremail,strpass,strconfpass;

    RelativeLayout mainlayout;

    EditText email,password;

    TextView login;

    Button register;

    /**
     * Firebase messaging token, read once in onCreate. When it is null the request carries the
     * text "null" for it.
     */
    String firebase_token="";

    UserData data;

    SessionManager sessionManager;
    SharedPresencesUtility sharedPresencesUtility;

    /**
     * Filled from the launching intent's "phone" and "index_id" extras and forwarded unchanged to
     * the register call. An absent extra leaves null here.
     */
    String phone="",index_id="";
    EditText confirm_password;
    ImageView back,password_toggle,confirm_password_toggle;


    /**
     * Used with String.matches, so the whole input must be 8 to 20 characters and contain at least
     * one digit, one lowercase and one uppercase letter. For example, "Abcdefg1" passes, and
     * "abcdefg1" fails because it has no uppercase letter.
     */
    String password_regex="(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}";
    String regex="^\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,3}$";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        login=findViewById(R.id.login);

        email=findViewById(R.id.email);
        password=findViewById(R.id.password);


        mainlayout=findViewById(R.id.main_layout);

        register=findViewById(R.id.register);

        // getToken() returns null when no token has been generated yet, which is why the log below
        // is guarded.
        firebase_token= FirebaseInstanceId.getInstance().getToken();
        

        if(firebase_token!=null)
            Log.d("firebase_token",firebase_token);
        
        sharedPresencesUtility=new SharedPresencesUtility(getApplicationContext());
        sessionManager=new SessionManager(getApplicationContext());

        phone=getIntent().getStringExtra("phone");
        index_id=getIntent().getStringExtra("index_id");


        confirm_password=findViewById(R.id.confirm_password);

        password_toggle=findViewById(R.id.password_toggle);
        confirm_password_toggle=findViewById(R.id.confirm_password_toggle);


        // Flips the password field between masked and plain text. The current state is read from
        // the class name of the active transformation method, so a field not using
        // PasswordTransformationMethod is treated as visible and gets masked on click.
        password_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")){
                    password.setTransformationMethod(new SingleLineTransformationMethod());
                    password_toggle.setImageResource(R.drawable.password_show);
                }else{
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password_toggle.setImageResource(R.drawable.password_hide);

                }
            }
        });

        // Same toggle as above, applied to the confirmation field and its own icon. The two fields
        // are toggled independently.
        confirm_password_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirm_password.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")){
                    confirm_password.setTransformationMethod(new SingleLineTransformationMethod());
                    confirm_password_toggle.setImageResource(R.drawable.password_show);
                }else{
                    confirm_password.setTransformationMethod(new PasswordTransformationMethod());
                    confirm_password_toggle.setImageResource(R.drawable.password_hide);

                }
            }
        });


        // Opens LoginActivity. finishAffinity closes this screen and those beneath it in the task,
        // so Back does not return to registration.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        // Checks run top to bottom and stop at the first failure, so only one field shows an error
        // at a time. When the confirmation is non-empty it is first checked against the password
        // rule, then checked for emptiness, then for an exact match. For example, password
        // "Abcdefg1" with confirmation "Abcdefg2" passes both rule checks and fails only on the
        // match.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(email.getText().toString().isEmpty()){
                    email.setError("provide email");
                }else if(!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()){
                    email.setError("provide valid email");
                }else if(password.getText().toString().isEmpty()){
                    password.setError("provide password");
                }
                else if(!(password.getText().toString().matches(password_regex))){
                    password.setError("The minimum length of the password should be eight characters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                }
                
                else if(!confirm_password.getText().toString().isEmpty() && !confirm_password.getText().toString().matches(password_regex)){
                    confirm_password.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                }
                else if(confirm_password.getText().toString().isEmpty()){
                    confirm_password.setError("provide confirm password");
                }else if(!confirm_password.getText().toString().equals(password.getText().toString())){
                    confirm_password.setError("password doesn't matched");
                }else{
                    register();
                }
            }
        });
    }

    /**
     * Sends nothing when CheckNetwork reports no connection. The user sees a snackbar and can tap
     * register again.
     */
    private void register() {

        if (CheckNetwork.isInternetAvailable(getApplicationContext())) //returns true if internet available
        {

            loadJSON();
        }
        else
        {
            Snackbar.make(mainlayout,"No Internet",Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the progress bar, builds a Retrofit client for the backend and posts the registration
     * asynchronously. Each exit path of the callback hides the bar again.
     */
    private void loadJSON() {

        showProgressBar();


        // The email is trimmed here; the passwords are sent as typed, as they were checked in
        // onCreate and as LoginActivity sends them.
        stremail=email.getText().toString().trim();
        strpass=password.getText().toString();
        strconfpass=confirm_password.getText().toString();

        Log.i("Design",stremail);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app-backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Concatenating with "" turns each null into the text "null" instead of passing null to
        // Retrofit. For example, a missing index_id extra is sent as "null". The last two
        // arguments fix the platform and the account type.
        Call<LoginJsonResponse> call = request.getregister(""+stremail,""+strpass,""+strconfpass,
                ""+firebase_token, ""+phone,""+index_id,"android","user");
        call.enqueue(new Callback<LoginJsonResponse>() {
            @Override
            public void onResponse(Call<LoginJsonResponse> call, Response<LoginJsonResponse> response) {

                LoginJsonResponse jsonResponse = response.body();
                // A null body means a non-2xx status or an empty body. Routing it to onFailure
                // reuses that method's bar hiding and generic message, with the HTTP code kept in
                // the exception text.
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String responsecode = jsonResponse.getResponsecode();
                String responsemsg = jsonResponse.getResponsemsg();

                Log.d("Response",responsecode);
                // The backend reports its own status inside the JSON. Only the string "200" counts
                // as success, whatever the HTTP status was.
                if(responsecode.equals("200")){

                    hideProgressBar();
                    UserData data = jsonResponse.getUserData();

                    Toast.makeText(RegisterActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                    // Marks the session as logged in and past the first run before the profile
                    // values are stored.
                    sessionManager.createLoginSession("user_in");
                    sessionManager.createfirstrun("firstrun");

                    sharedPresencesUtility.setAccessToken(getApplicationContext(), data.getAccess_token());
                    sharedPresencesUtility.setUserEmail(getApplicationContext(), data.getEmail());
                    sharedPresencesUtility.setUserPhoto(getApplicationContext(), data.getPhoto());
                    sharedPresencesUtility.setUserName(getApplicationContext(), data.getName());
                    sharedPresencesUtility.setUserID(getApplicationContext(), data.getUsers_id());
                    sharedPresencesUtility.setuser_status(getApplicationContext(), data.getUpdate_status());
                    sharedPresencesUtility.setuser_login_type(getApplicationContext(),"normal");

                    // The profile's own address is used when a city is present. With an empty
                    // city, the tote_address fields fill the same preference keys, so later
                    // screens read one set of values either way.
                    if (!data.getCity().isEmpty()){
                        sharedPresencesUtility.setuser_city(getApplicationContext(), data.getCity());
                        sharedPresencesUtility.setuser_state(getApplicationContext(), data.getState());
                        sharedPresencesUtility.setuser_zipcode(getApplicationContext(), data.getZipcode());
                        sharedPresencesUtility.setAddress(getApplicationContext(), data.getAddress());
                        sharedPresencesUtility.setUserMobile(getApplicationContext(), data.getUsers_mobile());
                        sharedPresencesUtility.setuser_address_type(getApplicationContext(), data.getAddress_type());
                    } else{
                        sharedPresencesUtility.setuser_city(getApplicationContext(), data.getTote_address_city());
                        sharedPresencesUtility.setuser_state(getApplicationContext(), data.getTote_address_state());
                        sharedPresencesUtility.setuser_zipcode(getApplicationContext(), data.getTote_address_pincode());
                        sharedPresencesUtility.setAddress(getApplicationContext(), data.getTote_address_streetaddress());
                        sharedPresencesUtility.setUserMobile(getApplicationContext(), data.getTote_address_phone());
                        sharedPresencesUtility.setuser_address_type(getApplicationContext(), data.getTote_address_type());
                    }


                    Log.d("#@accessToken", "onResponse: access token stored");

                    // An empty update status sends the user to PopupActivity, and anything else
                    // opens MainActivity with task "show". Both paths use finishAffinity, so the
                    // registration screens leave the back stack.
                    if (data.getUpdate_status().equals("")) {

                        Intent intent = new Intent(getApplicationContext(), PopupActivity.class);
                        startActivity(intent);
                        finishAffinity();

                    }else{

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("task","show");
                        startActivity(intent);
                        finishAffinity();

                    }


                }
                else{
                    // Server-side rejection: the backend's message is shown and the form stays
                    // filled for another attempt.
                    hideProgressBar();
                    Snackbar.make(mainlayout,responsemsg,Snackbar.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<LoginJsonResponse> call, Throwable t) {

                Log.d("Error",""+t.getMessage());
                hideProgressBar();
                Snackbar.make(mainlayout,"Something went wrong. Please try again later.",Snackbar.LENGTH_LONG).show();

            }
        });
    }
}

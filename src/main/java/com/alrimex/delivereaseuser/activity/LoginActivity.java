/*
 * Signs a user in with email and password. The login button first validates both fields locally
 * and records the email in the system user dictionary. If CheckNetwork reports a connection, it
 * sends the credentials and the Firebase token through Retrofit. A body response code of "200"
 * stores session flags, profile and address in SharedPresencesUtility, then clears the task and
 * opens PopupActivity or MainActivity depending on the update status. Any other code shows the
 * server's message, while a null body and transport errors share onFailure's generic snackbar. The
 * BaseActivity progress bar is shown before the request and hidden on every outcome path.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.UserDictionary;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends BaseActivity
{
    RelativeLayout mainlayout;
    EditText email,password;
    String stremail,strpass;
    Button login;
    TextView register;
    SessionManager sessionManager;
    SharedPresencesUtility sharedPresencesUtility;
    UserData data;
    /**
     * Replaced in onCreate by the Firebase token; if that token is null, the "" + concatenation
     * used for the request sends the text "null".
     */
    String firebase_token = "";
    TextView forgot_password;
    ImageView password_toggle;
    /**
     * The three lookaheads require at least one digit, one lowercase and one uppercase letter, and
     * matches() forces the whole string to be 8 to 20 characters; "Abcdefg1" passes, "abcdefg1"
     * fails for lacking an uppercase letter.
     */
    String password_regex = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}";
    String regex = "^\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,3}$";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionManager = new SessionManager(getApplicationContext());
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());

        mainlayout  =findViewById(R.id.main_layout);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);

        login= findViewById(R.id.login);
        register = findViewById(R.id.register);

        firebase_token = FirebaseInstanceId.getInstance().getToken();

        forgot_password = findViewById(R.id.forgot_password);
        password_toggle = findViewById(R.id.password_toggle);

        password_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detects the masked state by the simple class name of the current transformation;
                // SingleLineTransformationMethod reveals the text while keeping the field on one
                // line, and the icon is swapped to match each state.
                if(password.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")){
                    password.setTransformationMethod(new SingleLineTransformationMethod());
                    password_toggle.setImageResource(R.drawable.password_show);
                }else{
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password_toggle.setImageResource(R.drawable.password_hide);
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finishAffinity clears this task's activities, so Back from the registration flow
                // does not return to login.
                Intent intent = new Intent(getApplicationContext(),FirstActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish here, so Back from the recovery screen returns to this login screen.
                Intent intent = new Intent(getApplicationContext(), LostPassword.class);
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order and only the first failing one sets an error on its field;
                // login() runs only when the email is non-empty and matches Patterns.EMAIL_ADDRESS
                // and the password is non-empty and matches password_regex.
                if(email.getText().toString().isEmpty())
                    email.setError("provide email");
                else if( !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())
                    email.setError("provide valid email");
                else if(password.getText().toString().isEmpty())
                    password.setError("provide password");
                else if(!password.getText().toString().matches(password_regex)){
                    password.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters and numbers.");
                }else{
                    // Newer releases use the five-argument addWord that takes a shortcut and a
                    // Locale; the CUPCAKE branch uses the older four-argument form with a locale
                    // type. Both use frequency 10.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        UserDictionary.Words.addWord(getApplicationContext(), email.getText().toString(), 10, "Mad", Locale.getDefault());
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
                    {
                        UserDictionary.Words.addWord(getApplicationContext(), email.getText().toString(), 10, UserDictionary.Words.LOCALE_TYPE_CURRENT);
                    }
                    login();
                }
            }
        });


    }

    private void login()
    {
        // Connectivity is checked first, so no request and no progress bar happen while offline.
        if(CheckNetwork.isInternetAvailable(getApplicationContext()))
            loadJSON();
        else
        {
            Snackbar snackbar= Snackbar.make(mainlayout,"No Internet",Snackbar.LENGTH_LONG);
            snackbar.show();

        }

    }


    private void loadJSON()
    {
        // The progress bar shown here is hidden in every branch of both callbacks, including the
        // null-body path that goes through onFailure.
        showProgressBar();
        stremail = email.getText().toString();
        strpass = password.getText().toString();
        // A new Retrofit client is built on every login attempt, with Gson turning the JSON reply
        // into LoginJsonResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // Sends email, password, token, then the fixed platform "android" and role "user" in the
        // order getJSON declares.
        Call<LoginJsonResponse> call = requestInterface.getJSON(stremail,strpass,""+firebase_token,"android","user");
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks back on the main thread, so the UI updates below are allowed.
        call.enqueue(new Callback<LoginJsonResponse>()
        {

            @Override
            public void onResponse(Call<LoginJsonResponse> call, Response<LoginJsonResponse> response)
            {

                LoginJsonResponse jsonResponse = response.body();
                // A missing body, as on a non-2xx reply, is routed into onFailure with the HTTP
                // code in the message, so the user sees the same generic snackbar as for a network
                // error.
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String responcecode = jsonResponse.getResponsecode();
                String responsemsg = jsonResponse.getResponsemsg();
                Log.d("Response",responcecode);
                // Success is decided by the response code string inside the body, not by the HTTP
                // status; the code is also logged before this check.
                if(responcecode.equals("200"))
                {
                    hideProgressBar();
                    data = jsonResponse.getUserData();

                    // Marks the session as logged in and the first run as done, before any user
                    // fields are stored.
                    sessionManager.createLoginSession("user_in");
                    sessionManager.createfirstrun("firstrun");
                    sharedPresencesUtility.setAccessToken(getApplicationContext(),data.getAccess_token());
                    sharedPresencesUtility.setUserEmail(getApplicationContext(),data.getEmail());
                    sharedPresencesUtility.setUserPhoto(getApplicationContext(),data.getPhoto());
                    sharedPresencesUtility.setUserName(getApplicationContext(),data.getName());
                    sharedPresencesUtility.setUserID(getApplicationContext(),data.getUsers_id());
                    sharedPresencesUtility.setuser_status(getApplicationContext(),data.getUpdate_status());
                    sharedPresencesUtility.setuser_login_type(getApplicationContext(),"normal");

                    // When the main city field is non-empty, the main address fields are saved;
                    // otherwise the tote_address values fill the same preference keys, so later
                    // screens read one address set either way.
                    if(!data.getCity().isEmpty()){
                        sharedPresencesUtility.setuser_city(getApplicationContext(),data.getCity());
                        sharedPresencesUtility.setuser_state(getApplicationContext(),data.getState());
                        sharedPresencesUtility.setuser_zipcode(getApplicationContext(),data.getZipcode());
                        sharedPresencesUtility.setAddress(getApplicationContext(),data.getAddress());
                        sharedPresencesUtility.setUserMobile(getApplicationContext(),data.getUsers_mobile());
                        sharedPresencesUtility.setuser_address_type(getApplicationContext(),data.getAddress_type());
                    }else{
                        sharedPresencesUtility.setuser_city(getApplicationContext(),data.getTote_address_city());
                        sharedPresencesUtility.setuser_state(getApplicationContext(),data.getTote_address_state());
                        sharedPresencesUtility.setuser_zipcode(getApplicationContext(),data.getTote_address_pincode());
                        sharedPresencesUtility.setAddress(getApplicationContext(),data.getTote_address_streetaddress());
                        sharedPresencesUtility.setUserMobile(getApplicationContext(),data.getTote_address_phone());
                        sharedPresencesUtility.setuser_address_type(getApplicationContext(),data.getTote_address_type());
                    }

                    // An empty update status sends the user to PopupActivity; any other value
                    // opens MainActivity with task "show". Both branches clear the task so Back
                    // cannot reach login.
                    if(data.getUpdate_status().equals("")){
                        Intent intent = new Intent(getApplicationContext(),PopupActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }else{
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        intent.putExtra("task","show");
                        startActivity(intent);
                        finishAffinity();
                    }
                }
                else
                {
                    // A non-"200" code keeps the user here and shows the server's own message.
                    hideProgressBar();
                    Snackbar snackbar= Snackbar.make(mainlayout,responsemsg,Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<LoginJsonResponse> call, Throwable t)
            {
                // Logs the throwable's message and shows a fixed text rather than the error
                // itself.
                Log.d("Error",""+t.getMessage());
                hideProgressBar();
                Snackbar snackbar= Snackbar.make(mainlayout,"Something went wrong. Please try again later.",Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
    }

}

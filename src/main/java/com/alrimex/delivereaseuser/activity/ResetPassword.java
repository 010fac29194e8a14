/*
 * Serves two password flows on one screen, chosen by the "task" extra: "lost" hides the
 * old-password field and relies on an OTP, and any other value changes a known password. The save
 * button checks the visible fields in order. On success, setRetrofit() posts everything to the
 * changepassword endpoint through the Changepassword interface, and SendAddCaseData holds the
 * reply's code and message. A "200" reply ends the lost flow by restarting at FirstActivity and
 * ends the change flow by closing this screen. Other replies show the server message.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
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

public class ResetPassword extends BaseActivity {
    EditText old_pass,new_pass,conf_pass,otp_edit;
    TextView save;
    TextView header;

    ImageView back;

    SharedPresencesUtility sharedPresencesUtility;
    /**
     * Same rule as registration: a full match of 8 to 20 characters containing a digit, a
     * lowercase letter and an uppercase letter.
     */
    String password_regex="(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}";

    /**
     * Sent as the ptype field. It stays "change" unless onCreate sees task "lost". stype is always
     * sent as "check".
     */
    String ptype="change";
    String stype="check",otp="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);

        header=findViewById(R.id.header);
        back=findViewById(R.id.back);

        old_pass=findViewById(R.id.old_pass);
        new_pass=findViewById(R.id.new_pass);
        conf_pass=findViewById(R.id.conf_pass);
        otp_edit=findViewById(R.id.otp_edit);

        // The intent must carry a "task" extra, since equals is called on it directly. The same
        // value is read again in the save handler to pick the validation branch.
        if(getIntent().getStringExtra("task").equals("lost")){
            old_pass.setVisibility(View.GONE);
            ptype="lost";
        }
        
        sharedPresencesUtility=new SharedPresencesUtility(getApplicationContext());

        header=findViewById(R.id.header);

        save=findViewById(R.id.save_pass);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lost flow: the OTP only has to be non-empty, and the server decides whether it
                // is correct. A "Processing..." toast precedes the request.
                if(getIntent().getStringExtra("task").equals("lost")){

                    if(otp_edit.getText().toString().isEmpty()){
                        Toast.makeText(
                                ResetPassword.this,
                                "OTP is required",
                                Toast.LENGTH_SHORT
                        ).show();
                    }else if(new_pass.getText().toString().isEmpty()){
                        Toast.makeText(
                                ResetPassword.this,
                                "Cannot set empty password",
                                Toast.LENGTH_SHORT
                        ).show();
                    }else if(!new_pass.getText().toString().matches(password_regex)){
                        new_pass.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                    }else if(conf_pass.getText().toString().isEmpty()){
                        conf_pass.setError("This firld is required");
                    }else if(!conf_pass.getText().toString().matches(password_regex)){
                        conf_pass.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                    }else if(!new_pass.getText().toString().equals(conf_pass.getText().toString())){
                        Toast.makeText(
                                ResetPassword.this,
                                "Password and confirm password does not match.",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    else{
                        Toast.makeText(
                                ResetPassword.this,
                                "Processing...",
                                Toast.LENGTH_SHORT
                        ).show();

                        setRetrofit();
                    }
                }else{
                    
                // Change flow: the old password is held to the same rule as the new one. For
                // example, "abcdefg1" is refused here and no request is sent.
                if(old_pass.getText().toString().isEmpty()){
                    old_pass.setError("This field is required");
                }else if(!old_pass.getText().toString().matches(password_regex)){
                    old_pass.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                }else if(new_pass.getText().toString().isEmpty()){
                    new_pass.setError("This field is required");
                }else if(!new_pass.getText().toString().matches(password_regex)){
                    new_pass.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                }else if(conf_pass.getText().toString().isEmpty()){
                    conf_pass.setError("This field is required");
                }else if(!conf_pass.getText().toString().matches(password_regex)){
                    conf_pass.setError("The minimum length of the password should be eight charecters and should contain uppercase/lowercase letters, numbers, and special charaters.");
                }else if(!new_pass.getText().toString().equals(conf_pass.getText().toString())){
                    Toast.makeText(
                            ResetPassword.this,
                            "Password and confirm password does not match.",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                else{
                    setRetrofit();
                }
                }
            }
        });

        header.setText("Reset Password");

        // Defers to the system back behaviour, returning to whichever screen opened this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Posts the form to changepassword. The access token comes from shared preferences and the
     * email from the "email" extra. Passwords and the OTP are sent as typed, as they were checked.
     */
    public void setRetrofit(){

        showProgressBar();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app-backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Changepassword changepassword = retrofit.create(Changepassword.class);
        // Every field is sent in both flows. In the lost flow the hidden old-password field still
        // contributes its text, and in the change flow the OTP field does. An absent "email" extra
        // is passed as null.
        Call<SendAddCaseData> call = changepassword.update(
                SharedPresencesUtility.getAccessToken(getApplicationContext()),
                        old_pass.getText().toString(),
                        new_pass.getText().toString(),
                        conf_pass.getText().toString(),
                ptype,
                stype,

                otp_edit.getText().toString(),
                getIntent().getStringExtra("email"),
                "user");
        call.enqueue(new Callback<SendAddCaseData>() {
            @Override
            public void onResponse(Call<SendAddCaseData>call, Response<SendAddCaseData> response) {

                SendAddCaseData data = response.body();
                // A missing body (non-2xx status or empty reply) is handed to onFailure, which
                // toasts the error message and hides the progress bar.
                if (data == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String responsecode = data.getResponsecode();
                String responsemsg = data.getResponsemsg();

                // Success is decided by the ResponseCode string in the body, not by the HTTP
                // status.
                if(responsecode.equals("200")){

                    Toast.makeText(ResetPassword.this, "Password Changed Successfully.",Toast.LENGTH_LONG).show();
                    // After a lost-password reset, the task restarts at FirstActivity with an
                    // empty task extra and earlier screens are cleared. A changed password just
                    // closes this screen.
                    if(ptype.equals("lost")){
                        Intent intent=new Intent(getApplicationContext(),FirstActivity.class);
                        intent.putExtra("task","");
                        startActivity(intent);
                        finishAffinity();

                    }else{
                        finish();
                    }

                } else{
                    Toast.makeText(ResetPassword.this, responsemsg, Toast.LENGTH_LONG).show();
                }

                // Runs on every non-null reply, including after the success branch has started
                // another activity or finished this one.
                hideProgressBar();

            }

            @Override
            public void onFailure(Call<SendAddCaseData> call, Throwable t) {
                Toast.makeText(ResetPassword.this, "Error : "+t.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgressBar();
            }
        });
    }

    /**
     * Retrofit form-encoded POST to "changepassword" under the base URL. Each parameter becomes
     * the form field named in its annotation, and setRetrofit always passes "user" as user_type.
     */
    public interface Changepassword {
        @FormUrlEncoded
        @POST("changepassword")
        Call<SendAddCaseData> update(
                @Field("access_token") String access_token,
                @Field("oldpassword") String oldpassword,
                @Field("password") String newpassword,
                @Field("cpassword") String cpassword,
                @Field("ptype") String ptype,
                @Field("stype") String stype,
                @Field("otp") String otp,
                @Field("email") String email,
                @Field("user_type") String usertype


        );

    }

    /**
     * Gson target for the reply: the ResponseCode and ResponseMessage JSON keys fill the two
     * fields, which stay null when a key is absent.
     */
    public class SendAddCaseData {

        @SerializedName("ResponseCode")
        @Expose
        private String responsecode = null;
        @SerializedName("ResponseMessage")
        @Expose
        private String responsemsg = null;

        public String getResponsecode() {
            return responsecode;
        }

        public void setResponsecode(String responsecode) {
            this.responsecode = responsecode;
        }

        public String getResponsemsg() {
            return responsemsg;
        }

        public void setResponsemsg(String responsemsg) {
            this.responsemsg = responsemsg;
        }
    }


}

/*
 * Starts password recovery by email. On save, a non-blank trimmed email is sent through Retrofit's
 * update call with the fixed values "sendmail", "lost" and "user". A "200" response code toasts
 * the server message and opens ResetPassword with task "lost", the email, and an "otp" extra
 * copied from the intent that launched this screen. Any other code only toasts the message, and a
 * null body or network error reaches onFailure, which toasts the error text. The progress bar is
 * hidden on every path.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.activity.ResetPassword.SendAddCaseData;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LostPassword extends BaseActivity {

    EditText email;
    TextView save,backToLogin,header;
    SharedPresencesUtility sharedPresencesUtility;
    String mEmail;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_password);

        header = findViewById(R.id.header);
        email = findViewById(R.id.email);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        save = findViewById(R.id.save_lost);
        header.setText("Forgot Password");
        back = findViewById(R.id.back);
        backToLogin = findViewById(R.id.backToLogin);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow uses onBackPressed while backToLogin calls finish; both close
                // this screen.
                onBackPressed();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a whitespace-only entry count as empty; no email format check
                // happens here, so the server judges the address.
                if(email.getText().toString().trim().isEmpty()){
                    Toast.makeText(LostPassword.this, "Cannot send empty email", Toast.LENGTH_SHORT).show();
                }else{
                    setRetrofitLostPass(email.getText().toString().trim());
                }
            }
        });

        backToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setRetrofitLostPass(final String ValEmail){
        showProgressBar();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // The reply is parsed into ResetPassword.SendAddCaseData, whose code and message fields
        // drive the branches below.
        requestInterface.update(ValEmail,"sendmail","lost","user")
                .enqueue(new Callback<SendAddCaseData>() {
                    @Override
                    public void onResponse(Call<SendAddCaseData> call, Response<SendAddCaseData> response) {
                        SendAddCaseData data = response.body();
                        // A null body, as on a non-2xx reply, is handed to onFailure with the HTTP
                        // code, so the user sees "Error : HTTP 500" for example.
                        if (data == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        String responcecode = data.getResponsecode();
                        String responcemsg = data.getResponsemsg();
                        if(responcecode.equals("200")){
                            Toast.makeText(LostPassword.this, responcemsg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(),ResetPassword.class);
                            intent.putExtra("task","lost");
                            // Forwards whatever "otp" this activity was started with;
                            // LoginActivity's forgot-password intent carries no extras, so from
                            // there getStringExtra yields null.
                            intent.putExtra("otp",getIntent().getStringExtra("otp"));
                            intent.putExtra("email",ValEmail);
                            // This screen is not finished, so Back from ResetPassword returns here
                            // with the email still filled in.
                            startActivity(intent);
                        }else{
                            Toast.makeText(LostPassword.this, responcemsg, Toast.LENGTH_LONG).show();
                        }
                        // Runs after either branch, so the progress bar closes on both success and
                        // server-side error codes.
                        hideProgressBar();
                    }

                    @Override
                    public void onFailure(Call<SendAddCaseData> call, Throwable t) {
                        Toast.makeText(LostPassword.this, "Error : "+t.getMessage(), Toast.LENGTH_SHORT).show();
                        hideProgressBar();
                    }
                })   ;
    }

}

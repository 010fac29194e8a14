/*
 * Collects a ten-digit phone number, sends it with a "+1" prefix as a "sendotp" request over
 * Retrofit, and on a "200" response code opens SignupotpActivity with the number and the user id
 * the server returned. The next button validates the input before requestotp runs. requestotp
 * shows the progress bar and each callback hides it. The login link opens LoginActivity instead
 * and closes this screen.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.activity.SignupotpActivity.RequestOtp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhoneActivity extends BaseActivity {
EditText edtphone;
TextView next,login;
/**
 * Both are set inside requestotp and read in its callback. phone keeps the exact "+1" number that
 * was sent, and index_id takes the server's user id, so both are forwarded unchanged.
 */
String index_id = "", phone = "";

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_phone);
edtphone = findViewById(R.id.phone);

next = findViewById(R.id.next);
        login = findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
        }
        });


        next.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Both checks run on trimmed text. Blank input gets "Field Required", and any length other
        // than 10 gets "Invalid Phone Number". So "5551234567" is sent, while "555123456" or
        // "+15551234567" is rejected.
        if(edtphone.getText().toString().trim().isEmpty()){
        edtphone.setError("Field Required");
        }else {
if (edtphone.getText().toString().trim().length() != 10) {
        edtphone.setError("Invalid Phone Number");
        } else {
        requestotp();
        }
        }
        }
        });

        }

public void requestotp() {
        showProgressBar();
        // Example: input " 5551234567 " becomes "+15551234567".
        phone ="+1"+edtphone.getText().toString().trim();
        final Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/").
        addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface service = retrofit.create(RequestInterface.class);
        Call<RequestOtp> call = service.requestotp("sendotp",""+phone, "", "");
        call.enqueue(new Callback<RequestOtp>() {
@Override
public void onResponse(Call<RequestOtp> call, Response<RequestOtp> response) {
        hideProgressBar();
        RequestOtp requestOtp = response.body();
        // Retrofit leaves the body null on a non-2xx status or an empty body, and that case falls
        // through to the generic toast. Only code "200" moves on; other codes just show the
        // server's message.
        if (requestOtp != null) {
        String responsecode = requestOtp.getResponsecode();
        String responsemsg = requestOtp.getResponsemsg();
        if (responsecode.equals("200")) {
        index_id = requestOtp.getUserid();
        Toast.makeText(PhoneActivity.this, responsemsg, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(getApplicationContext(), SignupotpActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("index_id", index_id);
        startActivity(intent);
        } else {
        Toast.makeText(PhoneActivity.this, responsemsg, Toast.LENGTH_LONG).show();
        }
        } else {
        Toast.makeText(PhoneActivity.this, "Some error caused", Toast.LENGTH_SHORT).show();
        }
        }

@Override
public void onFailure(Call<RequestOtp> call, Throwable t) {
        Toast.makeText(PhoneActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
        hideProgressBar();
        }
        });
        }
        }

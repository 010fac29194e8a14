/*
 * Confirms a phone number with a four-digit code, either typed into four one-character boxes or
 * filled in from an SMS caught by the SMS Retriever API. Each box's TextWatcher copies its
 * character into the shared otp array and moves focus forward or back. When next finds all four
 * slots filled, it posts a "verify" request with the phone, the code and index_id. A response code
 * of "200" opens RegisterActivity with phone and index_id and closes this screen; any other code
 * only shows the server's message. checkResend posts "sendotp" for the same phone and, on "200",
 * replaces index_id with the returned userid.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.AppSignatureHelper;
import com.alrimex.delivereaseuser.prefrence.OtpReceivedInterface;
import com.alrimex.delivereaseuser.prefrence.SmsBroadcastReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SignupotpActivity extends LostPassword implements OtpReceivedInterface {
    ImageView back;
    EditText et1, et2, et3, et4;
    String[] otp;
    TextView title, next, checkResend, header;
    String phone = "", index_id = "";
    SmsBroadcastReceiver mSmsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupotp);
        // One slot per box. Slots start null, are set only when their box holds exactly one
        // character, and go back to null when their box is cleared.
        otp = new String[4];
        back = findViewById(R.id.back);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        title = findViewById(R.id.title);
        // Logs the first app signature hash, the value an SMS must carry for the SMS Retriever API
        // to deliver it to this app.
        Log.i("######appsignature", "HashKey: " + new AppSignatureHelper(SignupotpActivity.this).getAppSignatures().get(0));

        next = findViewById(R.id.next);
        checkResend = findViewById(R.id.checkResend);
        phone = getIntent().getStringExtra("phone");
        index_id = getIntent().getStringExtra("index_id");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows characters 2–4, 5–7 and 8 onward of the phone extra. For example, "+1AAABBBCCCC"
        // is shown as "(AAA) BBB-CCCC". A null phone, or one shorter than 8 characters, throws
        // here.
        title.setText("We just texted you a code!\nPlease type that code here to confirm your number:\n(" + phone.substring(2, 5) + ") "
                + phone.substring(5, 8) + "-" + phone.substring(8));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.join writes a null slot as the text "null", so the length is 4 only
                // when every slot holds one character. ["1","2","3","4"] gives "1234", while
                // ["1",null,"3","4"] gives "1null34" (length 7) and shows the toast.
                String entered_otp = TextUtils.join("", otp);
                Log.d("###otp",entered_otp.trim());
                if (entered_otp.trim().length() == 4)
                    setverifyOTP();
                else
                    Toast.makeText(SignupotpActivity.this, "please fill the complete otp", Toast.LENGTH_SHORT).show();
            }
        });
        checkResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend uses the phone from the intent, not anything typed on this screen.
                requestotp(phone);
            }
        });
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only a single-character box counts. Clearing a box sets its slot back to null,
                // and any other length leaves the slot as it was.
                if (editable.length() == 1) {
                    otp[0] = et1.getText().toString();

                    // With commas between the slots, the joined text is at least 7 characters (for
                    // example "1,2,3,4"), so this test passes on every pass and focus always moves
                    // to et2.
                    if (TextUtils.join(",", otp).trim().length() != 4)
                        et2.requestFocus();
                } else if (editable.length() == 0) {
                    otp[0] = null;
                    // The first box has no earlier box to step back to, so clearing it just drops
                    // focus.
                    et1.clearFocus();
                }


            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 1) {
                    otp[1] = et2.getText().toString();

                    if (TextUtils.join(",", otp).trim().length() != 4)
                        et3.requestFocus();
                } else if (editable.length() == 0) {
                    // Clearing a box moves focus back one box, so repeated backspace walks
                    // leftward through the boxes.
                    otp[1] = null;
                    et1.requestFocus();
                }
            }
        });

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 1) {
                    otp[2] = et3.getText().toString();

                    if (TextUtils.join(",", otp).trim().length() != 4)
                        et4.requestFocus();
                } else if (editable.length() == 0) {
                    otp[2] = null;
                    et2.requestFocus();
                }

            }
        });


        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 1) {
                    // The last box stores its character but moves focus nowhere. The code is sent
                    // only through next.
                    otp[3] = et4.getText().toString();
                } else if (editable.length() == 0) {
                    otp[3] = null;
                    et3.requestFocus();
                }
            }
        });
        startSMSListener();
    }

    public class RequestOtp {

        /**
         * userid is read only after a sendotp reply, where it becomes the new index_id.
         */
        @SerializedName("userid")
        @Expose
        private String userid = null;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }


        @SerializedName("ResponseCode")
        @Expose
        private String responsecode = null;

        public String getResponsecode() {
            return responsecode;
        }

        public void setResponsecode(String responsecode) {
            this.responsecode = responsecode;
        }

        @SerializedName("ResponseMessage")
        @Expose
        private String responsemsg = null;

        public String getResponsemsg() {
            return responsemsg;
        }

        public void setResponsemsg(String responsemsg) {
            this.responsemsg = responsemsg;
        }


    }

    /**
     * Sends the typed code for checking. next calls this only after the four-slot check, and
     * onOtpReceived reaches it through next.
     */
    public void setverifyOTP() {

        Log.d("otp", "" + TextUtils.join("", otp));
        showProgressBar();
        // A new Retrofit client with a Gson converter is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shipping-api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Requestotpinterface requestotpinterface = retrofit.create(Requestotpinterface.class);


        // "" + value turns a null phone or index_id into the text "null" instead of failing. The
        // code is joined without a delimiter, the same way next checks it.
        Call<RequestOtp> userCall = requestotpinterface.requestverifyotp("verify", "" + phone, "" + TextUtils.join("", otp), "" + index_id);
        userCall.enqueue(new Callback<RequestOtp>() {
            @Override
            public void onResponse(Call<RequestOtp> call, Response<RequestOtp> response) {
                // body() is null for a non-2xx HTTP status, and that case falls through to the
                // generic error toast.
                RequestOtp data = response.body();
                if(data!=null) {
                    String responsecode = data.getResponsecode();
                    String responsemsg = data.getResponsemsg();

                    // The reply must include ResponseCode, because equals is called on it
                    // directly.
                    if (responsecode.equals("200")) {
                        Toast.makeText(getApplicationContext(), responsemsg, Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("index_id",index_id);
                        startActivity(intent);
                        // finish() removes this screen, so going back from RegisterActivity
                        // doesn't return to code entry.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), responsemsg, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(SignupotpActivity.this,"Some error caused",Toast.LENGTH_SHORT).show();
                }
                // The progress bar is hidden after each handled reply here, and in onFailure when
                // the request itself fails.
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<RequestOtp> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(getApplicationContext(), "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One form-encoded POST to getotp serves both calls. The action field selects "verify" or
     * "sendotp".
     */
    public interface Requestotpinterface {
        @FormUrlEncoded
        @POST("getotp")
        Call<RequestOtp> requestverifyotp(@Field("action") String action,
                                          @Field("phone") String phone,
                                          @Field("otp") String otp,
                                          @Field("indexid") String indexid);
    }

    public void requestotp(String phone) {
        showProgressBar();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shipping-api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Requestotpinterface requestotpinterface = retrofit.create(Requestotpinterface.class);
        // A sendotp request carries empty otp and indexid fields.
        Call<RequestOtp> userCall = requestotpinterface.requestverifyotp("sendotp", "" + phone, "", "");
        userCall.enqueue(new Callback<RequestOtp>() {
            @Override
            public void onResponse(Call<RequestOtp> call, Response<RequestOtp> response) {
                hideProgressBar();
                RequestOtp data = response.body();
                if(data!=null) {
                    String responsecode = data.getResponsecode();
                    String responsemsg = data.getResponsemsg();

                    if (responsecode.equals("200")) {
                        // The returned userid replaces index_id, so the next verify call and the
                        // RegisterActivity extras use the id from the latest send.
                        index_id = data.getUserid();
                        Toast.makeText(SignupotpActivity.this, responsemsg, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(SignupotpActivity.this, responsemsg, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(SignupotpActivity.this,"Some error caused",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestOtp> call, Throwable t) {
                Toast.makeText(SignupotpActivity.this, "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgressBar();
            }
        });
    }

    public void startSMSListener() {
        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        // The receiver reports codes and timeouts back to this activity through
        // OtpReceivedInterface.
        mSmsBroadcastReceiver.setOnOtpListeners(SignupotpActivity.this);

        // To start the SMS Retriever, call startSmsRetriever() on an instance of SmsRetrieverClient
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(mSmsBroadcastReceiver, intentFilter);

        // startSmsRetriever only starts the wait. Whether that start worked arrives later through
        // the listeners below, and a failed start only shows a toast, leaving manual entry
        // available.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // API successfully started
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Fail to start API
                Toast.makeText(SignupotpActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onOtpReceived(String otp) {
        Log.d("######otp", otp);
        // Inside this method the otp parameter hides the otp array field. Setting each box fires
        // its TextWatcher, which fills the matching slot, so performClick runs the same four-slot
        // check and verify call as a manual tap. The string needs at least four characters, and
        // only the first four are used.
        if (null != otp) {
            et1.setText("" + otp.charAt(0));
            et2.setText("" + otp.charAt(1));
            et3.setText("" + otp.charAt(2));
            et4.setText("" + otp.charAt(3));
            next.performClick();
        }
    }

    @Override
    public void onOtpTimeout() {
        // A timeout only shows a toast; the boxes stay open for typing.
        Toast.makeText(this, "Time Out", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before startSMSListener ran. The activity is detached
        // from the receiver before the receiver is unregistered.
        if (mSmsBroadcastReceiver != null) {
            mSmsBroadcastReceiver.setOnOtpListeners(null);
            unregisterReceiver(mSmsBroadcastReceiver);
        }
    }

}

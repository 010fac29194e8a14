/*
 * Routes the app's launch. A launch carrying a "task" extra is forwarded at once to order details
 * or the main screen. Any other launch shows the splash layout, and a delayed runnable then picks
 * the next screen from the session: MainActivity for a logged-in user, otherwise the intro slider
 * on a first run or FirstActivity when the first-run marker is "firstrun". For a logged-in session
 * a category request also runs in the background and saves the accepted item names to shared
 * preferences. The pending runnable is held in handler so onDestroy can cancel it.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.model.ItemsListResponse;
import com.alrimex.delivereaseuser.prefrence.AppSignatureHelper;
import com.alrimex.delivereaseuser.prefrence.SessionManager;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity{

    /**
     * Filled from SessionManager only when the delayed runnable fires, not in onCreate.
     */
    String mylanguage, firstrun;
    SessionManager sessionManager;
    Thread splashTread;
    ImageView image;
    SharedPresencesUtility sharedPresencesUtility;

    /**
     * Delay in milliseconds before the splash moves on: 4000 ms is four seconds.
     */
    private static final long SPLASH_TIME_OUT =4000 ;
    String usertype;
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The "task" extra picks the target. "reschedule" opens order details in change mode,
        // "custom" opens the main screen, and any other value opens order details for "order_id".
        if(getIntent() != null && getIntent().hasExtra("task")) {
            if (getIntent().getStringExtra("task").equals("reschedule")) {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("task", "change");
                intent.putExtra("activity", "splash");
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                startActivity(intent);
                finish();
            }else if (getIntent().getStringExtra("task").equals("custom")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("task", "");
                startActivity(intent);
                finishAffinity();
            }else {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("task", "");
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                startActivity(intent);
                finish();

            }
            // Returning here skips the signature log, the session reads and the timer, so a
            // forwarded launch never opens a second screen four seconds later.
            return;
        }
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        final ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
        // get(0) expects getAppSignatures to return at least one entry.
        Log.i("######appsignature", "HashKey: "+appSignatures.get(0));
       sessionManager=new SessionManager(getApplicationContext());
       sharedPresencesUtility = new SharedPresencesUtility(SplashActivity.this);

       // A logged-in session is marked by the exact string "user_in". The category fetch runs
       // alongside the timer, and nothing waits for it to finish.
       if (sessionManager.getcreateLoginSession().equals("user_in")){
            getitemscategory();
       }
      image= findViewById(R.id.image);
        // Firebase is initialised only on this path, so launches forwarded by the "task" branch
        // skip this call.
        FirebaseApp.initializeApp(this);

        StartAnimations();

    }
    // Shows the splash screen for a while, then moves on depending on login state and first run
    private void StartAnimations() {
        // The no-argument Handler binds to the looper of the current thread, here the main thread,
        // so the runnable may start activities.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Session values are read at fire time, so changes made during the four seconds
                // are seen.
                mylanguage=sessionManager.getcreateLanguageSession();
                firstrun=sessionManager.getcreatefirstrun();
                usertype=sessionManager.getcreateLoginSession();

                double new_amount = new BigDecimal(Double.parseDouble("21.40")).setScale(2, RoundingMode.HALF_UP).doubleValue();
                Log.d("##amount",""+new_amount);
                if(usertype.equals("user_in")){
                    Intent intent =  new Intent(SplashActivity.this,MainActivity.class);
                    intent.putExtra("task", "");
                    startActivity(intent);

                    // The fade pair replaces the default transition and must follow startActivity
                    // to apply to this switch.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }else{
                    // An empty marker means the intro has not been shown yet. If the marker holds
                    // neither "" nor "firstrun", no screen is started and only the finishAffinity
                    // below runs.
                    if(firstrun.equals("")){
                        Intent intent =  new Intent(SplashActivity.this,IntroSlider.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                    else if (firstrun.equals("firstrun")) {
                        Intent intent =  new Intent(SplashActivity.this,FirstActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }

                }

                // finishAffinity closes this activity and those below it in the task, so Back from
                // the next screen does not return to the splash.
                finishAffinity();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its time (Back) opens nothing later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    private void getitemscategory() {

        // A new Retrofit instance with a Gson converter is built for each call. Retrofit requires
        // the base URL to end in "/" so that endpoint paths resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // The stored access token goes with the request. enqueue runs the call off the main
        // thread, and on Android the callbacks come back on the main thread.
        Call<ItemsListResponse> call  = request.getritemlist(SharedPresencesUtility.getAccessToken(this));

        call.enqueue(new Callback<ItemsListResponse>() {
            @Override
            public void onResponse(Call<ItemsListResponse> call, Response<ItemsListResponse> response) {
                ItemsListResponse itemresponse = response.body();
                // Only a body whose response code is the string "200" counts. A null body, as on
                // an HTTP error status, or any other code saves nothing.
                if (itemresponse != null && itemresponse.getResponsecode().equals("200")) {
                    if (itemresponse.getCategoryList() != null) {
                        // Names are copied in list order: two categories A and B are saved as
                        // ["A", "B"].
                        ArrayList<String> accepted_items_list_array=new ArrayList<>();
                        for (int i=0; i < itemresponse.getCategoryList().size(); i++) {
                            accepted_items_list_array.add(itemresponse.getCategoryList().get(i).getAccepteditems_name());
                        }
                        SharedPresencesUtility.saveitemlist(SplashActivity.this,accepted_items_list_array);
                    }
                }
                 }

            @Override
            public void onFailure(Call<ItemsListResponse> call, Throwable t) {

                // On failure nothing is saved, and the call is only logged.
                Log.d("Error", ""+t.getMessage());
            }
        });
    }
}

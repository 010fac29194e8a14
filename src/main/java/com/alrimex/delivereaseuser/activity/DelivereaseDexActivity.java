/*
 * Shows the signed-in user's saved delivery addresses, fetched from the server on every resume and
 * shown in a RecyclerView. The launching intent's "activity" extra sets the mode. With "profile"
 * it shows an add button and swipe-to-delete rows; in any other mode it is passed to the adapter,
 * and a chosen address can be returned to the caller through sendresult. A swipe deletion removes
 * the row from the adapter first and then asks the server to delete it. The data field and the
 * adapter are only set once a load succeeds.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.DelivereseDexAdapter;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.model.GetAddressJsonResponse;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.alrimex.delivereaseuser.prefrence.SwipeHelper;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DelivereaseDexActivity extends BaseActivity{

    RecyclerView recyclerView ;
    DelivereseDexAdapter adapter;
    TextView header;
    ImageView back;
    LinearLayout mainlayout;
    LinearLayout loader;
    ImageView toolbarAddBtn;
    /**
     * Holds the list from the last successful load and stays null until then, so deselectall must
     * not run before a load has completed.
     */
    private List<AddressData> data = null;
    SharedPresencesUtility sharedPresencesUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverease_dex);
        mainlayout = findViewById(R.id.main_layout_activity);

        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        header = findViewById(R.id.header);
        header.setText("deliverease dex");
        back = findViewById(R.id.back);

        loader = findViewById(R.id.loader);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbarAddBtn = findViewById(R.id.toolbarAddBtn);

        // The launching intent must carry the "activity" extra, because equals is called on it
        // directly; any value other than "profile" leaves the add button in its layout state.
        if (getIntent().getStringExtra("activity").equals("profile")){
            toolbarAddBtn.setVisibility(View.VISIBLE);
            toolbarAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent openDexActivity = new Intent(DelivereaseDexActivity.this,AddDexActivity.class).putExtra("AddDexActivity","AddDexActivity");
                    startActivity(openDexActivity);
                }
            });
        }

    }

    /**
     * Runs from onResume, so the layout manager and, in profile mode, the swipe helper are set up
     * again on each return to this screen, before loadJSON sets a new adapter.
     */
    private void initViews(){
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        if (getIntent().getStringExtra("activity").equals("profile")){
            SwipeHelper swipeHelper = new SwipeHelper(this){
                @Override
                public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                    // Each swiped row gets one red Delete button, and its listener receives that
                    // row's adapter position.
                    underlayButtons.add(new UnderlayButton("Delete", 0, Color.parseColor("#cc0000"), new SwipeHelper.UnderlayButtonClickListener() {
                        @Override
                        public void onClick(int pos) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(DelivereaseDexActivity.this);
                            builder.setMessage("Are you sure you want to remove this address?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // An address_isdefault value of "2" marks the primary
                                            // address; it only gets a refusal dialog and is
                                            // neither removed nor sent to the server.
                                            if (adapter.getData().get(pos).getAddress_isdefault().equals("2")){
                                                AlertDialog.Builder builder = new AlertDialog.Builder(DelivereaseDexActivity.this);
                                                builder.setMessage("You cannot delete your primary address.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                            }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                            else {
                                                // The item is read before removeItem so that its id
                                                // is taken from the right row before the later rows
                                                // shift down by one position.
                                                AddressData selectedItem = adapter.getData().get(pos);
                                                adapter.removeItem(pos);
                                                // The row has already left the list here, whatever
                                                // the server answers; the callbacks only show a
                                                // message, and the next resume reloads the list from
                                                // the server.
                                                deleteaddress(selectedItem.getId(),pos);
                                            }
                                        }
                                    });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }));
                }
            };
            swipeHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initViews();
        // Without a connection no request is made and the list keeps whatever adapter it already
        // had, which on a first open is none.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())){
            loadJSON();
        }
        else {
            Snackbar.make(mainlayout,R.string.notify_offline, Snackbar.LENGTH_LONG).show();
        }
    }


    private void loadJSON(){

        // The loader stays visible until one of the two callbacks hides it, and both callbacks do.
        loader.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Sends the stored access token with the action "show", which asks for the user's address
        // list.
        Call<GetAddressJsonResponse> call = request.getAddressJSON(SharedPresencesUtility.getAccessToken(getApplicationContext()),"show");
        call.enqueue(new Callback<GetAddressJsonResponse>() {
            @Override
            public void onResponse(Call<GetAddressJsonResponse> call, Response<GetAddressJsonResponse> response) {


                loader.setVisibility(View.GONE);

                // Retrofit gives a null body for a non-2xx status, so that case is handed to
                // onFailure with the status code in the message, for example "HTTP 500".
                GetAddressJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // With a body, success is judged by the string code inside it, not by the HTTP
                // status.
                if (jsonResponse.getResponsecode().equals("200")){
                    data = jsonResponse.getAddressDataList();
                    Log.d("Response",jsonResponse.getResponsecode());
                    // A new adapter is built on every successful load; it receives the mode string
                    // so the rows can act differently in profile mode and in selection mode.
                    adapter = new DelivereseDexAdapter(data,DelivereaseDexActivity.this,getIntent().getStringExtra("activity"));
                    recyclerView.setAdapter(adapter);
                }else {
                    // The server's own message is shown; the list keeps its previous adapter.
                    Snackbar.make(mainlayout,jsonResponse.getResponsemsg(), Snackbar.LENGTH_LONG).show();
                }



            }

            @Override
            public void onFailure(Call<GetAddressJsonResponse> call, Throwable t) {
                // Failures are only logged here, and the user sees no message beyond the loader
                // disappearing.
                Log.d("Error",""+t.getMessage());

                loader.setVisibility(View.GONE);
            }
        });
    }
/**
 * Hands the chosen address back to the activity that started this one for a result, under the key
 * "address_object", then closes this screen.
 */
public void sendresult(AddressData data){
    Intent intent=new Intent();
    intent.putExtra("address_object", data);
    setResult(Activity.RESULT_OK, intent);
    finish();
}


    /**
     * Resets every row still on screen to the plain corners background;
     * findViewHolderForAdapterPosition returns null for rows that are not attached, so only
     * visible rows change and the rest are skipped.
     */
    public void deselectall(){
        for (int i = 0; i < data.size(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                // This local variable hides the mainlayout field and refers to the row's own
                // layout.
                RelativeLayout mainlayout = viewHolder.itemView.findViewById(R.id.main_layout);
                mainlayout.setBackgroundResource(R.drawable.corners);
            }
        }
    }


    private void deleteaddress(String address_id,int pos){


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Uses the action "delone" with the address id turned into a string, for example an id of
        // 42 is sent as "42".
        Call<GetAddressJsonResponse> call = request.deleteaddress(SharedPresencesUtility.getAccessToken(getApplicationContext()),"delone","" + address_id );
        call.enqueue(new Callback<GetAddressJsonResponse>() {
            @Override
            public void onResponse(Call<GetAddressJsonResponse> call, Response<GetAddressJsonResponse> response) {
                GetAddressJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // As in loadJSON, success is the "200" code inside the body; any other code is
                // logged with the server's message and shown to the user as "No Address found".
                if (jsonResponse.getResponsecode().equals("200")){

                    Snackbar.make(mainlayout,"Address deleted successfully!", Snackbar.LENGTH_LONG).show();

                }else {
                    Log.d("Response",jsonResponse.getResponsemsg());
                    Toast.makeText(getApplicationContext(), "No Address found",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetAddressJsonResponse> call, Throwable t) {
                // Covers both network errors and the null body passed from onResponse.
                Log.d("Error",""+t.getMessage());
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again later.",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

}

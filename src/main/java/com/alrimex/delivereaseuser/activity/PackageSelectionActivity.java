/*
 * Lets the user choose a packaging box from server lists and records the choice for the order.
 * onCreate wires navigation and calls initViews, which loads the main package list into a
 * horizontal RecyclerView when a connection is available. loadsubcategory loads a second list for
 * one package id plus the product dimensions kept in preferences, and shows either that list or a
 * no-items label. setprice shows one package's details in a dialog and copies its purpose,
 * dimensions and total into the screen summary, which Next checks and saves; deselectall and
 * deselectallsubpackage reset highlights between choices using the sizes of data and data2.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.MainPackageAdapter;
import com.alrimex.delivereaseuser.adapter.SubPackageAdapter;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.model.PackageItem;
import com.alrimex.delivereaseuser.model.PackageJsonResponse;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PackageSelectionActivity extends AppCompatActivity {

    RecyclerView recyclerView, recyclerView2;
    MainPackageAdapter adapter;
    SubPackageAdapter adapter2;
    LinearLayout next;


    LinearLayout mainlayout;
    TextView total_price, package_purpose, package_dimension;
    SharedPresencesUtility sharedPresencesUtility;
    ImageView back;
    /**
     * Takes the place of recyclerView2 whenever the sub list comes back empty, rejected or failed.
     */
    TextView no_item_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_packaging);
        next = findViewById(R.id.next);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        mainlayout = findViewById(R.id.main_layout);
        total_price = findViewById(R.id.total_price);
        package_purpose = findViewById(R.id.package_purpose);
        package_dimension = findViewById(R.id.package_dimension);
        no_item_found = findViewById(R.id.no_item_found);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks Next only when the summary reads exactly "$0.0", the text the layout starts
                // with, deselectall writes and setprice writes through Double.toString for a zero
                // sum. Otherwise the leading "$" is cut off before storing, so "$6.5" is saved as
                // "6.5".
                if (total_price.getText().toString().equals("$0.0")) {
                    Snackbar.make(mainlayout, "Please select anyone package", Snackbar.LENGTH_LONG).show();
                } else {
                    // go to next acivity
                    sharedPresencesUtility.setorder_total_value(getApplicationContext(), total_price.getText().toString().substring(1));
                    // task is sent empty here, just as from the dialog's select button in
                    // setprice.
                    Intent intent = new Intent(getApplicationContext(), SenderInfoActivity.class);
                    intent.putExtra("task", "");
                    startActivity(intent);


                }
            }
        });
        initViews();
    }

    /**
     * data is assigned only on a "200" reply in loadJSON and data2 only on a "200" reply in
     * loadsubcategory; both stay null until then, so each reset method needs its list loaded
     * first.
     */
    private List<PackageItem> data = null, data2 = null;


    private void initViews() {
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView2 = findViewById(R.id.sub_category);
        // Both lists scroll sideways, and each gets its own LinearLayoutManager because one layout
        // manager can serve only one RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView2.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView2.setLayoutManager(layoutManager2);
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) //returns true if internet available
        {
            loadJSON();
        } else {
            // Offline, the main list stays empty and only this Snackbar explains why.
            Snackbar.make(mainlayout, R.string.notify_offline, Snackbar.LENGTH_LONG).show();
        }


    }

    private void loadJSON() {
        // A Retrofit instance is built for each load, with Gson mapping the reply onto
        // PackageJsonResponse; the stored access token is the only request argument.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/").addConverterFactory(GsonConverterFactory.create()).build();

        RequestInterface request = retrofit.create(RequestInterface.class);

        String token = sharedPresencesUtility.getAccessToken(getApplicationContext());
        Call<PackageJsonResponse> call = request.getPackageJSON(token);
        call.enqueue(new Callback<PackageJsonResponse>() {
            @Override
            public void onResponse(Call<PackageJsonResponse> call, Response<PackageJsonResponse> response) {
                // Retrofit gives a non-2xx reply to onResponse with a null body; routing it to
                // onFailure with the HTTP code means both paths end in the same log line.
                PackageJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // responsecode is a string inside the JSON body, checked apart from the HTTP
                // status; any other value shows the server's responsemsg instead of a list.
                if (jsonResponse.getResponsecode().equals("200")) {
                    data = new ArrayList<>(jsonResponse.getPackageList());
                    Log.d("Response", jsonResponse.getResponsecode());
                    adapter = new MainPackageAdapter(data, PackageSelectionActivity.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    Snackbar.make(mainlayout, jsonResponse.getResponsemsg(), Snackbar.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<PackageJsonResponse> call, Throwable t) {
                Log.d("Error", ""+t.getMessage());
            }

        });
    }


    /**
     * Public entry for loading sub packages of package_id; the stored length, height and width are
     * passed in that order after the token and id.
     */
    public void loadsubcategory(String package_id) {
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) //returns true if internet available
        {
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface request = retrofit.create(RequestInterface.class);
            String token = sharedPresencesUtility.getAccessToken(getApplicationContext());
            Call<PackageJsonResponse> call = request.getPackageJSON(token, package_id, sharedPresencesUtility.getorder_product_length(getApplicationContext()), sharedPresencesUtility.getorder_product_height(getApplicationContext()), sharedPresencesUtility.getorder_product_width(getApplicationContext()));
            call.enqueue(new Callback<PackageJsonResponse>() {
                @Override
                public void onResponse(Call<PackageJsonResponse> call, Response<PackageJsonResponse> response) {
                    PackageJsonResponse jsonResponse = response.body();
                    if (jsonResponse == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // A "200" reply always replaces data2, but only a non-empty one builds a new
                    // adapter2 and shows the list.
                    if (jsonResponse.getResponsecode().equals("200")) {
                        data2 = new ArrayList<>(jsonResponse.getPackageList());
                        if (data2.size() != 0) {
                            Log.d("Response", jsonResponse.getResponsecode());
                            adapter2 = new SubPackageAdapter(data2, PackageSelectionActivity.this);
                            recyclerView2.setAdapter(adapter2);
                            recyclerView2.setVisibility(View.VISIBLE);
                            no_item_found.setVisibility(View.GONE);
                        } else {
                            recyclerView2.setVisibility(View.GONE);
                            no_item_found.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView2.setVisibility(View.GONE);
                        no_item_found.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<PackageJsonResponse> call, Throwable t) {
                    Log.d("Error", ""+t.getMessage());
                    recyclerView2.setVisibility(View.GONE);
                    no_item_found.setVisibility(View.VISIBLE);
                }

            });

        } else {
            Snackbar.make(mainlayout, R.string.notify_offline, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Returns addressData under "address_object" with RESULT_OK to whichever screen started this
     * one for a result, then closes it.
     */
    public void sendresult(AddressData addressData) {
        Intent intent = new Intent();
        intent.putExtra("address_object", addressData);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Resets the main selection: clears the stored package type, puts the summary back to "$0.0"
     * so Next is blocked again, and whitens each card's background.
     */
    public void deselectall() {
        sharedPresencesUtility.setorder_item_package_type(getApplicationContext(), "");
        total_price.setText("$0.0");
        package_dimension.setText("");
        // getChildAt counts only views now attached to recyclerView, not adapter positions; with
        // 10 packages and 4 cards on screen, indexes 4 to 9 return null and are skipped.
        for (int i = 0; i < data.size(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            //Set the Background Color of unselected item to white color.
            View itemView = recyclerView.getChildViewHolder(child).itemView;
            // main_layout here is the card inside each item view, not the activity's mainlayout.
            CardView rootLayout = itemView.findViewById(R.id.main_layout);
            rootLayout.setBackgroundResource(R.drawable.corners_white);
        }
    }


    public void deselectallsubpackage() {

        for (int i = 0; i < data2.size(); i++) {
            // findViewHolderForAdapterPosition returns null for positions that have no laid-out
            // view, so only those with a view get the white background.
            RecyclerView.ViewHolder holder = recyclerView2.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                CardView rootLayout = holder.itemView.findViewById(R.id.main_layout);
                rootLayout.setBackgroundResource(R.drawable.corners_white);
                //Set the Background Color of unselected item to white color.
            }
        }
    }

    /**
     * price and delevery_insurance_cost must both parse as doubles; their sum is the total shown
     * in the dialog, the summary and the saved order value.
     */
    public void setprice(String title, String image, final String price, final String delevery_insurance_cost, String purpose, final String length, final String height, final String width) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PackageSelectionActivity.this);
        LayoutInflater layoutInflater = LayoutInflater.from(PackageSelectionActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.package_details_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        ImageView imageView = dialogView.findViewById(R.id.image);
        // Glide shows the small_box placeholder while the image at the given URL loads.
        Glide.with(getApplicationContext()).load(image).placeholder(R.mipmap.small_box).into(imageView);

        ImageView close = dialogView.findViewById(R.id.close);
        ImageView info = dialogView.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(PackageSelectionActivity.this);
                builder1.setTitle("Label Cost");
                builder1.setCancelable(true);
                // This setCancelable(false) comes after the setCancelable(true) above, so it wins
                // and only OK closes the info dialog.
                builder1.setMessage("A nominal fee is added onto the label cost as a deliverease service charge.").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder1.show();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView total_price = dialogView.findViewById(R.id.total_price);
        TextView package_purpose = dialogView.findViewById(R.id.package_purpose);
        package_purpose.setText(purpose);
        TextView package_name = dialogView.findViewById(R.id.package_name);
        package_name.setText(title);
        // The dialog shows two decimals: price "5.5" and cost "1" give "$6.50", while the screen
        // summary below writes "$6.5".
        total_price.setText("$" + String.format("%.2f", Double.parseDouble(price) + Double.parseDouble(delevery_insurance_cost)));

        TextView package_dimension = dialogView.findViewById(R.id.package_dimension);
        // Shown as length x width x height although the arguments arrive as length, height, width;
        // length 12, height 4, width 8 reads 12" x 8" x 4".
        package_dimension.setText(length + "\" x " + width + "\" x " + height + "\" ");
        TextView select_package = dialogView.findViewById(R.id.select_package);

        select_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Only a screen opened with task "show" saves the chosen box's dimensions as the
                // product dimensions; other callers keep the ones already stored.
                if (getIntent().getStringExtra("task").equals("show")) {
                    sharedPresencesUtility.setorder_product_length(getApplicationContext(), length);
                    sharedPresencesUtility.setorder_product_width(getApplicationContext(), width);
                    sharedPresencesUtility.setorder_product_height(getApplicationContext(), height);
                }
                // Saves the unformatted sum, for example "6.5", which is the same string Next
                // saves after cutting "$" from the summary.
                sharedPresencesUtility.setorder_total_value(getApplicationContext(), Double.toString(Double.parseDouble(price) + Double.parseDouble(delevery_insurance_cost)));
                Intent intent = new Intent(getApplicationContext(), SenderInfoActivity.class);
                intent.putExtra("task", "");
                startActivity(intent);
            }
        });
        alertDialog.show();


        // Screen summary views, not the dialog's views of the same name
        this.package_purpose.setText(purpose);
        this.package_dimension.setText(length + "x" + width + "x" + height);
        // A non-zero total written here unblocks the Next check, for example 5.5 plus 1.0 gives
        // "$6.5".
        this.total_price.setText("$" + Double.toString(Double.parseDouble(price) + Double.parseDouble(delevery_insurance_cost)));
    }

}

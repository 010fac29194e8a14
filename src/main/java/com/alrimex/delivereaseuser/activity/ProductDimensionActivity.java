/*
 * Collects an item's length, width and height in inches, warns when a value goes over 24, 14 or
 * 11, then asks the server which packages fit before moving on to package selection. Text watchers
 * warn while the user types. The next button re-runs every check in order and then calls
 * loadsubcategory, which sends the dimensions through Retrofit. On a non-empty package list the
 * typed values are saved to shared preferences and PackageSelectionActivity opens with task
 * "dimensions". The click_here link and the empty-list dialog instead save each dimension as "1"
 * and open the same screen with task "show".
 */
package com.alrimex.delivereaseuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.model.PackageJsonResponse;
import com.alrimex.delivereaseuser.prefrence.CheckNetwork;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductDimensionActivity extends BaseActivity {
    ImageView info, back;
    SharedPresencesUtility sharedPresencesUtility;
    TextView click_here;
    EditText item_length, item_width, item_height;
    LinearLayout next, mainlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_dimension);

        info = findViewById(R.id.info);
        back = findViewById(R.id.back);
        click_here = findViewById(R.id.click_here);
        // Lists the same length, width and height limits that the watchers and the next button
        // enforce.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ProductDimensionActivity.this);
                builder.setTitle("Does it Fit?");
                builder.setMessage("Max Length: 24”\n" +
                        "Max Width: 14”\n" +
                        "Max Height: 11”\n" +
                        "\n" +
                        "parcelhub’s largest packaging dimensions are:\n" +
                        "24” x 12” x 3”\n" +
                        "15” x 14” x 6”\n" +
                        "11” x 11” x 11”\n")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // Left empty, so OK only dismisses the dialog; setCancelable(false)
                            // makes that button the only way out.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder.show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        item_length = findViewById(R.id.item_length);
        item_width = findViewById(R.id.item_width);
        item_height = findViewById(R.id.item_height);

        click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips entry by storing "1" for every dimension, the same values the empty-result
                // dialog in loadsubcategory stores before opening the same screen with task
                // "show".
                sharedPresencesUtility.setorder_product_length(getApplicationContext(), "1");
                sharedPresencesUtility.setorder_product_width(getApplicationContext(), "1");
                sharedPresencesUtility.setorder_product_height(getApplicationContext(), "1");
                Intent intent = new Intent(getApplicationContext(), PackageSelectionActivity.class);
                intent.putExtra("task", "show");
                startActivity(intent);
            }
        });

        item_length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // The length check guards parseInt against an empty field, and it runs on every
                // keystroke. Typing "2" then "5" warns once the text reads "25", and a further "0"
                // warns again for "250". The dialog never clears the field, so the value still has
                // to be caught by the next button.
                if (sequence.length() != 0 && Integer.parseInt(item_length.getText().toString()) > 24) {
                    new AlertDialog.Builder(ProductDimensionActivity.this)
                            .setTitle("Warning")
                            .setMessage("parcelhub does not support length more than 24 inches.")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        item_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Same per-keystroke warning as length, with a limit of 11; typing "12" warns on
                // its second digit.
                if (sequence.length() != 0 && Integer.parseInt(item_height.getText().toString()) > 11) {
                    new AlertDialog.Builder(ProductDimensionActivity.this)
                            .setTitle("Warning")
                            .setMessage("parcelhub does not support height more than 11 inches.")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        item_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Same per-keystroke warning as length, with a limit of 14.
                if (sequence.length() != 0 && Integer.parseInt(item_width.getText().toString()) > 14) {
                    new AlertDialog.Builder(ProductDimensionActivity.this)
                            .setTitle("Warning")
                            .setMessage("parcelhub does not support width more than 14 inches.")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mainlayout = findViewById(R.id.main_layout);
        next = findViewById(R.id.next);
        // Checks run in a fixed order and stop at the first problem: length missing, length over
        // 24, width missing, width over 14, then height over 11. Only the request runs when all
        // checks pass.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item_length.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainlayout,"Please enter item length", Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else if (Integer.parseInt(item_length.getText().toString()) > 24) {
                    new AlertDialog.Builder(ProductDimensionActivity.this)
                            .setTitle("Warning")
                            .setMessage("parcelhub does not support length more than 24 inches.")
                            .setPositiveButton(android.R.string.ok, null).show();
                } else if (item_width.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainlayout,"Please enter item width", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

                else if (Integer.parseInt(item_width.getText().toString()) > 14) {
                    new AlertDialog.Builder(ProductDimensionActivity.this)
                            .setTitle("Warning")
                            .setMessage("parcelhub does not support width more than 14 inches.")
                            .setPositiveButton(android.R.string.ok, null).show();
                }

                else if (!item_height.getText().toString().isEmpty() && Integer.parseInt(item_height.getText().toString()) > 11) {
                    Log.d("height",item_height.getText().toString());
                    new AlertDialog.Builder(ProductDimensionActivity.this)
                            .setTitle("Warning")
                            .setMessage("parcelhub does not support height more than 11 inches.")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
                else {
                    loadsubcategory("");
                }
            }
        });
    }

    /**
     * Sends the current field values to the package endpoint and routes on the reply. It reads the
     * EditTexts directly, so the next button's checks have to pass before it is called.
     */
    public void loadsubcategory(String cate_id) {

        // When offline, no request is made and only a snackbar appears, so the progress bar is
        // never shown.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) //returns true if internet available
        {
            showProgressBar();

            // A new Retrofit instance with a Gson converter is built on each call.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://parcelhub.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // After the access token and an empty string, the dimensions go in the order length,
            // height, width, not the on-screen order of length, width, height.
            Call<PackageJsonResponse> call = retrofit.create(RequestInterface.class).getPackageJSON(sharedPresencesUtility.getAccessToken(getApplicationContext()), "", item_length.getText().toString().trim(),
                    item_height.getText().toString().trim(), item_width.getText().toString().trim());

            call.enqueue(new Callback<PackageJsonResponse>() {
                @Override
                public void onResponse(Call<PackageJsonResponse> call, Response<PackageJsonResponse> response) {
                    PackageJsonResponse res = response.body();
                    // A missing body, such as on an HTTP error status, goes to the failure path
                    // with the status code in the exception message.
                    if (res == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The code compared here comes from the JSON body as a string and is separate
                    // from the HTTP status.
                    if (res.getResponsecode().equals("200")) {
                        // An empty package list means no package fits these dimensions, so the
                        // dialog offers the full list instead.
                        if (res.getPackageList().size() == 0) {
                            hideProgressBar();
                            new AlertDialog.Builder(ProductDimensionActivity.this)
                                    .setTitle("Error")
                                    .setMessage("parcelhub does not support this dimension combination.")
                                    .setPositiveButton("View all packaging options", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            sharedPresencesUtility.setorder_product_length(getApplicationContext(), "1");
                                            sharedPresencesUtility.setorder_product_width(getApplicationContext(), "1");
                                            sharedPresencesUtility.setorder_product_height(getApplicationContext(), "1");
                                            Intent intent = new Intent(getApplicationContext(), PackageSelectionActivity.class);
                                            intent.putExtra("task", "show");
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else {
                            hideProgressBar();
                            // The trimmed text is stored as entered, so a blank height is saved as
                            // an empty string.
                            sharedPresencesUtility.setorder_product_length(getApplicationContext(), item_length.getText().toString().trim());
                            sharedPresencesUtility.setorder_product_width(getApplicationContext(), item_width.getText().toString().trim());
                            sharedPresencesUtility.setorder_product_height(getApplicationContext(), item_height.getText().toString().trim());
                            Intent intent = new Intent(getApplicationContext(), PackageSelectionActivity.class);
                            intent.putExtra("task", "dimensions");
                            startActivity(intent);
                        }
                    } else {
                        // For any body code other than "200", the server's message is shown as is.
                        hideProgressBar();
                        Snackbar snackbar = Snackbar.make(mainlayout,res.getResponsemsg(), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }

                @Override
                public void onFailure(Call<PackageJsonResponse> call, Throwable t) {
                    // Network and HTTP failures are only logged and clear the progress bar, with
                    // no message to the user.
                    Log.d("Error",""+t.getMessage());
                    hideProgressBar();

                }
            });

        } else {
            Snackbar snackbar = Snackbar.make(mainlayout, R.string.notify_offline, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}

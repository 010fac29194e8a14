/*
 * Collects the optional item photo through the system chooser and records the result under
 * order_image before moving on; nothing is stored or started if the chooser is cancelled.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.File;

/**
 * Order step: an optional photo of the item. The picked image is copied into the app's files and
 * its path stored as order_image, which ConfirmDetailActivity uploads with the order. Skip clears
 * it. Both go on to Questions_One_Activity.
 */
public class UploadImageActivity extends AppCompatActivity {
    TextView choose_photo, skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        choose_photo = findViewById(R.id.choose_photo);
        skip = findViewById(R.id.skip);
        choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites a path left by an earlier order, so no old photo rides along with
                // this one.
                SharedPresencesUtility.setorder_image(getApplicationContext(), "");
                startActivity(new Intent(getApplicationContext(), Questions_One_Activity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, no data or no URI leaves order_image untouched and keeps the user on this
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Fixed name in internal storage: each pick overwrites the same file, so only one
            // order photo exists at a time.
            File file = new File(getFilesDir(), "order_image.jpg");
            ConfirmDetailActivity.copy(getApplicationContext(), data.getData(), file);
            // The absolute path of the copy is stored, not the content URI.
            SharedPresencesUtility.setorder_image(getApplicationContext(), file.getAbsolutePath());
            startActivity(new Intent(getApplicationContext(), Questions_One_Activity.class));
        }
    }
}

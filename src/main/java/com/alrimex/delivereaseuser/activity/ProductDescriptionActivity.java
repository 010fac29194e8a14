/*
 * When next is pressed, saves whatever the user typed as the item description, untrimmed and even
 * if empty, into the shared order preferences, then opens UploadImageActivity. This screen is not
 * finished, so back returns to it, and pressing next again overwrites the stored description.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

public class ProductDescriptionActivity extends AppCompatActivity {
Button next;
EditText item_desc;
SharedPresencesUtility sharedPresencesUtility;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_product_description);
next = findViewById(R.id.next);
item_desc = findViewById(R.id.item_desc);
sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());

        next.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        sharedPresencesUtility.setorder_item_desc(getApplicationContext(),item_desc.getText().toString());
        Intent intent = new Intent(getApplicationContext(), UploadImageActivity.class);
        startActivity(intent);
        }
        });
        }
        }

/*
 * Screen built from the contact_us layout, with a message field and a submit control. Tapping
 * submit reads the message and, when it is empty, shows a short toast. A non-empty message causes
 * no action in the listener.
 */
package com.alrimex.delivereaseuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

public class ContactUsActivity extends BaseActivity {
    EditText message;
    TextView submit;
    SharedPresencesUtility sharedPresencesUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        sharedPresencesUtility=new SharedPresencesUtility(getApplicationContext());
        message=findViewById(R.id.message);
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(message.getText().toString().isEmpty()){
                    Toast.makeText(ContactUsActivity.this, "Please provide te message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

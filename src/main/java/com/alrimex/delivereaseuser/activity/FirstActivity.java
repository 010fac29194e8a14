/*
 * Routes the two welcome choices to their screens without calling finish, so back from the phone
 * or login screen returns here.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrimex.delivereaseuser.R;

/**
 * Welcome screen for a signed-out user: sign up starts with the phone number, log in opens the
 * login form.
 */
public class FirstActivity extends AppCompatActivity {
    TextView signup, login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById returns null if the layout lacks the signup or login id, and the
        // setOnClickListener calls below would then throw.
        setContentView(R.layout.activity_first);
        signup = findViewById(R.id.signup);
        login = findViewById(R.id.login);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context builds the intent, but startActivity is called on this
                // activity, so no new-task flag is needed.
                startActivity(new Intent(getApplicationContext(), PhoneActivity.class));
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        });
    }
}

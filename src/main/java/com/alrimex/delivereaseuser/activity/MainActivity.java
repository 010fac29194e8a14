/*
 * Keeps one fragment in main_container at a time, picked by the bottom tab tapped; all four tabs
 * share one listener that passes the tapped view to showtab. showtab records the highlighted tab
 * in selected_tab, which onBackPressed reads to choose between going home and leaving. The top-row
 * buttons start other screens with extras those screens read.
 */
package com.alrimex.delivereaseuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.fragments.CurrentOrdersFragment;
import com.alrimex.delivereaseuser.fragments.HomeFragment;
import com.alrimex.delivereaseuser.fragments.NotificationsFragment;
import com.alrimex.delivereaseuser.fragments.PastOrdersFragment;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

/**
 * Main screen. The bottom tabs switch between home, current orders, past orders and
 * notifications; the top row opens the address book, the profile, the password change and
 * contact us. Every "task" extra ("show" or "") opens the home tab. Back on another tab returns
 * to home.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * selected_tab is null only until onCreate's first showtab call; after that it is always one
     * of the four tab views.
     */
    TextView tab_home, tab_current, tab_past, tab_notifications, selected_tab;
    TextView address_book, profile, change_password, contact_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab_home = findViewById(R.id.tab_home);
        tab_current = findViewById(R.id.tab_current);
        tab_past = findViewById(R.id.tab_past);
        tab_notifications = findViewById(R.id.tab_notifications);
        address_book = findViewById(R.id.address_book);
        profile = findViewById(R.id.profile);
        change_password = findViewById(R.id.change_password);
        contact_us = findViewById(R.id.contact_us);

        // showtab tells the tabs apart by object identity, so one listener serves all four.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtab((TextView) v);
            }
        };
        tab_home.setOnClickListener(tabListener);
        tab_current.setOnClickListener(tabListener);
        tab_past.setOnClickListener(tabListener);
        tab_notifications.setOnClickListener(tabListener);

        address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address book screen is started with activity set to "profile", the same
                // value the profile button sends.
                Intent intent = new Intent(getApplicationContext(), DelivereaseDexActivity.class);
                intent.putExtra("activity", "profile");
                startActivity(intent);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
                intent.putExtra("activity", "profile");
                startActivity(intent);
            }
        });
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ResetPassword.class);
                intent.putExtra("task", "change");
                // Read at tap time, so it reflects the email stored most recently; it is "" when
                // none has been stored.
                intent.putExtra("email", SharedPresencesUtility.getUserEmail(getApplicationContext()));
                startActivity(intent);
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
            }
        });

        // Runs on every onCreate, including after rotation, so the home tab is shown and
        // selected_tab is set before any back press.
        showtab(tab_home);
    }

    /**
     * Any view that is not one of the three other tabs falls through to HomeFragment. A fresh
     * fragment is built on every call, even for the tab already shown, so that tab starts over.
     */
    void showtab(TextView tab) {
        Fragment fragment;
        if (tab == tab_current) {
            fragment = new CurrentOrdersFragment();
        } else if (tab == tab_past) {
            fragment = new PastOrdersFragment();
        } else if (tab == tab_notifications) {
            fragment = new NotificationsFragment();
        } else {
            fragment = new HomeFragment();
        }
        if (selected_tab != null) {
            selected_tab.setSelected(false);
        }
        tab.setSelected(true);
        selected_tab = tab;
        // replace drops the current fragment, and without addToBackStack a back press never pops
        // tabs; it goes to onBackPressed instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // From any non-home tab, back returns to home; only from home does it leave. For example:
        // past orders, then back shows home, then back exits.
        if (selected_tab != tab_home) {
            showtab(tab_home);
        } else {
            super.onBackPressed();
        }
    }
}

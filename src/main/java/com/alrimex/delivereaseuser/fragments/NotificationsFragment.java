/*
 * Shows the user's notifications in a list and deletes them on the server, either one at a time by
 * swiping or all at once after a confirmation dialog. onCreateView wires the views and the swipe
 * helper, and every onResume calls loadJSON, which fetches the list and installs a fresh
 * NotificationAdapter. onSwiped reads the id from the shared notifications list, sends a single
 * delete and drops the row. A clear-all reloads through onResume once the server reports success.
 * Each server call is enqueued through Retrofit, and its callbacks update the views.
 */
package com.alrimex.delivereaseuser.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.NotificationAdapter;
import com.alrimex.delivereaseuser.adapter.RecyclerItemTouchHelper;
import com.alrimex.delivereaseuser.model.Notification;
import com.alrimex.delivereaseuser.model.NotificationJsonResponse;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fragment is its own swipe listener, so RecyclerItemTouchHelper reports swiped rows to
 * onSwiped here.
 */
public class NotificationsFragment extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener{

    TextView header;

    ImageView back;
    LinearLayout root_layout;
    RelativeLayout main_layout;
    LinearLayout clear_all;
    LinearLayout loader;
    /**
     * The activity captured in onCreateView; the Retrofit callbacks use it for the access token
     * and for toasts.
     */
    Context mcontext;
    NotificationAdapter adapter;
    /**
     * Replaced on every load: it holds the server's list after a 200 reply and an empty list
     * otherwise.
     */
    List<Notification> notifications;

    RecyclerView recyclerView;

    SharedPresencesUtility sharedPresencesUtility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message, container, false);
        header = view.findViewById(R.id.header);
        root_layout=view.findViewById(R.id.root_layout);
        main_layout=view.findViewById(R.id.main_layout);
        clear_all=view.findViewById(R.id.clear_all);

        recyclerView=view.findViewById(R.id.notification_recycler);
        sharedPresencesUtility=new SharedPresencesUtility(getActivity());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Passes 0 and ItemTouchHelper.LEFT with this fragment as the listener, so rows are swiped
        // leftward and reported to onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT,this,"notification");
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);


        header.setText("Notifications");


        back = view.findViewById(R.id.back);
        loader= view.findViewById(R.id.loader);
        // Set here before any request: onResume, which calls loadJSON, runs after onCreateView.
        mcontext = getActivity();





        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

        // The clear-all control is only made visible after a load that returned 200.
        clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("Alert!");
                // setCancelable(false) keeps the dialog open on back presses and outside touches,
                // so the user must pick Yes or No.
                builder.setMessage("Are you sure you would like to delete all notifications?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The empty id routes deletenotification to its delete-all
                                // request, which reloads the list on success.
                                deletenotification("",0);

                            }
                        });
                // The empty listener still closes the dialog, because AlertDialog buttons dismiss
                // it by default.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                builder.show();
            }
        });

        return view;


    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from another
        // screen.
        loadJSON();
    }

    public void loadJSON(){
        loader.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://courier.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // The same endpoint serves listing and deleting, chosen by the action string; "show" with
        // an empty id fetches the list.
        Call<NotificationJsonResponse> call = request.getnotification(SharedPresencesUtility.getAccessToken(mcontext),"show","");
        call.enqueue(new Callback<NotificationJsonResponse>() {
            @Override
            public void onResponse(Call<NotificationJsonResponse> call, Response<NotificationJsonResponse> response) {
                loader.setVisibility(View.GONE);
                NotificationJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    // A reply without a body, for example an HTTP 500 error, is sent through
                    // onFailure, which logs "HTTP 500", hides the loader and shows the generic
                    // toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Starting from an empty list means a non-200 reply installs an empty adapter,
                // which clears any rows from an earlier load.
                notifications = new ArrayList<>();
                if(jsonResponse.getResponsecode().equals("200")) {
                    // notifications becomes the very list handed to the adapter, and onSwiped indexes into
                    // it by position.
                    notifications = jsonResponse.getNotificationList();
                    adapter = new NotificationAdapter(notifications,mcontext);
                    recyclerView.setAdapter(adapter);
                    clear_all.setVisibility(View.VISIBLE);

                }
                else{
                    Log.d("Response",jsonResponse.getResponsemsg());
                    adapter = new NotificationAdapter(notifications,mcontext);
                    recyclerView.setAdapter(adapter);
                    Toast.makeText(mcontext,"No notifications found",Toast.LENGTH_SHORT).show();
                    clear_all.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<NotificationJsonResponse> call, Throwable t) {
                // No adapter is replaced here, so the rows from the last successful load stay on
                // screen.
                Log.d("Error",""+t.getMessage());
                loader.setVisibility(View.GONE);
                Toast.makeText(mcontext,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {


        // The id is read from notifications before the row is removed. The row is removed right away,
        // without waiting for the server's answer.
        deletenotification(notifications.get(position).getNotify_id(),position);

        adapter.removeItem(position);
    }







    /**
     * Sends either a single delete or a delete-all. The swiped row has already left the screen, so
     * only feedback depends on the reply.
     */
    private void deletenotification(final String notification_id, final int position){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://courier.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);

        // An empty id deletes all notifications
        Call<NotificationJsonResponse> call;
        if(!notification_id.isEmpty()) {
            // The id is sent with the "delone" action; the empty-string concatenation turns it
            // into the request string.
            call = request.getnotification(SharedPresencesUtility.getAccessToken(mcontext),"delone",""+notification_id);
        }
        else{
            call = request.getnotification(SharedPresencesUtility.getAccessToken(mcontext),"delall","");

        }
        call.enqueue(new Callback<NotificationJsonResponse>() {
            @Override
            public void onResponse(Call<NotificationJsonResponse> call, Response<NotificationJsonResponse> response) {

                NotificationJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    // As in loadJSON, a reply without a body ends up in the generic error toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if(jsonResponse.getResponsecode().equals("200")) {
                    if(!notification_id.isEmpty()) {
                        // Once the user has left this tab, its views have no screen to show a
                        // snackbar on.
                        if (getActivity() != null) {
                            Snackbar.make(root_layout, "Notification  removed successfully!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // Reloads the screen by calling onResume, which runs loadJSON again. If
                        // the server then answers non-200 for an empty list, an empty adapter is
                        // set and clear_all is hidden.
                        onResume();
                    }


                }
                else{
                    Log.d("Response",jsonResponse.getResponsemsg());
                    // The swiped row is not restored; the user only sees this toast.
                    Toast.makeText(mcontext,"No notifications found",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationJsonResponse> call, Throwable t) {
                Log.d("Error",""+t.getMessage());
                // A failed delete does not restore the removed row either.
                Toast.makeText(mcontext,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();

            }
        });


    }
}

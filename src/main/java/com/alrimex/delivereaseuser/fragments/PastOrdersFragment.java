/*
 * onCreateView only finds the views and stores the activity context. The work happens in loadJSON,
 * which each onResume starts. Its success callback builds a new data2 from the response, sorts it
 * and swaps in a new PresentOrdersAdapter. Its failure paths leave the previous adapter in place
 * and only toast.
 */
package com.alrimex.delivereaseuser.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.adapter.PresentOrdersAdapter;
import com.alrimex.delivereaseuser.model.AllOrderModel.PastOrdersJsonResponse;
import com.alrimex.delivereaseuser.model.OrderData;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists past orders. It fetches orders, keeps only those matching the status rules below, sorts
 * them with OrderData.orderIdDescending and reloads on every resume.
 */
public class PastOrdersFragment extends Fragment {

    LinearLayout loader;

    RecyclerView recyclerView;
    Context mcontext;
    /**
     * The raw order list from the last 200 reply, before filtering.
     */
    List<OrderData> data;
    /**
     * The filtered, sorted list handed to the adapter. It is recreated on each response, so
     * reloads never append to old rows.
     */
    List<OrderData> data2;
    PresentOrdersAdapter adapter;
    LinearLayout mainlayout;

    SharedPresencesUtility sharedPresencesUtility;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_past_orders, container, false);
        recyclerView=view.findViewById(R.id.card_recycler_view);
        sharedPresencesUtility=new SharedPresencesUtility(getActivity());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mainlayout=view.findViewById(R.id.main_layout);
        loader=view.findViewById(R.id.loader);
        mcontext=getActivity();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadJSON();
    }

    private void loadJSON(){
        loader.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://courier.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // The access token and the fixed "2" argument select which orders the server returns.
        Call<PastOrdersJsonResponse> call = request.getJSON(SharedPresencesUtility.getAccessToken(mcontext),"2");
        call.enqueue(new Callback<PastOrdersJsonResponse>() {
            @Override
            public void onResponse(Call<PastOrdersJsonResponse> call, Response<PastOrdersJsonResponse> response) {

                // The loader is hidden before any branch, so it stops on every reply that reaches
                // this callback.
                loader.setVisibility(View.GONE);

                PastOrdersJsonResponse jsonResponse = response.body();
                data2=new ArrayList<>();
                if(jsonResponse!=null) {
                    if(jsonResponse.getResponsecode().equals("200")) {
                        Log.d("Response",jsonResponse.getResponsecode());
                        data = jsonResponse.getOrderDataList();
                        if(data!=null)
                        {
                            // Keep refunded orders and, for admin-approved ones, completed items
                            for(OrderData orderData : data){
                                if(orderData.getOrder_admin_status().equals("1")){
                                    if(orderData.getOrder_refund_status().equals("2")){
                                        data2.add(orderData);
                                    }
                                    else{
                                        if(orderData.getOrder_item_status().equals("3")){
                                            data2.add(orderData);
                                        }

                                    }
                                }
                                else{
                                    if(orderData.getOrder_refund_status().equals("2")){
                                        data2.add(orderData);
                                    }
                                }
                            }
                            // Both branches sort and install the adapter, so an empty result still
                            // replaces the earlier rows; the empty case also shows a toast.
                            if(data2.size()!=0) {
                                Collections.sort(data2,OrderData.orderIdDescending);
                                adapter = new PresentOrdersAdapter(data2,mcontext);
                                recyclerView.setAdapter(adapter);
                            }
                            else {

                                Collections.sort(data2,OrderData.orderIdDescending);
                                adapter = new PresentOrdersAdapter(data2,mcontext);
                                recyclerView.setAdapter(adapter);
                                Toast.makeText(mcontext,"No orders found",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            // When the order list is null, the earlier adapter and its rows stay
                            // on screen.
                            Toast.makeText(mcontext,"No orders found",Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        Log.d("Response",jsonResponse.getResponsemsg());
                        // A non-200 code also leaves the earlier list in place.
                        Toast.makeText(mcontext,"No orders found",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // A reply without a body, such as an HTTP error, lands here rather than in
                    // onFailure, so only the toast is shown.
                    Toast.makeText(mcontext,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<PastOrdersJsonResponse> call, Throwable t) {
                Log.d("Error",""+t.getMessage());
                loader.setVisibility(View.GONE);
                Toast.makeText(mcontext,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();

            }
        });
    }
}

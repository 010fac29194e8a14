/*
 * Fetches the user's orders from the backend each time the fragment resumes and lists the ones
 * still in progress in a RecyclerView. onCreateView must run before loadJSON, since the request
 * callbacks use the loader, the recycler view and the context it stores. Each reply is filtered
 * into a second list by the order's admin, refund and item status strings, sorted with
 * OrderData.orderIdDescending and shown through PresentOrdersAdapter. Empty, failed or non-200
 * replies end in a toast, and the loader is hidden on both response and failure.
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

public class CurrentOrdersFragment extends Fragment implements PresentOrdersAdapter.ContactsAdapterListener {

    /**
     * Raw order list from the latest successful reply.
     */
    List<OrderData> data;
    /**
     * Orders that passed the status filter; rebuilt on every response.
     */
    List<OrderData> data2;
    PresentOrdersAdapter adapter;
    String TAG = CurrentOrdersFragment.class.getSimpleName();
    RecyclerView recyclerView;
    SharedPresencesUtility sharedPresencesUtility;
    Context mcontext;
    LinearLayout mainlayout,loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_present_orders, container, false);
        recyclerView = view.findViewById(R.id.card_recycler_view);
        sharedPresencesUtility = new SharedPresencesUtility(getActivity());

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mainlayout = view.findViewById(R.id.main_layout);
        loader = view.findViewById(R.id.loader);
        // Stored for the async callbacks, which run after this method has returned.
        mcontext = getActivity();


        return view;
    }

    /**
     * Selecting an order has no effect in this fragment.
     */
    @Override
    public void onContactSelected(OrderData contact) {}



    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from another
        // screen.
        loadJSON();
    }


    public void loadJSON() {

        // The loader stays visible until one of the callbacks hides it.
        loader.setVisibility(View.VISIBLE);
        // A new Retrofit client is built for each load, with Gson turning the reply into a
        // PastOrdersJsonResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app-backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // The request sends the stored access token along with a fixed "1" argument.
        Call<PastOrdersJsonResponse> call = request.getJSON(SharedPresencesUtility.getAccessToken(mcontext), "1");
        call.enqueue(new Callback<PastOrdersJsonResponse>() {
            @Override
            public void onResponse( Call<PastOrdersJsonResponse> call, Response<PastOrdersJsonResponse> response) {
                loader.setVisibility(View.GONE);
                // body() is null when the server answers with an error status or an empty body,
                // and that case falls through to the generic error toast.
                PastOrdersJsonResponse jsonResponse = response.body();
                data2 = new ArrayList<>();
                if(jsonResponse!=null) {

                    // The response code is compared as a string, so only exactly "200" counts as
                    // success.
                    if (jsonResponse.getResponsecode().equals("200")) {
                        data = jsonResponse.getOrderDataList();
                        Log.d("Response", jsonResponse.getResponsecode());

                            //setting arraylist

                            if (data!=null) {
                                for(int i = 0; i< data.size(); i++){
                                    OrderData orderData =  data.get(i);
                                    // With admin status "1", an order is kept only when its refund
                                    // status is "1" and its item status is not "3"; otherwise it
                                    // is kept unless its refund status is "2". For example, admin
                                    // "1", refund "1", item "3" is dropped, admin "0", refund "0"
                                    // is kept, and admin "0", refund "2" is dropped. A null status
                                    // field throws here.
                                    if(orderData.getOrder_admin_status().equals("1")){
                                    if(orderData.getOrder_refund_status().equals("1") && !orderData.getOrder_item_status().equals("3")){
                                        data2.add(orderData);
                                    }}
                                    else {
                                        if(!orderData.getOrder_refund_status().equals("2")){
                                            data2.add(orderData);
                                        }
                                    }
                                    }



                                // Both branches install a new adapter, so an empty result also
                                // clears rows left from an earlier load before the toast appears.
                                if(data2.size()!=0) {

                                    Collections.sort(data2, OrderData.orderIdDescending);

                                    adapter = new PresentOrdersAdapter(data2, mcontext);
                                    recyclerView.setAdapter(adapter);

                                }else {

                                    Collections.sort(data2, OrderData.orderIdDescending);

                                    adapter = new PresentOrdersAdapter(data2, mcontext);
                                    recyclerView.setAdapter(adapter);
                                    Toast.makeText(mcontext,"No orders found",Toast.LENGTH_SHORT).show();

                                }
                        } else {
                                // With a null order list, the previous adapter, if any, stays on
                                // screen.
                                Toast.makeText(mcontext,"No orders found",Toast.LENGTH_SHORT).show();
                            }
                    } else {
                         // On a non-200 code the server's message is logged, and the list is left
                         // as it was.
                         Log.d("Response", jsonResponse.getResponsemsg());
                        Toast.makeText(mcontext,"No orders found",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mcontext,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PastOrdersJsonResponse> call, Throwable t) {
                // Network and parse failures arrive here; hiding the loader keeps the screen from
                // staying in its loading state.
                Log.d("Error",""+t.getMessage());
                loader.setVisibility(View.GONE);
                Toast.makeText(mcontext,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Builds the item-entry screen of an order. The user picks an item name from a dropdown, sets a
 * quantity from 1 to 999, and collects up to ten items in a two-column grid. The list
 * added_catgory_names is the shared state: the add and next buttons append to it, removeitem takes
 * from it, and AddedItemAdapter shows it, so each change is followed by notifyDataSetChanged. The
 * next button has two modes keyed on whether add_more is shown: while it is hidden, next adds an
 * item; once it is shown, next joins all items into a summary, stores it with request type
 * "normal" and opens PackageQuestionsActivity. The stamp row instead stores request type "stamp"
 * and opens StampMailActivity, and dropdown names come from a list cached in shared preferences,
 * fetched from the server only when none is cached.
 */
package com.alrimex.delivereaseuser.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.RequestInterface.RequestInterface;
import com.alrimex.delivereaseuser.activity.PackageQuestionsActivity;
import com.alrimex.delivereaseuser.activity.StampMailActivity;
import com.alrimex.delivereaseuser.adapter.AddedItemAdapter;
import com.alrimex.delivereaseuser.model.AddedProduct;
import com.alrimex.delivereaseuser.model.AllOrderModel.ItemCategoryJsonResponse;
import com.alrimex.delivereaseuser.model.CategoryItem;
import com.alrimex.delivereaseuser.model.ItemList;
import com.alrimex.delivereaseuser.model.ItemsListResponse;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends Fragment {
    /**
     * next doubles as the add button while add_more is hidden; its label switches between "add
     * item" and "next" together with add_more's visibility.
     */
    Button next,add_more;
    AutoCompleteTextView product_category;
    RecyclerView added_item_recycler;
    /**
     * Items the user has added, in the order added, and handed to AddedItemAdapter for display.
     * Both add paths refuse to add once it holds 10 entries, so it never grows past ten.
     */
    List<AddedProduct> added_catgory_names;
    AddedItemAdapter addedItemAdapter;
    LinearLayout mainlayout;
    /**
     * Holds the quantity as text; the button and text listeners below keep it between 1 and 999
     * for button presses and for clearing or zeroing the field.
     */
    EditText qty;
    public static boolean other;
    LinearLayout stamp;
    TextView message;
    LinearLayout index;
    TextView increase,decrease;
    SharedPresencesUtility sharedPresencesUtility;
    /**
     * Filled by loadJSON with the category list from a successful response.
     */
    List<CategoryItem> data;
    ImageView back;
    private static final String TAG = "HomeFragment";
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        next=rootView.findViewById(R.id.next);
        added_catgory_names=new ArrayList<>();
        product_category=rootView.findViewById(R.id.product_category);
        mainlayout=rootView.findViewById(R.id.main_layout);
        stamp=rootView.findViewById(R.id.stamp);
        message=rootView.findViewById(R.id.message);
        index=rootView.findViewById(R.id.index);
        increase=rootView.findViewById(R.id.increase);
        decrease=rootView.findViewById(R.id.decrease);
        qty=rootView.findViewById(R.id.qty);
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound 999: for example 998 becomes 999, and the next press only shows the
                // toast.
                if(Integer.parseInt(qty.getText().toString()) >=999){
                    Toast.makeText(getActivity(), "You reached the maximum limit.", Toast.LENGTH_SHORT).show();
                }else {
                    int quantity=Integer.parseInt(qty.getText().toString());
                    quantity++;
                    qty.setText(Integer.toString(quantity));
                }

            }
        });
        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound 1: the text "1" is left alone, so decreasing from 2 gives 1 and
                // further presses do nothing.
                if(!qty.getText().toString().equals("1")) {
                    int quantity = Integer.parseInt(qty.getText().toString());
                    quantity--;
                    qty.setText(Integer.toString(quantity));
                }
            }
        });

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field or typing 0 puts 1 back, so the parseInt calls elsewhere see
                // a positive number after such edits. The setText here fires this watcher again,
                // but "1" matches neither case, so it stops after one round.
                if(qty.getText().toString().equals("0") || qty.getText().toString().isEmpty()){
                    qty.setText("1");
                }
            }
        });


        add_more=rootView.findViewById(R.id.add_more_item);
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Checks run in order: an empty name, then the ten-item cap, then exact membership in
// ItemList.product_list; only a name that passes all three is added.
if(product_category.getText().toString().isEmpty()){
    Toast.makeText(getActivity(), "Please add item first", Toast.LENGTH_SHORT).show();
}else{
    if(added_catgory_names.size() != 10){
        // indexOf compares with equals, so the typed text must match an entry exactly, including
        // case; a prefix or a differently cased name is rejected.
        if(Arrays.asList(ItemList.product_list).indexOf(product_category.getText().toString()) == -1){
            Snackbar.make(mainlayout,"Oops! Your item is not on our list. Please type in \"Other\" to continue.", Snackbar.LENGTH_LONG).show();
        }else {
            // When one item is already listed, adding another first shows a notice that the items
            // share one package. The add happens only in the OK handler, and the dialog cannot be
            // dismissed without pressing OK.
            if (added_catgory_names.size()==1){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert!");
                builder.setCancelable(false);
                builder.setMessage("Multiple item(s) will be included in one package.").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Same steps as the direct add below: append, refresh the grid,
                                // clear the name, reset the quantity to 1 and hide the message.
                                AddedProduct addedProduct = new AddedProduct(product_category.getText().toString(), qty.getText().toString());
                                added_catgory_names.add(addedProduct);
                                addedItemAdapter.notifyDataSetChanged();
                                product_category.setText("");
                                qty.setText("1");
                                message.setVisibility(View.GONE);
                            }
                        });
                builder.show();
            }else {
                AddedProduct addedProduct = new AddedProduct(product_category.getText().toString(), qty.getText().toString());
                added_catgory_names.add(addedProduct);
                addedItemAdapter.notifyDataSetChanged();
                product_category.setText("");
                qty.setText("1");
                message.setVisibility(View.GONE);
            }
        }
    }else{
        Toast.makeText(getActivity(), "You have reached the maximum limit for adding items", Toast.LENGTH_SHORT).show();
    }
}
            }
        });
        added_item_recycler=rootView.findViewById(R.id.added_item_recycler);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        added_item_recycler.setLayoutManager(gridLayoutManager);
        sharedPresencesUtility=new SharedPresencesUtility(getActivity());
        // The adapter receives this fragment as well as the list.
        addedItemAdapter=new AddedItemAdapter(added_catgory_names,getActivity(),this);
        added_item_recycler.setAdapter(addedItemAdapter);
        // Asks the user to confirm that the letter fits the stated envelope size and weight. Only
        // Yes records the stamp request type and label in shared preferences and then opens
        // StampMailActivity; No just closes the dialog.
        stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert!");
                builder.setMessage("My letters and/or documents will fit within a standard 4\" X 9\" envelope and will not exceed more than one ounce.").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPresencesUtility.setrequest_type(getActivity(),"stamp");
                                SharedPresencesUtility.setorder_item_type(getActivity(),"Stamp & Mail Service");
                                Intent addQues = new Intent(getActivity(), StampMailActivity.class);
                                startActivity(addQues);
                            }
                        });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // An empty name with no items is refused in both modes.
                    if (product_category.getText().toString().isEmpty() && added_catgory_names.size() == 0) {
                        Toast.makeText(getActivity(), "Please add item first", Toast.LENGTH_SHORT).show();

                    } else {
                        // add_more hidden selects add mode. The typed item goes through the same
                        // checks as the add_more button, and after a successful add, next is
                        // relabelled "next" and add_more is shown, which switches later presses to
                        // the continue branch below.
                        if (add_more.getVisibility() == View.GONE) {

                            if(added_catgory_names.size() != 10){
                                if(Arrays.asList(ItemList.product_list).indexOf(product_category.getText().toString()) == -1){
                                    Snackbar.make(mainlayout,"Oops! Your item is not on our list. Please type in \"Other\" to continue.", Snackbar.LENGTH_LONG).show();
                                }else{

                                    // A first item with a quantity above 1 gets a notice about
                                    // quantities sharing one package before it is added. For
                                    // example, quantity 3 shows the dialog, while quantity 1 is
                                    // added directly.
                                    if(added_catgory_names.size()==0 && Integer.parseInt(qty.getText().toString())>1){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("Alert!");
                                        builder.setCancelable(false);
                                        builder.setMessage("Multiple quantities will be included in one package unless this is a batch order.").setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        AddedProduct addedProduct = new AddedProduct(product_category.getText().toString(), qty.getText().toString());
                                                        added_catgory_names.add(addedProduct);
                                                        addedItemAdapter.notifyDataSetChanged();
                                                        product_category.setText("");
                                                        qty.setText("1");
                                                        message.setVisibility(View.GONE);
                                                        next.setText("next");
                                                        add_more.setVisibility(View.VISIBLE);

                                                    }
                                                });
                                        builder.show();
                                    }else {
                                        AddedProduct addedProduct = new AddedProduct(product_category.getText().toString(), qty.getText().toString());
                                        added_catgory_names.add(addedProduct);
                                        addedItemAdapter.notifyDataSetChanged();
                                        product_category.setText("");
                                        qty.setText("1");
                                        message.setVisibility(View.GONE);
                                        next.setText("next");
                                        add_more.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else{
                                Toast.makeText(getActivity(), "You have reached the maximum limit for adding items", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            // Continuing needs at least one added item in the list.
                            if (added_catgory_names.size() == 0) {
                                Snackbar.make(mainlayout,"Please add atleast one item by clicking on plus icon", Snackbar.LENGTH_LONG).show();
                            } else {
                                // Both branches build and store the same summary and open the same
                                // screen; a name still typed in the field is not added, and the
                                // first branch also hides the message.
                                if (!product_category.getText().toString().isEmpty()) {
                                    message.setVisibility(View.GONE);
                                    String s="";
                                    // Joins items as name(qty) with ", " between them; for
                                    // example, Box with 2 and Shoes with 1 give "Box(2),
                                    // Shoes(1)".
                                    for(int i=0;i<added_catgory_names.size();i++){
                                        if(i==0){
                                            s=s+added_catgory_names.get(i).getProduct_name()+"(" +added_catgory_names.get(i).getQty()+")";
                                        }else{
                                            s=s+", "+added_catgory_names.get(i).getProduct_name()+"(" +added_catgory_names.get(i).getQty()+")";
                                        }
                                    }


                                    // The request type "normal" and the summary are written to
                                    // shared preferences before PackageQuestionsActivity starts;
                                    // onResume clears the summary when this screen comes back.
                                    SharedPresencesUtility.setrequest_type(getActivity(),"normal");
                                    SharedPresencesUtility.setorder_item_type(getActivity(),s);
                                    Intent addQues = new Intent(getActivity(), PackageQuestionsActivity.class);
                                    startActivity(addQues);
                                } else {
                                    String s="";
                                    for(int i=0;i<added_catgory_names.size();i++){
                                        if(i==0){
                                            s=s+added_catgory_names.get(i).getProduct_name()+"(" +added_catgory_names.get(i).getQty()+")";
                                        }else{
                                            s=s+", "+added_catgory_names.get(i).getProduct_name()+"(" +added_catgory_names.get(i).getQty()+")";
                                        }
                                    }


                                    SharedPresencesUtility.setrequest_type(getActivity(),"normal");
                                    SharedPresencesUtility.setorder_item_type(getActivity(),s);
                                    Intent addQues = new Intent(getActivity(), PackageQuestionsActivity.class);
                                    startActivity(addQues);                         }
                            }


                        }
                    }

            }
        });

        // Suggestions appear after the first typed character.
        product_category.setThreshold(1);
        product_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the last entry of ItemList.product_list shows the message view, and any
                // other pick hides it. The check uses that static array even when the dropdown was
                // filled from the cached server list.
                if(product_category.getText().toString().equals(ItemList.product_list[ItemList.product_list.length-1])){
                    message.setVisibility(View.VISIBLE);
                }else{
                    message.setVisibility(View.GONE);
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so a keyboard that is open
                // when a suggestion is picked gets closed.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        // A cached name list from shared preferences is used as it is. The server is asked only
        // when none is saved, so an existing cached list is not refreshed from here.
        if(SharedPresencesUtility.getitemlist(getActivity())!=null){
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_form_item_mine,SharedPresencesUtility.getitemlist(getActivity()) );
            product_category.setAdapter(adapter);
        }else {
            getitemscategory();
        }

        return rootView;
    }

    /**
     * Fetches the accepted item names with the stored access token, caches them in shared
     * preferences and fills the dropdown. enqueue runs the request in the background, so the
     * dropdown has no suggestions until the reply arrives.
     */
    private void getitemscategory() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ItemsListResponse> call = requestInterface.getritemlist(SharedPresencesUtility.getAccessToken(getActivity()));
        call.enqueue(new Callback<ItemsListResponse>() {
            @Override
            public void onResponse(Call<ItemsListResponse> call, Response<ItemsListResponse> response) {
                // A reply that comes after the user left this tab has no screen to fill. The list
                // is fetched again when the tab's view is made anew.
                if (getActivity() == null) {
                    return;
                }
                ItemsListResponse itemsCategories = response.body();
                // An empty body, for example from an HTTP error status, is passed to onFailure
                // with the status code, so both kinds of failure end in the same log line.
                if (itemsCategories == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Any other response code, or a missing list, leaves the cache and the dropdown
                // unchanged and shows the user nothing.
                if(itemsCategories.getResponsecode().equals("200") && itemsCategories.getCategoryList()!=null){
                    List<String> list = new ArrayList<>();
                    for(int i=0;i<itemsCategories.getCategoryList().size();i++){
                        list.add(itemsCategories.getCategoryList().get(i).getAccepteditems_name());
                    }
                    // The cast holds because list is built as an ArrayList just above. The adapter
                    // is then fed from the read-back cache, so it shows the same list that later
                    // views will load.
                    SharedPresencesUtility.saveitemlist(getActivity(), (ArrayList<String>) list);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_form_item_mine,SharedPresencesUtility.getitemlist(getActivity()) );
                    product_category.setAdapter(adapter);


                }
            }

            @Override
            public void onFailure(Call<ItemsListResponse> call, Throwable t) {
                Log.d("Error",""+t.getMessage());
            }
        });

    }

    /**
     * Fetches the category list into data. On code "200" it fills the dropdown from the static
     * ItemList.product_list rather than from the response, and any other code shows the server's
     * message in a snackbar. As in getitemscategory, a null body is passed to onFailure, which
     * only logs.
     */
    private void loadJSON() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ItemCategoryJsonResponse> call = requestInterface.getJSON(SharedPresencesUtility.getAccessToken(getActivity()));
        call.enqueue(new Callback<ItemCategoryJsonResponse>() {
            @Override
            public void onResponse(Call<ItemCategoryJsonResponse> call, Response<ItemCategoryJsonResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                ItemCategoryJsonResponse jsonResponse = response.body();
                if (jsonResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (jsonResponse.getResponsecode().equals("200")) {
                    data = new ArrayList<>(jsonResponse.getCategoryList());
                    Log.d("Response",jsonResponse.getResponsecode());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_form_item_mine,ItemList.product_list );
                    product_category.setAdapter(adapter);
                } else {
                    Snackbar.make(mainlayout,jsonResponse.getResponsemsg(), Snackbar.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ItemCategoryJsonResponse> call, Throwable t) {
                Log.d("Error",""+t.getMessage());
            }
        });
    }

    /**
     * Removes the item at index i, which must be a valid index into the list. The size check runs
     * before the removal, so taking away the last item (size 1) relabels next to "add item" and
     * hides add_more, which puts the screen back in add mode.
     */
    public void removeitem(int i){
        if(added_catgory_names.size()==1){
            add_more.setVisibility(View.GONE);
            next.setText("add item");
        }
        added_catgory_names.remove(i);
        addedItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPresencesUtility.setorder_item_type(getActivity(),"");
    }

}

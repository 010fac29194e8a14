/*
 * Lets the user pick a pickup date and a time slot, then hands both to the pickup method screen.
 * onCreate starts with today's date and stores whether that day is a Sunday. It then fills the
 * slot spinner through setadapteronspinner, which keeps only the slots still open at the current
 * time of day; picking any other day shows the whole slot list instead. The chosen date, kept as
 * an MM-dd-yyyy string, and the chosen slot live in fields that the calendar and spinner listeners
 * update. The Next button checks those fields, saves them to shared preferences and forwards them
 * along with the task type and either the order id or the address list.
 */
package com.alrimex.delivereaseuser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.model.AddressData;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeSelectionActivity extends AppCompatActivity {
    CardView next;
    CalendarView calendarView;
    /**
     * Pickup date as MM-dd-yyyy; onCreate sets it to today's date before any listener can run.
     */
    String orderdate = "";
    /**
     * Chosen slot text; empty means no slot is picked yet or today has no slot left, and Next will
     * not continue while it is empty.
     */
    String order_time_slot = "";
    RelativeLayout mainlayout;

    /**
     * Full slot list from the time_array resource; its order matters because filtering drops
     * leading entries by index and the first two entries get the shorter delivery message.
     */
    String[] time_array;
    /**
     * Slots currently shown. Once this field is reassigned the adapter keeps its own separate
     * list, so every refill must put the same items in the same order into both, since a spinner
     * position is used to index this list.
     */
    List<String> new_time_array;
    Spinner time;

    SharedPresencesUtility sharedPresencesUtility;
    ArrayAdapter<String> time_slot_adapter;
    TextView message;

    ImageView back;
    ImageView info;

    TextView txtDone;

    String addD;

    /**
     * Addresses received from the previous screen; stays an empty list when the intent carries no
     * bundle.
     */
    List<AddressData> addressDataList;

    /**
     * Wires all view listeners and sets up today's date and slots; the slot adapter is created
     * before setadapteronspinner runs because that method fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_selection);
        new_time_array = new ArrayList<>();
        next = findViewById(R.id.next);
        mainlayout = findViewById(R.id.main_layout);
        txtDone = findViewById(R.id.txtDone);
        message = findViewById(R.id.message);
        sharedPresencesUtility = new SharedPresencesUtility(getApplicationContext());
        addressDataList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        back = findViewById(R.id.back);
        info = findViewById(R.id.info);

        // Both checks are used because hasExtra alone still lets a null bundle through to
        // getSerializable.
        if (getIntent().hasExtra("#@bundle@#") && getIntent().getBundleExtra("#@bundle@#") != null) {
            addressDataList = (List<AddressData>) getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#");
            Log.d("#@size", "onCreate: " + addressDataList.size());
        } else {
            Log.d("#@size", "onCreate:  @null");
        }


        // The dialog only explains the slot choice; its OK button does nothing beyond closing it.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DateTimeSelectionActivity.this);
                builder.setTitle("Select a Time");
                builder.setMessage("Select a timeframe during which a deliverease driver will come pick up your item(s)!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Returning false leaves the long press unconsumed, so it only logs the address list.
        back.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("#@addressData", "onLongClick: \n" + addressDataList.toString());
                return false;
            }
        });

        calendarView = findViewById(R.id.calendarView);
        long now = calendar.getTimeInMillis();

        // The flag is stored as the string "true" or "false" and is rewritten whenever the date
        // changes.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            SharedPresencesUtility.setorder_pickup_date_sunday(getApplicationContext(), "true");
        } else {
            SharedPresencesUtility.setorder_pickup_date_sunday(getApplicationContext(), "false");
        }

        // Calendar.MONTH counts from zero, hence the +1, and each branch adds a leading zero to a
        // month or day below 10. Month index 2 and day 5 give "03-05-" followed by the year, the
        // same MM-dd-yyyy layout the date listener uses to recognise today.
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                orderdate = "0" + (calendar.get(Calendar.MONTH) + 1) + "-0" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.YEAR);
            } else {
                orderdate = "0" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.YEAR);
            }
        } else {
            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                orderdate = (calendar.get(Calendar.MONTH) + 1) + "-0" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.YEAR);
            } else {
                orderdate = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.YEAR);
            }
        }
        // The same instant is both the calendar's initial date and its minimum, so earlier days
        // cannot be picked.
        calendarView.setDate(now);
        calendarView.setMinDate(now);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, date first and then slot; only when both are set are they
                // saved and the next screen opened.
                if (orderdate.isEmpty()) {
                    Snackbar.make(mainlayout, "Please select pickup date", Snackbar.LENGTH_LONG).show();
                } else if (order_time_slot.isEmpty()) {
                    Snackbar.make(mainlayout, "Please select pickup time", Snackbar.LENGTH_LONG).show();
                } else {
                    // Both values go to shared preferences before the next screen starts, next to
                    // the Sunday flag stored earlier.
                    sharedPresencesUtility.setorder_pickup_time(getApplicationContext(), order_time_slot);
                    sharedPresencesUtility.setorder_pickup_date(getApplicationContext(), orderdate);



                    Intent intent = new Intent(getApplicationContext(), PickupMethodActivity.class);
                    Bundle bundle = new Bundle();
                    // A "change" task forwards the order id and a null address list. Any other
                    // task forwards the address list this screen received, read again from the
                    // incoming bundle rather than from addressDataList.
                    if (getIntent().getStringExtra("task").equals("change")) {
                        intent.putExtra("task", "change");
                        intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                        bundle.putSerializable("#@AddressList@#", null);

                    } else {
                        intent.putExtra("task", "");
                        bundle.putSerializable("#@AddressList@#",
                                getIntent().getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#"));
                    }

                    // The bundle is attached under the same key this screen reads its own
                    // addresses from.
                    intent.putExtra("#@bundle@#", bundle);
                    startActivity(intent);
                }
            }
        });
        time = findViewById(R.id.time);
        time_array = getResources().getStringArray(R.array.time_array);
        // These values are only logged; slot filtering reads the clock again inside
        // setadapteronspinner.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = df.format(new Date());
        String current_time = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
        Log.d("current_date", date);
        Log.d("current_time", current_time);
        // The adapter starts on the empty list created at the top of onCreate and is filled by
        // setadapteronspinner before the spinner gets it.
        time_slot_adapter = new ArrayAdapter<String>(DateTimeSelectionActivity.this, R.layout.spinner_form_item_mine, new_time_array);
        setadapteronspinner();
        // No slot is left today. Clearing order_time_slot makes Next ask for a pickup time, and
        // the delivery message stays hidden until another day is chosen.
        if (new_time_array.size() == 0) {
            order_time_slot = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(DateTimeSelectionActivity.this);
            builder.setTitle("Alert!");
            builder.setMessage("Please choose next day for pickup as today is closed.")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
            message.setVisibility(View.GONE);
        }
        time.setAdapter(time_slot_adapter);
        time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position matches new_time_array only because that list is always refilled
                // together with the adapter, in the same order.
                order_time_slot = new_time_array.get(position);

                // The first two slots of the full list get the 2-day message and every other slot
                // the 3-day one. The check compares text with time_array because a position in the
                // filtered list would not line up with the full list.
                if (order_time_slot.equals(time_array[0]) || order_time_slot.equals(time_array[1])) {
                    message.setText("Your package will be delivered within 2 business days of item pickup.");
                    message.setVisibility(View.VISIBLE);
                } else {
                    message.setText("Your package will be delivered within 3 business days of item pickup.");
                    message.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Guarded because the list is empty when today has no slots; otherwise the message
                // follows the first slot by the same 2-day or 3-day rule.
                if (new_time_array.size() != 0) {
                    message.setVisibility(View.GONE);
                    if (new_time_array.get(0).equals(time_array[0]) || new_time_array.get(0).equals(time_array[1])) {
                        message.setText("Your package will be delivered within 2 business days of item pickup.");
                        message.setVisibility(View.VISIBLE);
                    } else {
                        message.setText("Your package will be delivered within 3 business days of item pickup.");
                        message.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // A fresh Calendar set to the picked day yields that day's weekday; the time of
                // day carried over from now does not change it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);


                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    sharedPresencesUtility.setorder_pickup_date_sunday(getApplicationContext(), "true");
                } else {
                    sharedPresencesUtility.setorder_pickup_date_sunday(getApplicationContext(), "false");
                }
                // Same zero padding as in onCreate; month arrives zero-based from CalendarView.
                if (month + 1 < 10) {
                    if (dayOfMonth < 10) {
                        orderdate = "0" + (month + 1) + "-0" + dayOfMonth + "-" + year;
                    } else {
                        orderdate = "0" + (month + 1) + "-" + dayOfMonth + "-" + year;
                    }
                } else {
                    if (dayOfMonth < 10) {
                        orderdate = (month + 1) + "-0" + dayOfMonth + "-" + year;
                    } else {
                        orderdate = (month + 1) + "-" + dayOfMonth + "-" + year;
                    }
                }
                // Formatting today in the same MM-dd-yyyy layout lets a plain string comparison
                // tell whether today was picked; only then are slots filtered by the clock.
                String date = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(new Date());
                if (date.equals(orderdate)) {
                    Log.d("selection", "current_date");
                    setadapteronspinner();
                    if (new_time_array.size() == 0) {
                        order_time_slot = "";
                        AlertDialog.Builder builder = new AlertDialog.Builder(DateTimeSelectionActivity.this);
                        builder.setTitle("Alert!");
                        builder.setMessage("Please choose next day for pickup as today is closed.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.show();
                        message.setVisibility(View.GONE);
                    }
                } else {
                    Log.d("selection", "other_date");
                    // Any other day offers every slot. Arrays.asList returns a fixed-size list
                    // over time_array, which is only read here and is later replaced by a new
                    // ArrayList when filtering runs.
                    new_time_array = Arrays.asList(time_array);
                    // The adapter's own list is cleared and refilled rather than swapped, since
                    // the spinner holds this same adapter object.
                    time_slot_adapter.clear();
                    time_slot_adapter.addAll(new_time_array);
                    time_slot_adapter.notifyDataSetChanged();
                }
                // Setting the adapter again selects the first slot of the new list, so the slot
                // listener also runs when the spinner would keep its position in a changed list.
                time.setAdapter(time_slot_adapter);
            }
        });

    }

    private boolean checktime(String time_a, String time_b) {
        try {
            Date start_time = new SimpleDateFormat("hh:mm aaa", Locale.US).parse(time_a);
            Date end_time = new SimpleDateFormat("hh:mm aaa", Locale.US).parse(time_b);

            String current_time_format = new SimpleDateFormat("hh:mm aaa", Locale.US).format(Calendar.getInstance().getTime());
            Log.d("current_time_format", current_time_format);
            Date currenttime = new SimpleDateFormat("hh:mm aaa", Locale.US).parse(current_time_format);
            if (currenttime.after(start_time) && currenttime.before(end_time)) { // checks whether the current time lies strictly between the two given times
                Log.d("time_success", "success");
                System.out.println(true);
                return true;
            } else {
                Log.d("time_success", "false");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    // Fills the spinner with the time slots still available today, based on the current time of day
    private void setadapteronspinner() {
        // Declared outside the try so they stay in scope after it; each one stays null if parsing
        // throws.
        Date six_pm = null, noon = null, six_am = null, currenttime = null;
        try {
            Calendar calendar = Calendar.getInstance();
            Log.d("current_time", calendar.getTime().toString());
            // Parsing a time-only pattern puts these times on one fixed base date. The current
            // time is formatted to the same pattern and parsed back so it lands on that date too,
            // which makes before and after compare times of day only, to the minute.
            noon = new SimpleDateFormat("hh:mm aaa", Locale.US).parse("12:00 PM");
            six_pm = new SimpleDateFormat("hh:mm aaa", Locale.US).parse("06:00 PM");
            six_am = new SimpleDateFormat("hh:mm aaa", Locale.US).parse("06:00 AM");
            String current_time_format = new SimpleDateFormat("hh:mm aaa", Locale.US).format(Calendar.getInstance().getTime());
            Log.d("current_time_format", current_time_format);
            currenttime = new SimpleDateFormat("hh:mm aaa", Locale.US).parse(current_time_format);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("date_exception", e.getMessage());
        }
        if (six_pm != null || noon != null || currenttime != null) {
            // Before 6 AM, every slot except the first is offered.
            if (currenttime.before(six_am)) {
                new_time_array = new ArrayList<>();
                for (int i = 1; i < time_array.length; i++) {
                    new_time_array.add(time_array[i]);
                }
                // Clear, addAll and notify update the adapter the spinner holds, keeping it in
                // step with new_time_array.
                time_slot_adapter.clear();
                time_slot_adapter.addAll(new_time_array);
                time_slot_adapter.notifyDataSetChanged();
            } else if ((currenttime.after(six_am) && currenttime.before(noon)) || (!currenttime.after(six_am) && !currenttime.before(six_am))) {
                new_time_array = new ArrayList<>();
                for (int i = 3; i < time_array.length; i++) {
                    new_time_array.add(time_array[i]);
                }
                time_slot_adapter.clear();
                time_slot_adapter.addAll(new_time_array);
                time_slot_adapter.notifyDataSetChanged();
            } else if ((currenttime.after(noon) && currenttime.before(six_pm)) || (!currenttime.after(noon) && !currenttime.before(noon))) {


                new_time_array = new ArrayList<>();
                new_time_array.add(time_array[time_array.length - 1]);

                time_slot_adapter.clear();
                time_slot_adapter.addAll(new_time_array);
                time_slot_adapter.notifyDataSetChanged();
            } else {
                new_time_array = new ArrayList<>();

                time_slot_adapter.clear();
                time_slot_adapter.addAll(new_time_array);
                time_slot_adapter.notifyDataSetChanged();
            }

        }
    }
}

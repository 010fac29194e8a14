/*
 * Every accessor opens the same private file by name through prefs, so any Context of the app
 * reaches the same data, and this class holds no state of its own. Plain values pass through get
 * and set as strings, numbers, dates and flags included, so callers parse them and must cope with
 * "" for a key never set. The item list alone is stored as Gson JSON. A set is visible to the next
 * get at once, since apply updates memory before its background write. No method here clears the
 * order keys, so each keeps its value until overwritten.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps the session and the order being built in one preferences file. Each setX and getX pair
 * shares the key "X"; getters give "" for a missing key.
 */
public class SharedPresencesUtility {

    /**
     * Separate from SessionManager's file, so keys here cannot clash with its keys.
     */
    private static final String PREFS_NAME = "delivereaseuser_prefs";

    /**
     * Stores nothing; all members are static and take their own Context.
     */
    public SharedPresencesUtility(Context context) {
    }

    /**
     * Android hands back the same SharedPreferences object for a name within a process, so opening
     * it on each call shares one in-memory copy.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key and a stored "" both read as "", so callers cannot tell them apart.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * putString with a null value removes the key, so the next get returns "" again.
     */
    private static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stored as JSON so the order and null names survive. Null when nothing was saved.
     */
    public static void saveitemlist(Context context, ArrayList<String> list) {
        set(context, "itemlist", new Gson().toJson(list));
    }

    /**
     * Read with a null default instead of through get, so an unsaved list comes back as null, not
     * empty. Saving a null list writes the JSON text null, which also reads back as null; an empty
     * list comes back as an empty ArrayList.
     */
    public static ArrayList<String> getitemlist(Context context) {
        String json = prefs(context).getString("itemlist", null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps ArrayList<String> past erasure, so Gson builds
        // that type; text that is not valid JSON makes fromJson throw JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    /**
     * A "" result means no token was stored, or an empty one was.
     */
    public static String getAccessToken(Context context) {
        return get(context, "AccessToken");
    }

    /**
     * Overwrites any earlier token in one step; passing null removes it.
     */
    public static void setAccessToken(Context context, String value) {
        set(context, "AccessToken", value);
    }

    public static void setAddress(Context context, String value) {
        set(context, "Address", value);
    }

    public static void setBatchArray(Context context, String value) {
        set(context, "BatchArray", value);
    }

    /**
     * Kept as one string; any structure inside it is encoded and decoded by callers.
     */
    public static String getBatchOrderData(Context context) {
        return get(context, "BatchOrderData");
    }

    public static void setBatchOrderData(Context context, String value) {
        set(context, "BatchOrderData", value);
    }

    /**
     * MainActivity sends this as the "email" extra when opening the password change; it is "" if
     * never stored.
     */
    public static String getUserEmail(Context context) {
        return get(context, "UserEmail");
    }

    public static void setUserEmail(Context context, String value) {
        set(context, "UserEmail", value);
    }

    /**
     * User fields are stored one key each; setting one leaves the others untouched.
     */
    public static void setUserID(Context context, String value) {
        set(context, "UserID", value);
    }

    public static void setUserMobile(Context context, String value) {
        set(context, "UserMobile", value);
    }

    public static void setUserName(Context context, String value) {
        set(context, "UserName", value);
    }

    public static void setUserPhoto(Context context, String value) {
        set(context, "UserPhoto", value);
    }

    /**
     * Empty until an id has been stored with the setter below.
     */
    public static String getbraintree_customer_id(Context context) {
        return get(context, "braintree_customer_id");
    }

    public static void setbraintree_customer_id(Context context, String value) {
        set(context, "braintree_customer_id", value);
    }

    public static String getorder_address_confirmation(Context context) {
        return get(context, "order_address_confirmation");
    }

    public static void setorder_address_confirmation(Context context, String value) {
        set(context, "order_address_confirmation", value);
    }

    /**
     * The drop address street line. Name, email, phone, title, type, city, state and zip follow
     * under their own keys, each set separately, so a field not set for the current order still
     * holds an earlier order's value.
     */
    public static String getorder_address_drop(Context context) {
        return get(context, "order_address_drop");
    }

    /**
     * Stored with apply, so the value is visible to getorder_address_drop right away.
     */
    public static void setorder_address_drop(Context context, String value) {
        set(context, "order_address_drop", value);
    }

    public static String getorder_address_drop_city(Context context) {
        return get(context, "order_address_drop_city");
    }

    public static void setorder_address_drop_city(Context context, String value) {
        set(context, "order_address_drop_city", value);
    }

    public static String getorder_address_drop_email(Context context) {
        return get(context, "order_address_drop_email");
    }

    public static void setorder_address_drop_email(Context context, String value) {
        set(context, "order_address_drop_email", value);
    }

    public static String getorder_address_drop_name(Context context) {
        return get(context, "order_address_drop_name");
    }

    public static void setorder_address_drop_name(Context context, String value) {
        set(context, "order_address_drop_name", value);
    }

    public static String getorder_address_drop_phone(Context context) {
        return get(context, "order_address_drop_phone");
    }

    public static void setorder_address_drop_phone(Context context, String value) {
        set(context, "order_address_drop_phone", value);
    }

    /**
     * State is stored as given; nothing here checks it against ItemList.state_list.
     */
    public static String getorder_address_drop_state(Context context) {
        return get(context, "order_address_drop_state");
    }

    public static void setorder_address_drop_state(Context context, String value) {
        set(context, "order_address_drop_state", value);
    }

    public static String getorder_address_drop_title(Context context) {
        return get(context, "order_address_drop_title");
    }

    public static void setorder_address_drop_title(Context context, String value) {
        set(context, "order_address_drop_title", value);
    }

    public static String getorder_address_drop_type(Context context) {
        return get(context, "order_address_drop_type");
    }

    public static void setorder_address_drop_type(Context context, String value) {
        set(context, "order_address_drop_type", value);
    }

    /**
     * Zip is kept as text, so a zip starting with 0 keeps that 0.
     */
    public static String getorder_address_drop_zip(Context context) {
        return get(context, "order_address_drop_zip");
    }

    public static void setorder_address_drop_zip(Context context, String value) {
        set(context, "order_address_drop_zip", value);
    }

    /**
     * Pickup fields mirror the drop ones key for key, with pickup in place of drop, and keep
     * earlier values the same way until overwritten.
     */
    public static String getorder_address_pickup(Context context) {
        return get(context, "order_address_pickup");
    }

    public static void setorder_address_pickup(Context context, String value) {
        set(context, "order_address_pickup", value);
    }

    public static String getorder_address_pickup_city(Context context) {
        return get(context, "order_address_pickup_city");
    }

    public static void setorder_address_pickup_city(Context context, String value) {
        set(context, "order_address_pickup_city", value);
    }

    public static String getorder_address_pickup_email(Context context) {
        return get(context, "order_address_pickup_email");
    }

    public static void setorder_address_pickup_email(Context context, String value) {
        set(context, "order_address_pickup_email", value);
    }

    public static String getorder_address_pickup_name(Context context) {
        return get(context, "order_address_pickup_name");
    }

    public static void setorder_address_pickup_name(Context context, String value) {
        set(context, "order_address_pickup_name", value);
    }

    public static String getorder_address_pickup_phone(Context context) {
        return get(context, "order_address_pickup_phone");
    }

    public static void setorder_address_pickup_phone(Context context, String value) {
        set(context, "order_address_pickup_phone", value);
    }

    /**
     * Same as the drop state: text as given, unchecked.
     */
    public static String getorder_address_pickup_state(Context context) {
        return get(context, "order_address_pickup_state");
    }

    public static void setorder_address_pickup_state(Context context, String value) {
        set(context, "order_address_pickup_state", value);
    }

    public static String getorder_address_pickup_title(Context context) {
        return get(context, "order_address_pickup_title");
    }

    public static void setorder_address_pickup_title(Context context, String value) {
        set(context, "order_address_pickup_title", value);
    }

    public static String getorder_address_pickup_type(Context context) {
        return get(context, "order_address_pickup_type");
    }

    public static void setorder_address_pickup_type(Context context, String value) {
        set(context, "order_address_pickup_type", value);
    }

    public static String getorder_address_pickup_zip(Context context) {
        return get(context, "order_address_pickup_zip");
    }

    public static void setorder_address_pickup_zip(Context context, String value) {
        set(context, "order_address_pickup_zip", value);
    }

    /**
     * UploadImageActivity writes either the absolute path of its local copy or "" on skip, so ""
     * here means no photo for this order.
     */
    public static String getorder_image(Context context) {
        return get(context, "order_image");
    }

    public static void setorder_image(Context context, String value) {
        set(context, "order_image", value);
    }

    /**
     * The sign, adult sign, fragile and insurance flags are stored as text. Compare with the exact
     * string the writer used, since an unset flag reads as "" and matches no set value.
     */
    public static String getorder_item_adult_sign(Context context) {
        return get(context, "order_item_adult_sign");
    }

    public static void setorder_item_adult_sign(Context context, String value) {
        set(context, "order_item_adult_sign", value);
    }

    public static String getorder_item_desc(Context context) {
        return get(context, "order_item_desc");
    }

    public static void setorder_item_desc(Context context, String value) {
        set(context, "order_item_desc", value);
    }

    public static String getorder_item_fragile(Context context) {
        return get(context, "order_item_fragile");
    }

    public static void setorder_item_fragile(Context context, String value) {
        set(context, "order_item_fragile", value);
    }

    public static String getorder_item_insurance(Context context) {
        return get(context, "order_item_insurance");
    }

    public static void setorder_item_insurance(Context context, String value) {
        set(context, "order_item_insurance", value);
    }

    public static String getorder_item_package_type(Context context) {
        return get(context, "order_item_package_type");
    }

    public static void setorder_item_package_type(Context context, String value) {
        set(context, "order_item_package_type", value);
    }

    public static String getorder_item_sign(Context context) {
        return get(context, "order_item_sign");
    }

    public static void setorder_item_sign(Context context, String value) {
        set(context, "order_item_sign", value);
    }

    /**
     * order_item_type and order_item_package_type are two keys, set independently.
     */
    public static String getorder_item_type(Context context) {
        return get(context, "order_item_type");
    }

    public static void setorder_item_type(Context context, String value) {
        set(context, "order_item_type", value);
    }

    /**
     * An amount as text; Double.parseDouble("") throws NumberFormatException, so check for empty
     * first.
     */
    public static String getorder_item_value(Context context) {
        return get(context, "order_item_value");
    }

    public static void setorder_item_value(Context context, String value) {
        set(context, "order_item_value", value);
    }

    public static String getorder_liquid(Context context) {
        return get(context, "order_liquid");
    }

    public static void setorder_liquid(Context context, String value) {
        set(context, "order_liquid", value);
    }

    /**
     * Date text as the caller formatted it; this class neither parses nor checks it.
     */
    public static String getorder_pickup_date(Context context) {
        return get(context, "order_pickup_date");
    }

    public static void setorder_pickup_date(Context context, String value) {
        set(context, "order_pickup_date", value);
    }

    /**
     * A key of its own, separate from order_pickup_date, so both can hold values at once.
     */
    public static String getorder_pickup_date_sunday(Context context) {
        return get(context, "order_pickup_date_sunday");
    }

    public static void setorder_pickup_date_sunday(Context context, String value) {
        set(context, "order_pickup_date_sunday", value);
    }

    /**
     * Method and its details are two keys; changing the method leaves the old details until they
     * are set too.
     */
    public static String getorder_pickup_method(Context context) {
        return get(context, "order_pickup_method");
    }

    public static void setorder_pickup_method(Context context, String value) {
        set(context, "order_pickup_method", value);
    }

    public static String getorder_pickup_method_details(Context context) {
        return get(context, "order_pickup_method_details");
    }

    public static void setorder_pickup_method_details(Context context, String value) {
        set(context, "order_pickup_method_details", value);
    }

    /**
     * Separate from the date keys; each is set and read on its own.
     */
    public static String getorder_pickup_time(Context context) {
        return get(context, "order_pickup_time");
    }

    public static void setorder_pickup_time(Context context, String value) {
        set(context, "order_pickup_time", value);
    }

    /**
     * Height, length and width are three keys; setting one leaves the other two as they were, for
     * example from a previous order.
     */
    public static String getorder_product_height(Context context) {
        return get(context, "order_product_height");
    }

    public static void setorder_product_height(Context context, String value) {
        set(context, "order_product_height", value);
    }

    public static String getorder_product_length(Context context) {
        return get(context, "order_product_length");
    }

    public static void setorder_product_length(Context context, String value) {
        set(context, "order_product_length", value);
    }

    public static String getorder_product_width(Context context) {
        return get(context, "order_product_width");
    }

    public static void setorder_product_width(Context context, String value) {
        set(context, "order_product_width", value);
    }

    /**
     * A count as text; Integer.parseInt("") throws, so an unset quantity needs a default before
     * arithmetic.
     */
    public static String getorder_stamp_qty(Context context) {
        return get(context, "order_stamp_qty");
    }

    public static void setorder_stamp_qty(Context context, String value) {
        set(context, "order_stamp_qty", value);
    }

    /**
     * Same text storage as order_item_value; the two keys are independent, and neither is derived
     * from the other here.
     */
    public static String getorder_total_value(Context context) {
        return get(context, "order_total_value");
    }

    public static void setorder_total_value(Context context, String value) {
        set(context, "order_total_value", value);
    }

    /**
     * order_type and request_type are separate keys; writing one never changes the other.
     */
    public static String getorder_type(Context context) {
        return get(context, "order_type");
    }

    public static void setorder_type(Context context, String value) {
        set(context, "order_type", value);
    }

    /**
     * Free text; "" reads the same as no note.
     */
    public static String getpersonal_note(Context context) {
        return get(context, "personal_note");
    }

    public static void setpersonal_note(Context context, String value) {
        set(context, "personal_note", value);
    }

    public static String getrequest_type(Context context) {
        return get(context, "request_type");
    }

    public static void setrequest_type(Context context, String value) {
        set(context, "request_type", value);
    }

    /**
     * The user_ keys are separate from the order address keys, so writing one set never changes
     * the other.
     */
    public static void setuser_address_type(Context context, String value) {
        set(context, "user_address_type", value);
    }

    public static String getuser_city(Context context) {
        return get(context, "user_city");
    }

    public static void setuser_city(Context context, String value) {
        set(context, "user_city", value);
    }

    public static void setuser_login_type(Context context, String value) {
        set(context, "user_login_type", value);
    }

    public static void setuser_state(Context context, String value) {
        set(context, "user_state", value);
    }

    /**
     * Status text as stored; it is "" until a status has been set.
     */
    public static String getuser_status(Context context) {
        return get(context, "user_status");
    }

    public static void setuser_status(Context context, String value) {
        set(context, "user_status", value);
    }

    /**
     * Stored as text like the order zips, so leading zeros are kept.
     */
    public static void setuser_zipcode(Context context, String value) {
        set(context, "user_zipcode", value);
    }
}

/*
 * Models one delivery order as Gson reads it from JSON, covering pickup and drop-off addresses,
 * item details, status strings, tracking values and an optional list of BatchAddress entries.
 * Because the class has an implicit no-arg constructor, Gson runs the field initializers, so most
 * keys missing from the JSON leave an empty string, while the batch list alone stays null. The
 * static orderIdDescending comparator parses order_id to put higher ids first, which ties that
 * field's content to any sorting code. The class implements Serializable so orders can go through
 * Java object serialization, and toString prints almost every field.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class OrderData implements Serializable {

    /**
     * Being static, the comparator is shared by every caller and is not part of an order's
     * serialized state; it keeps no state of its own, and a list is sorted with it by passing it
     * to something like Collections.sort.
     */
    public static Comparator<OrderData> orderIdDescending = new Comparator<OrderData>() {

        // Each comparison parses both ids again, so an id holding letters, spaces or nothing at
        // all makes parseInt throw NumberFormatException, and that exception ends the whole sort.
        public int compare(OrderData s1, OrderData s2) {
            // For ids "12" and "40", the result is 40 - 12 = 28, a positive number, so the order
            // with id 12 is placed after the one with 40; equal ids give 0, and a stable sort such
            // as Collections.sort keeps their existing order.
            int orderId1 = Integer.parseInt(s1.getOrder_id());
            int orderId2 = Integer.parseInt(s2.getOrder_id());

            // Swapping the operands to orderId1 - orderId2 would sort ascending. With non-negative
            // ids the subtraction stays within int range.
            return orderId2 - orderId1;
        }
    };

    /**
     * orderIdDescending parses this as an int, so it must hold digits only whenever a list of orders is
     * sorted.
     */
    @SerializedName("order_id")
    @Expose
    String order_id = "";

    /**
     * order_item_status, order_admin_status, order_refund_status and order_status are free-form
     * strings, and no code in this class tests their values, so what each value means is decided
     * by the code that reads them.
     */
    @SerializedName("order_item_status")
    @Expose
    String order_item_status = "";

    @SerializedName("order_admin_status")
    @Expose
    String order_admin_status = "";

    /**
     * Defaults to empty, so this class cannot tell a reply that omitted the reason from one that
     * sent an empty reason.
     */
    @SerializedName("order_declined_reason")
    @Expose
    String order_declined_reason = "";

    @SerializedName("order_refund_status")
    @Expose
    String order_refund_status = "";

    @SerializedName("order_payment_type")
    @Expose
    String order_payment_type = "";


    @SerializedName("order_item_desc")
    @Expose
    String order_item_desc = "";

    @SerializedName("order_item_type")
    @Expose
    String order_item_type = "";

    /**
     * The Java name differs from the JSON key, because Gson reads order_image into image_name;
     * renaming the field leaves the mapping intact, but changing the annotation breaks it.
     */
    @SerializedName("order_image")
    @Expose
    String image_name = "";

    @SerializedName("order_status")
    @Expose
    String order_status = "";

    /**
     * The three dimensions arrive as text, so code that computes a size must parse them and handle
     * the empty default.
     */
    @SerializedName("order_product_length")
    @Expose
    String order_product_length = "";

    @SerializedName("order_product_width")
    @Expose
    String order_product_width = "";

    @SerializedName("order_product_height")
    @Expose
    String order_product_height = "";

    /**
     * Despite their short Java names, order_date and order_time hold the order_pickup_date and
     * order_pickup_time keys; order_date_by_users is mapped separately below.
     */
    @SerializedName("order_pickup_date")
    @Expose
    String order_date = "";

    @SerializedName("order_pickup_time")
    @Expose
    String order_time = "";

    @SerializedName("order_pickup_method")
    @Expose
    String order_pickup_method = "";

    /**
     * The pickup address is split into address, city, state and zip fields taken from the
     * order_address_pickup keys, and the contact details for that pickup come from the _title,
     * _name, _email and _phone keys further down.
     */
    @SerializedName("order_address_pickup")
    @Expose
    String pickup_address = "";

    @SerializedName("order_address_pickup_city")
    @Expose
    String pickup_city = "";

    @SerializedName("order_address_pickup_state")
    @Expose
    String pickup_state = "";

    @SerializedName("order_address_pickup_zip")
    @Expose
    String pickup_zipcode = "";

    /**
     * The drop-off block mirrors the pickup one using the order_address_drop keys, but it has no
     * contact fields of its own in this class.
     */
    @SerializedName("order_address_drop")
    @Expose
    String dropoff_address = "";

    @SerializedName("order_address_drop_city")
    @Expose
    String dropoff_city = "";

    @SerializedName("order_address_drop_state")
    @Expose
    String dropoff_state = "";

    @SerializedName("order_address_drop_zip")
    @Expose
    String dropoff_zipcode = "";

    /**
     * tracking_id is filled from order_number, while order_tracking_id below takes the
     * order_tracking_id key, so the two tracking getters return different values.
     */
    @SerializedName("order_number")
    @Expose
    String tracking_id = "";

    /**
     * Totals and item values stay as the strings the reply sent; no number or currency parsing
     * happens here.
     */
    @SerializedName("order_total_value")
    @Expose
    String order_total_value = "";

    @SerializedName("order_item_value")
    @Expose
    String order_item_value = "";

    @SerializedName("order_item_package_type")
    @Expose
    String order_item_package_type = "";

    @SerializedName("order_date_by_users")
    @Expose
    String order_date_by_users = "";

    @SerializedName("order_address_pickup_title")
    @Expose
    String order_address_pickup_title = "";

    @SerializedName("order_address_pickup_name")
    @Expose
    String order_address_pickup_name = "";

    @SerializedName("order_address_pickup_email")
    @Expose
    String order_address_pickup_email = "";

    @SerializedName("order_address_pickup_phone")
    @Expose
    String order_address_pickup_phone = "";

    @SerializedName("order_type")
    @Expose
    String order_type = "";

    /**
     * The fragile, signature, adult-signature and insurance options are stored as strings, not
     * booleans, so testing one needs a string comparison against the value the reply uses.
     */
    @SerializedName("order_item_fragile")
    @Expose
    String order_item_fragile = "";

    @SerializedName("order_item_sign")
    @Expose
    String order_item_sign = "";

    @SerializedName("order_item_adult_sign")
    @Expose
    String order_item_adult_sign = "";

    @SerializedName("order_item_insurance")
    @Expose
    String order_item_insurance = "";

    @SerializedName("order_tracking_id")
    @Expose
    String order_tracking_id = "";

    /**
     * These accessors sit above the field they use; in Java, where a field is declared inside the
     * class makes no difference to the methods that read it.
     */
    public String getOrder_tracking_link() {
        return order_tracking_link;
    }

    public void setOrder_tracking_link(String order_tracking_link) {
        this.order_tracking_link = order_tracking_link;
    }

    /**
     * The blank line between the two annotations has no effect, and both still apply to
     * order_tracking_link, which toString does not print.
     */
    @SerializedName("order_tracking_link")

    @Expose
    String order_tracking_link = "";


    /**
     * Has no initializer, so unlike the string fields it is null, not empty, when batchaddress is
     * absent; each element carries one batch address string.
     */
    @SerializedName("batchaddress")
    @Expose
    List<BatchAddress> batchAddresses;

    public String getOrder_declined_reason() {
        return order_declined_reason;
    }

    public void setOrder_declined_reason(String order_declined_reason) {
        this.order_declined_reason = order_declined_reason;
    }

    public String getOrder_item_status() {
        return order_item_status;
    }

    public void setOrder_item_status(String order_item_status) {
        this.order_item_status = order_item_status;
    }

    public String getOrder_refund_status() {
        return order_refund_status;
    }

    public void setOrder_refund_status(String order_refund_status) {
        this.order_refund_status = order_refund_status;
    }

    public String getOrder_pickup_method() {
        return order_pickup_method;
    }

    public void setOrder_pickup_method(String order_pickup_method) {
        this.order_pickup_method = order_pickup_method;
    }

    public String getOrder_product_length() {
        return order_product_length;
    }

    public void setOrder_product_length(String order_product_length) {
        this.order_product_length = order_product_length;
    }

    public String getOrder_product_width() {
        return order_product_width;
    }

    public void setOrder_product_width(String order_product_width) {
        this.order_product_width = order_product_width;
    }

    public String getOrder_product_height() {
        return order_product_height;
    }

    public void setOrder_product_height(String order_product_height) {
        this.order_product_height = order_product_height;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns the value of the order_tracking_id key, while getTracking_id returns the
     * order_number value.
     */
    public String getOrder_tracking_id() {
        return order_tracking_id;
    }

    public void setOrder_tracking_id(String order_tracking_id) {
        this.order_tracking_id = order_tracking_id;
    }

    public String getOrder_item_fragile() {
        return order_item_fragile;
    }

    public void setOrder_item_fragile(String order_item_fragile) {
        this.order_item_fragile = order_item_fragile;
    }

    public String getOrder_item_value() {
        return order_item_value;
    }

    public void setOrder_item_value(String order_item_value) {
        this.order_item_value = order_item_value;
    }

    public String getOrder_item_sign() {
        return order_item_sign;
    }

    public void setOrder_item_sign(String order_item_sign) {
        this.order_item_sign = order_item_sign;
    }

    public String getOrder_item_adult_sign() {
        return order_item_adult_sign;
    }

    public void setOrder_item_adult_sign(String order_item_adult_sign) {
        this.order_item_adult_sign = order_item_adult_sign;
    }

    public String getOrder_item_insurance() {
        return order_item_insurance;
    }

    public void setOrder_item_insurance(String order_item_insurance) {
        this.order_item_insurance = order_item_insurance;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_date_by_users() {
        return order_date_by_users;
    }

    public void setOrder_date_by_users(String order_date_by_users) {
        this.order_date_by_users = order_date_by_users;
    }

    public String getOrder_item_desc() {
        return order_item_desc;
    }

    public void setOrder_item_desc(String order_item_desc) {
        this.order_item_desc = order_item_desc;
    }

    /**
     * Holds the raw order_image text, and nothing here turns it into a path or address that can be
     * loaded.
     */
    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getOrder_total_value() {
        return order_total_value;
    }

    public void setOrder_total_value(String order_total_value) {
        this.order_total_value = order_total_value;
    }

    public String getOrder_item_package_type() {
        return order_item_package_type;
    }

    public void setOrder_item_package_type(String order_item_package_type) {
        this.order_item_package_type = order_item_package_type;
    }

    public String getOrder_admin_status() {
        return order_admin_status;
    }

    public void setOrder_admin_status(String order_admin_status) {
        this.order_admin_status = order_admin_status;
    }

    public String getOrder_item_type() {
        return order_item_type;
    }

    public void setOrder_item_type(String order_item_type) {
        this.order_item_type = order_item_type;
    }

    /**
     * Returns the pickup date read from order_pickup_date, which is separate from
     * order_date_by_users.
     */
    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * Returns the pickup time read from order_pickup_time.
     */
    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getPickup_city() {
        return pickup_city;
    }

    public void setPickup_city(String pickup_city) {
        this.pickup_city = pickup_city;
    }

    public String getPickup_state() {
        return pickup_state;
    }

    public void setPickup_state(String pickup_state) {
        this.pickup_state = pickup_state;
    }

    public String getPickup_zipcode() {
        return pickup_zipcode;
    }

    public void setPickup_zipcode(String pickup_zipcode) {
        this.pickup_zipcode = pickup_zipcode;
    }

    public String getDropoff_address() {
        return dropoff_address;
    }

    public void setDropoff_address(String dropoff_address) {
        this.dropoff_address = dropoff_address;
    }

    public String getDropoff_city() {
        return dropoff_city;
    }

    public void setDropoff_city(String dropoff_city) {
        this.dropoff_city = dropoff_city;
    }

    public String getDropoff_state() {
        return dropoff_state;
    }

    public void setDropoff_state(String dropoff_state) {
        this.dropoff_state = dropoff_state;
    }

    public String getDropoff_zipcode() {
        return dropoff_zipcode;
    }

    public void setDropoff_zipcode(String dropoff_zipcode) {
        this.dropoff_zipcode = dropoff_zipcode;
    }

    /**
     * Returns the value read from order_number, not from the order_tracking_id key.
     */
    public String getTracking_id() {
        return tracking_id;
    }

    public void setTracking_id(String tracking_id) {
        this.tracking_id = tracking_id;
    }

    /**
     * Returns the stored list, or null when the reply had no batchaddress key, so code that loops
     * over it needs a null check first.
     */
    public List<BatchAddress> getBatchAddresses() {
        return batchAddresses;
    }

    public void setBatchAddresses(List<BatchAddress> batchAddresses) {
        this.batchAddresses = batchAddresses;
    }

    public String getOrder_address_pickup_title() {
        return order_address_pickup_title;
    }

    public void setOrder_address_pickup_title(String order_address_pickup_title) {
        this.order_address_pickup_title = order_address_pickup_title;
    }

    public String getOrder_address_pickup_name() {
        return order_address_pickup_name;
    }

    public void setOrder_address_pickup_name(String order_address_pickup_name) {
        this.order_address_pickup_name = order_address_pickup_name;
    }

    public String getOrder_address_pickup_email() {
        return order_address_pickup_email;
    }

    public void setOrder_address_pickup_email(String order_address_pickup_email) {
        this.order_address_pickup_email = order_address_pickup_email;
    }

    public String getOrder_address_pickup_phone() {
        return order_address_pickup_phone;
    }

    public void setOrder_address_pickup_phone(String order_address_pickup_phone) {
        this.order_address_pickup_phone = order_address_pickup_phone;
    }

    /**
     * Returns the raw id string; orderIdDescending relies on it being numeric.
     */
    public String getOrder_id() {
        return order_id;
    }

    /**
     * A non-numeric id is accepted here without any check, but it makes orderIdDescending throw
     * the next time a list holding this order is sorted.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_payment_type() {
        return order_payment_type;
    }

    public void setOrder_payment_type(String order_payment_type) {
        this.order_payment_type = order_payment_type;
    }

    /**
     * Prints the fields in declaration order, leaving out only order_tracking_link; a non-null
     * batchAddresses list prints each element through BatchAddress.toString, and a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "OrderData{" +
                "order_id='" + order_id + '\'' +
                ", order_item_status='" + order_item_status + '\'' +
                ", order_admin_status='" + order_admin_status + '\'' +
                ", order_declined_reason='" + order_declined_reason + '\'' +
                ", order_refund_status='" + order_refund_status + '\'' +
                ", order_payment_type='" + order_payment_type + '\'' +
                ", order_item_desc='" + order_item_desc + '\'' +
                ", order_item_type='" + order_item_type + '\'' +
                ", image_name='" + image_name + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_product_length='" + order_product_length + '\'' +
                ", order_product_width='" + order_product_width + '\'' +
                ", order_product_height='" + order_product_height + '\'' +
                ", order_date='" + order_date + '\'' +
                ", order_time='" + order_time + '\'' +
                ", order_pickup_method='" + order_pickup_method + '\'' +
                ", pickup_address='" + pickup_address + '\'' +
                ", pickup_city='" + pickup_city + '\'' +
                ", pickup_state='" + pickup_state + '\'' +
                ", pickup_zipcode='" + pickup_zipcode + '\'' +
                ", dropoff_address='" + dropoff_address + '\'' +
                ", dropoff_city='" + dropoff_city + '\'' +
                ", dropoff_state='" + dropoff_state + '\'' +
                ", dropoff_zipcode='" + dropoff_zipcode + '\'' +
                ", tracking_id='" + tracking_id + '\'' +
                ", order_total_value='" + order_total_value + '\'' +
                ", order_item_value='" + order_item_value + '\'' +
                ", order_item_package_type='" + order_item_package_type + '\'' +
                ", order_date_by_users='" + order_date_by_users + '\'' +
                ", order_address_pickup_title='" + order_address_pickup_title + '\'' +
                ", order_address_pickup_name='" + order_address_pickup_name + '\'' +
                ", order_address_pickup_email='" + order_address_pickup_email + '\'' +
                ", order_address_pickup_phone='" + order_address_pickup_phone + '\'' +
                ", order_type='" + order_type + '\'' +
                ", order_item_fragile='" + order_item_fragile + '\'' +
                ", order_item_sign='" + order_item_sign + '\'' +
                ", order_item_adult_sign='" + order_item_adult_sign + '\'' +
                ", order_item_insurance='" + order_item_insurance + '\'' +
                ", order_tracking_id='" + order_tracking_id + '\'' +
                ", batchAddresses=" + batchAddresses +
                '}';
    }
}

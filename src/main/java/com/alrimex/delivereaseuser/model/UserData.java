/*
 * Holds one user's profile as sent by the server: identity, contact details, account type and
 * status, a main address, a second set of tote_ address fields, and an access token. Gson sets
 * each field from the JSON key in its annotation; every field except access_token starts as an
 * empty string, so a key absent from the reply leaves "" rather than null. The accessors read and
 * write fields without checks, and toString joins most of them into one line for display or
 * logging.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData
{
    /**
     * Fields have package access, so code in this package can touch them directly and skip the
     * setters. users_id is read from the key "user_id_for_public", not from a key of the same
     * name.
     */
    @SerializedName("user_id_for_public")
    @Expose
     String users_id="";

    @SerializedName("users_name")
    @Expose
     String name="";

    @SerializedName("users_email")
    @Expose
     String email="";

    @SerializedName("users_photo")
    @Expose
     String photo="";

    /**
     * The mobile number is filled from "address_phone", the main address's phone key, not from a
     * users_ key.
     */
    @SerializedName("address_phone")
    @Expose
     String users_mobile="";

    /**
     * User type and both status fields are kept as raw strings; this class gives them no meaning
     * or allowed set.
     */
    @SerializedName("users_usertype")
    @Expose
     String users_usertype="";

    @SerializedName("users_status")
    @Expose
     String users_status="";

    @SerializedName("update_status")
    @Expose
     String update_status="";

    /**
     * Main address fields: street, city, state, pincode stored as zipcode, type and company name.
     * The Java names differ from the keys, so edit the annotation when a server key changes.
     */
    @SerializedName("address_streetaddress")
    @Expose
     String address="";

    @SerializedName("address_city")
    @Expose
     String city="";

    @SerializedName("address_state")
    @Expose
     String state="";

    @SerializedName("address_pincode")
    @Expose
     String zipcode="";

    @SerializedName("address_type")
    @Expose
     String address_type="";

    @SerializedName("address_compname")
    @Expose
     String compname="";

    /**
     * The tote_ group mirrors the main address keys under a "tote_" prefix and, like them,
     * defaults to an empty string.
     */
    @SerializedName("tote_address_streetaddress")
    @Expose
     String tote_address_streetaddress="";

    @SerializedName("tote_address_city")
    @Expose
     String tote_address_city="";

    @SerializedName("tote_address_state")
    @Expose
     String tote_address_state="";

    @SerializedName("tote_address_pincode")
    @Expose
     String tote_address_pincode="";

    @SerializedName("tote_address_phone")
    @Expose
     String tote_address_phone="";

    @SerializedName("tote_address_type")
    @Expose
     String tote_address_type="";

    @SerializedName("tote_address_email")
    @Expose
     String tote_address_email="";

    /**
     * No initializer here, so when the reply lacks "access_token" this stays null, unlike every
     * other field.
     */
    @SerializedName("access_token")
    @Expose
    String access_token;

    /**
     * Getters return the stored value as is, which is "" by default and null only if null was set.
     */
    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getTote_address_type() {
        return tote_address_type;
    }

    public void setTote_address_type(String tote_address_type) {
        this.tote_address_type = tote_address_type;
    }

    public String getTote_address_streetaddress() {
        return tote_address_streetaddress;
    }

    public void setTote_address_streetaddress(String tote_address_streetaddress) {
        this.tote_address_streetaddress = tote_address_streetaddress;
    }

    public String getTote_address_city() {
        return tote_address_city;
    }

    public void setTote_address_city(String tote_address_city) {
        this.tote_address_city = tote_address_city;
    }

    public String getTote_address_state() {
        return tote_address_state;
    }

    public void setTote_address_state(String tote_address_state) {
        this.tote_address_state = tote_address_state;
    }

    public String getTote_address_pincode() {
        return tote_address_pincode;
    }

    public void setTote_address_pincode(String tote_address_pincode) {
        this.tote_address_pincode = tote_address_pincode;
    }

    public String getTote_address_phone() {
        return tote_address_phone;
    }

    public void setTote_address_phone(String tote_address_phone) {
        this.tote_address_phone = tote_address_phone;
    }

    public String getTote_address_email() {
        return tote_address_email;
    }

    public void setTote_address_email(String tote_address_email) {
        this.tote_address_email = tote_address_email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }


    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }


    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    public String getUsers_id() {
        return users_id;
    }

    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUsers_mobile() {
        return users_mobile;
    }

    public void setUsers_mobile(String users_mobile) {
        this.users_mobile = users_mobile;
    }

    public String getUsers_usertype() {
        return users_usertype;
    }

    public void setUsers_usertype(String users_usertype) {
        this.users_usertype = users_usertype;
    }

    public String getUsers_status() {
        return users_status;
    }

    public void setUsers_status(String users_status) {
        this.users_status = users_status;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Builds a single-line dump by string concatenation, so a null field prints as the text null.
     * It lists users_id through compname and the access token, but leaves out address_type and all
     * seven tote_ fields.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "users_id='" + users_id + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", photo='" + photo + '\'' +
                ", users_mobile='" + users_mobile + '\'' +
                ", users_usertype='" + users_usertype + '\'' +
                ", users_status='" + users_status + '\'' +
                ", update_status='" + update_status + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zipcode='" + zipcode + '\'' +
                ", compname='" + compname + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}

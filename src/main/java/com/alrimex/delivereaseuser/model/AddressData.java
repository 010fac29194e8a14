/*
 * Gson fills it by the @SerializedName keys. With the implicit no-arg constructor, a key missing
 * from the reply keeps its "" start value, while an explicit JSON null replaces it with null.
 * Serializable lets a whole entry go in an Intent extra. Every field but id and address_isdefault
 * has a setter, so editing code can change the rest but not which entry it is or its default flag.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One address book entry from the UserData list of fetchalladdress. Every field starts as "".
 * address_type is "res" or "com"; address_isdefault "1" marks the welcome package address and "2"
 * the primary one.
 */
public class AddressData implements Serializable {

    @SerializedName("address_id")
    @Expose
    String id = "";

    @SerializedName("address_title")
    @Expose
    String title = "";

    /**
     * The Java name and JSON key differ: username holds address_name.
     */
    @SerializedName("address_name")
    @Expose
    String username = "";

    @SerializedName("address_email")
    @Expose
    String email = "";

    @SerializedName("address_phone")
    @Expose
    String phone = "";

    /**
     * address holds only the street line from address_streetaddress; city, state and zip come in
     * their own keys.
     */
    @SerializedName("address_streetaddress")
    @Expose
    String address = "";

    @SerializedName("address_city")
    @Expose
    String city = "";

    @SerializedName("address_state")
    @Expose
    String state = "";

    /**
     * zipcode holds the address_pincode value.
     */
    @SerializedName("address_pincode")
    @Expose
    String zipcode = "";

    @SerializedName("address_compname")
    @Expose
    String compname = "";

    /**
     * Kept as text; any value outside the two known codes is stored as given.
     */
    @SerializedName("address_type")
    @Expose
    String address_type = "";

    /**
     * A string, so compare with "1" or "2" using equals, not ==; an unset flag reads as "".
     */
    @SerializedName("address_isdefault")
    @Expose
    String address_isdefault = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getAddress_isdefault() {
        return address_isdefault;
    }
}

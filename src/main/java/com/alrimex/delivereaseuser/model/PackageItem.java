/*
 * Describes one package option read from a JSON list entry: its identifier, type, image, cost,
 * delivery fee, three size values and a purpose, each kept as the raw JSON string. Gson fills the
 * fields through the keys in the annotations, and the accessors only read and write them, with no
 * parsing or checks.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageItem {

    /**
     * Fields have package access, so other classes in this package can change them without the
     * setters. The Java names id, name and photo differ from their keys, so a renamed server key
     * must be changed in the annotation.
     */
    @SerializedName("package_id")
    @Expose
     String id;
    @SerializedName("package_type")
    @Expose
     String name;
    @SerializedName("package_image")
    @Expose
     String photo;
    /**
     * Cost and fee stay strings, so a total such as cost plus fee needs parsing first; a missing
     * key leaves null.
     */
    @SerializedName("package_cost")
    @Expose
     String package_cost;
    @SerializedName("package_delivery_fee")
    @Expose
     String package_delivery_fee;
    @SerializedName("package_lt")
    @Expose
     String package_lt;
    @SerializedName("package_ht")
    @Expose
     String package_ht;
    @SerializedName("package_wt")
    @Expose
     String package_wt;
    @SerializedName("package_purpose")
    @Expose
    String package_purpose;

    public String getPackage_purpose() {
        return package_purpose;
    }

    public void setPackage_purpose(String package_purpose) {
        this.package_purpose = package_purpose;
    }

    public String getPackage_cost() {
        return package_cost;
    }

    public void setPackage_cost(String package_cost) {
        this.package_cost = package_cost;
    }

    public String getPackage_delivery_fee() {
        return package_delivery_fee;
    }

    public void setPackage_delivery_fee(String package_delivery_fee) {
        this.package_delivery_fee = package_delivery_fee;
    }



    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackage_lt() {
        return package_lt;
    }

    public void setPackage_lt(String package_lt) {
        this.package_lt = package_lt;
    }

    public String getPackage_ht() {
        return package_ht;
    }

    public void setPackage_ht(String package_ht) {
        this.package_ht = package_ht;
    }

    public String getPackage_wt() {
        return package_wt;
    }

    public void setPackage_wt(String package_wt) {
        this.package_wt = package_wt;
    }
}

/*
 * Carries a Gson-parsed reply of accepted-item categories: the UserData array becomes CategoryItem
 * objects, and ResponseCode and ResponseMessage arrive as plain strings. Each field is read and
 * replaced through its own getter and setter.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsListResponse {

    /**
     * The status strings start null like the list, so a body missing these keys yields null from
     * the getters.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;
    /**
     * Holds CategoryItem entries read from UserData. It is null, not empty, when the key is absent.
     */
    @SerializedName("UserData")
    @Expose
    private List<CategoryItem> categoryList = null;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show through
     * later calls.
     */
    public List<CategoryItem> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryItem> categoryList) {
        this.categoryList = categoryList;
    }

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }
}

/*
 * Holds the parsed body of a server reply that carries a status code, a message and a list of
 * category items. Gson fills the three fields from the JSON keys named in their annotations, and
 * callers read them back through the plain getters.
 */
package com.alrimex.delivereaseuser.model.AllOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrimex.delivereaseuser.model.CategoryItem;

import java.util.List;

public class ItemCategoryJsonResponse {

    @Expose
    @SerializedName("ResponseCode")
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;
    /**
     * Gson matches keys exactly, so a reply that spells this key in another case leaves the list
     * null rather than empty.
     */
    @SerializedName("UserData")
    @Expose
    private List<CategoryItem> categoryList = null;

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

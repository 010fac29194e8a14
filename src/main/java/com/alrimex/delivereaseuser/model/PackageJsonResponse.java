/*
 * Holds the parsed body of a package-list reply: a status code, a message and the list of package
 * entries. Gson fills the fields from the annotated keys, and the accessors only store and return
 * them.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageJsonResponse {

    @Expose
    @SerializedName("ResponseCode")
    private String responsecode=null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg=null;
    /**
     * Each list element becomes a package entry with the fields mapped there; an absent key leaves
     * this null.
     */
    @SerializedName("UserData")
    @Expose
    private List<PackageItem> packageList=null;

    public List<PackageItem> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageItem> packageList) {
        this.packageList = packageList;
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

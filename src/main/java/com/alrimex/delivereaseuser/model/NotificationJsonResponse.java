package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply carrying a list of notifications.
 */
public class NotificationJsonResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;
    /**
     * Despite its name, holds Notification entries from UserData. It is null rather than empty
     * when the key is missing.
     */
    @SerializedName("UserData")
    @Expose
    private List<Notification> addressDataList = null;

    public List<Notification> getAddressDataList() {
        return addressDataList;
    }

    public void setAddressDataList(List<Notification> addressDataList) {
        this.addressDataList = addressDataList;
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

/*
 * Holds a Gson-parsed notification reply in which the UserData array becomes Notification objects
 * and the two status keys become strings, all starting null.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationJsonResponse {

    /**
     * ResponseCode is kept as text, so checking it against an expected code needs equals rather
     * than ==, and a null code must be handled first.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;
    /**
     * Holds Notification entries from UserData. It is null rather than empty when the key is
     * missing.
     */
    @SerializedName("UserData")
    @Expose
    private List<Notification> notificationList = null;

    /**
     * Hands back the stored list itself, so a caller that sorts or edits it changes what later
     * calls return.
     */
    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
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

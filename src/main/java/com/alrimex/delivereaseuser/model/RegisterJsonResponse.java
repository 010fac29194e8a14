/*
 * Holds the parsed body of a register reply: a status code, a message and a single user object.
 * Gson fills the fields from the annotated keys, and the accessors store and return them
 * unchanged.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterJsonResponse
{

    /**
     * This key is lower-case "userData", unlike the list replies; Gson matches names exactly, so
     * "UserData" would leave this null.
     */
    @Expose
    @SerializedName("userData")
    private UserData userData=null;
    @SerializedName("ResponseCode")
    @Expose
    private String responsecode=null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg=null;

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }
}

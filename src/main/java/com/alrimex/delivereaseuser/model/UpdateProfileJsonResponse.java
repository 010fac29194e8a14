/*
 * Holds the parsed body of a profile-update reply, which carries only a status code and a message.
 * Gson fills both fields from the annotated keys; both stay null when absent.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileJsonResponse
{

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


    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }
}

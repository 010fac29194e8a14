/*
 * Carries a two-field status reply read by Gson, mapping the ResponseCode and ResponseMessage keys
 * onto strings reached through plain getters and setters.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAddressJsonResponse {

    /**
     * Both fields start null, so a reply that lacks either key makes its getter return null.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;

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

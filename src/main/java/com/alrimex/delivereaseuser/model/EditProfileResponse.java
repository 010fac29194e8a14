/*
 * Holds a Gson-parsed reply that pairs the ResponseCode and ResponseMessage status strings with a
 * userimage string; each field starts null and has its own getter and setter.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;
    /**
     * This is the only field beyond the status pair, and it stays null whenever the reply omits
     * userimage, so code that reads it needs a null check.
     */
    @SerializedName("userimage")
    @Expose
    private String userimage = null;

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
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

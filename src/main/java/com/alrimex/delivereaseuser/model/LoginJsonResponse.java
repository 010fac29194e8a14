/*
 * Models a login reply read by Gson: a nested UserData object from the userData key, plus
 * ResponseCode and ResponseMessage strings. toString joins all three on one line and relies on
 * UserData's own toString for the nested part.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginJsonResponse {

    /**
     * The key is spelled userData here, in lower camel case, unlike the capitalised UserData key
     * in the list replies, so the two spellings are not interchangeable.
     */
    @SerializedName("userData")
    @Expose
    private UserData userData = null;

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

    /**
     * A null userData or status string prints as the text null instead of throwing, because string
     * concatenation converts null references.
     */
    @Override
    public String toString() {
        return "LoginJsonResponse{" +
                "userData=" + userData +
                ", responsecode='" + responsecode + '\'' +
                ", responsemsg='" + responsemsg + '\'' +
                '}';
    }
}

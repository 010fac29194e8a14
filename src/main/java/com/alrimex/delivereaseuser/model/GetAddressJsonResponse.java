/*
 * Describes a Gson-parsed reply whose UserData array becomes a list of AddressData objects, next
 * to the ResponseCode and ResponseMessage strings. Callers read both the status and the list
 * through the getters.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddressJsonResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responsecode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg = null;
    /**
     * Is null, not an empty list, when UserData is missing, and Gson maps each array element into
     * one AddressData; the getter hands back this same list, not a copy.
     */
    @SerializedName("UserData")
    @Expose
    private List<AddressData> addressDataList = null;

    public List<AddressData> getAddressDataList() {
        return addressDataList;
    }

    public void setAddressDataList(List<AddressData> addressDataList) {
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

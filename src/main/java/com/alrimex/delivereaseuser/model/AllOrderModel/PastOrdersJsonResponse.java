/*
 * Holds the parsed body of a past-orders reply: a status code, a message and a list of order
 * entries. Gson fills the fields from the annotated JSON keys, and the getters and setters only
 * store and return them.
 */
package com.alrimex.delivereaseuser.model.AllOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrimex.delivereaseuser.model.OrderData;

import java.util.List;

public class PastOrdersJsonResponse {

    @Expose
    @SerializedName("ResponseCode")
    private String responsecode=null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responsemsg=null;
    /**
     * A reply without this key leaves the list null, so callers must check for null before
     * iterating.
     */
    @SerializedName("UserData")
    @Expose
    private List<OrderData> orderDataList=null;

    public List<OrderData> getOrderDataList() {
        return orderDataList;
    }

    public void setOrderDataList(List<OrderData> orderDataList) {
        this.orderDataList = orderDataList;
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

package com.alrimex.delivereaseuser.model;

import com.alrimex.delivereaseuser.model.AllOrderModel.PastOrdersJsonResponse;

/**
 * Reply of singleorder. Same JSON as PastOrdersJsonResponse; only the getter names differ.
 */
public class SingleOrderResponse extends PastOrdersJsonResponse {

    public String getResponseCode() {
        return getResponsecode();
    }

    public String getResponseMessage() {
        return getResponsemsg();
    }
}

package com.alrimex.delivereaseuser.respnsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the coupon check. On "200" UserData holds the coupon with its value in dollars.
 */
public class PromoApplyResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode = null;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage = null;
    @SerializedName("UserData")
    @Expose
    private List<PromoData> promoDataList = null;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public List<PromoData> getPromoDataList() {
        return promoDataList;
    }
}

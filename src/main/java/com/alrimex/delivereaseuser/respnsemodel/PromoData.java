package com.alrimex.delivereaseuser.respnsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon of a PromoApplyResponse. coupon_value is a decimal amount as text.
 */
public class PromoData {

    @SerializedName("coupon_code")
    @Expose
    String coupon_code = "";

    @SerializedName("coupon_value")
    @Expose
    String coupon_value = "";

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCoupon_value() {
        return coupon_value;
    }
}

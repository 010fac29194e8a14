/*
 * Wraps one string read by Gson from the batchadd key; OrderData keeps a list of these under its
 * batchaddress key.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatchAddress {

    /**
     * Starts empty, so a missing batchadd key leaves it empty, while an explicit JSON null sets it
     * to null.
     */
    @SerializedName("batchadd")
    @Expose
    String batchAdd = "";


    public String getBatchAdd() {
        return batchAdd;
    }

    public void setBatchAdd(String batchadd) {
        this.batchAdd = batchadd;
    }

    @Override
    public String toString() {
        return "BatchAddress{" +
                "batchAdd='" + batchAdd + '\'' +
                '}';
    }
}

/*
 * Pairs an item value with an insurance price as two strings, set together by the constructor and
 * changeable afterwards through setters.
 */
package com.alrimex.delivereaseuser.model;

public class ItemValue {
    /**
     * Both are plain strings with no JSON annotations, so any arithmetic on them needs parsing by
     * the caller.
     */
    String item_value, insurance_price;

    public ItemValue(String item_value, String insurance_price) {
        this.item_value = item_value;
        this.insurance_price = insurance_price;
    }

    public String getItem_value() {
        return item_value;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public String getInsurance_price() {
        return insurance_price;
    }

    public void setInsurance_price(String insurance_price) {
        this.insurance_price = insurance_price;
    }
}

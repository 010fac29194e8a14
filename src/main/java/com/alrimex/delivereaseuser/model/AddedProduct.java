package com.alrimex.delivereaseuser.model;

/**
 * An item the user added to the order, with its quantity as typed.
 */
public class AddedProduct {

    String product_name;
    String qty;

    public AddedProduct(String product_name, String qty) {
        this.product_name = product_name;
        this.qty = qty;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQty() {
        return qty;
    }
}

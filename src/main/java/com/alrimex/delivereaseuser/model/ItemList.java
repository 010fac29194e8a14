package com.alrimex.delivereaseuser.model;

/**
 * Fixed lists for the order forms. product_list holds the item names a pickup can carry, "Other"
 * last; state_list holds a placeholder at index 0 and then the two-letter US state codes, as the
 * server stores them.
 */
public class ItemList {

    public static final String[] product_list = {
            "Books", "Clothing", "Documents", "Electronics", "Gifts", "Household Items", "Jewelry",
            "Kitchenware", "Shoes", "Sporting Goods", "Toys", "Other"
    };

    public static final String[] state_list = {
            "Select State",
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN",
            "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH",
            "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
            "VT", "VA", "WA", "WV", "WI", "WY"
    };
}

/*
 * Maps one accepted-items entry from JSON, with Gson filling an id and a name from the
 * accepteditems_ keys; ItemsListResponse collects these from its UserData array.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("accepteditems_id")
    @Expose
    String accepteditems_id = "";

    /**
     * Unlike the id, which defaults to an empty string, the name has no initializer and stays null
     * when its key is absent.
     */
    @SerializedName("accepteditems_name")
    @Expose
    String accepteditems_name;

    public String getAccepteditems_id() {
        return accepteditems_id;
    }

    public void setAccepteditems_id(String accepteditems_id) {
        this.accepteditems_id = accepteditems_id;
    }

    public String getAccepteditems_name() {
        return accepteditems_name;
    }

    public void setAccepteditems_name(String accepteditems_name) {
        this.accepteditems_name = accepteditems_name;
    }
}

/*
 * Maps one notification entry from JSON, where the notify_id, notify_message, notify_order and
 * notify_action keys fill four strings; NotificationJsonResponse gathers these entries from its
 * UserData array.
 */
package com.alrimex.delivereaseuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    /**
     * None of the four fields has an initializer, so any key the entry omits leaves its field null
     * and its getter returning null.
     */
    @SerializedName("notify_id")
    @Expose
    String notify_id;

    @SerializedName("notify_message")
    @Expose
    String notify_message;

    /**
     * notify_order and notify_action are kept as raw strings, and nothing here parses or checks
     * them, so matching them against orders or actions is left to the code that reads them.
     */
    @SerializedName("notify_order")
    @Expose
    String notify_order;

    @SerializedName("notify_action")
    @Expose
    String notify_action;

    public String getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(String notify_id) {
        this.notify_id = notify_id;
    }

    public String getNotify_message() {
        return notify_message;
    }

    public void setNotify_message(String notify_message) {
        this.notify_message = notify_message;
    }

    public String getNotify_order() {
        return notify_order;
    }

    public void setNotify_order(String notify_order) {
        this.notify_order = notify_order;
    }

    public String getNotify_action() {
        return notify_action;
    }

    public void setNotify_action(String notify_action) {
        this.notify_action = notify_action;
    }
}

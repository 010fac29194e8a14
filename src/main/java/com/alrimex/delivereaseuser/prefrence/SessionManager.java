/*
 * Keeps its flags in a private file of its own, each as text under a fixed key, so callers compare
 * strings.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the login state ("user_in") and the first-run flag ("firstrun"). Each getter gives ""
 * until its value is set.
 */
public class SessionManager {

    /**
     * A different file name from SharedPresencesUtility's, so the two stores never share a key.
     */
    private static final String PREFS_NAME = "delivereaseuser_session";
    private static final String KEY_LOGIN = "login_session";
    private static final String KEY_FIRSTRUN = "firstrun";
    private static final String KEY_LANGUAGE = "language";

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String value) {
        // apply updates memory at once and writes to disk in the background, so the next get sees
        // the value immediately.
        pref.edit().putString(KEY_LOGIN, value).apply();
    }

    public String getcreateLoginSession() {
        return pref.getString(KEY_LOGIN, "");
    }

    public void createfirstrun(String value) {
        pref.edit().putString(KEY_FIRSTRUN, value).apply();
    }

    public String getcreatefirstrun() {
        return pref.getString(KEY_FIRSTRUN, "");
    }

    public String getcreateLanguageSession() {
        return pref.getString(KEY_LANGUAGE, "");
    }
}

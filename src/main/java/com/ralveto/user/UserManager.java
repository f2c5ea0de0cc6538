/*
 * Keeps one string, the zkey, in a private SharedPreferences file named sj_user, through a single
 * shared instance. init must run first, because preferences stays null until then and both
 * accessors use it.
 */
package com.ralveto.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the key of the unpacked user-center package across starts.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private SharedPreferences preferences;

    public static UserManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sj_user", Context.MODE_PRIVATE);
    }

    public String getZkey() {
        return preferences.getString("zkey", "");
    }

    public void setZkey(String zkey) {
        // apply saves in the background, and getZkey sees the new value at once.
        preferences.edit().putString("zkey", zkey).apply();
    }
}

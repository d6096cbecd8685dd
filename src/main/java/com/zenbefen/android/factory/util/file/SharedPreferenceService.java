package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preference file, which other modules write (the ad module writes AD_IMG).
 */
public class SharedPreferenceService {

    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}

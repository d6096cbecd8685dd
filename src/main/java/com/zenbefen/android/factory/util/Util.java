/*
 * Static helpers around one saved application context: an empty-string check, resource strings and
 * a network check.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

    /**
     * getString and isConnected read this, so init must have run before either.
     */
    private static Context mContext;

    /**
     * Keeps the app context; the start calls it before anything reads a resource.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String getString(int resId) {
        return mContext.getString(resId);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}

package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    /**
     * Shows the text as a toast. Callers pass a style code (100, 101) that this toast doesn't use.
     */
    public static void showToast(Context context, String msg, int style) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int style) {
        showToast(context, context.getString(resId), style);
    }
}

package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Map;

/**
 * The app's generic router. Pages belong to the app's other modules: each is opened by the PAGE
 * action with the extras sign (the module), className (the page), extraLink and the bundle's.
 */
public class Go2Util {

    public static final String ACTION_PAGE = "com.zenbefen.android.factory.PAGE";

    public static void startDetailActivity(Context context, String sign, String className, String extraLink, Bundle bundle) {
        Intent intent = new Intent(ACTION_PAGE);
        intent.putExtra("sign", sign);
        intent.putExtra("className", className);
        if (!Util.isEmpty(extraLink)) {
            intent.putExtra("extraLink", extraLink);
        }
        start(context, intent, bundle);
    }

    /**
     * The link sign/className. No caller passes params.
     */
    public static String join(String sign, String className, Map<String, String> params) {
        return sign + "/" + className;
    }

    /**
     * Opens outLink, or defaultLink when outLink is empty: an http(s) address as ACTION_VIEW,
     * anything else as the page after the first "/" or "#" of the module before it (an empty
     * page is the module's home page).
     */
    public static void goTo(Context context, String defaultLink, String outLink, String extraLink, Bundle bundle) {
        String link = Util.isEmpty(outLink) ? defaultLink : outLink;
        if (Util.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), bundle);
            return;
        }
        String[] parts = link.split("[/#]", 2);
        startDetailActivity(context, parts[0], parts.length > 1 ? parts[1] : "", extraLink, bundle);
    }

    public static void gotoRightSlideList(Context context) {
        startDetailActivity(context, "", "RightSlideList", null, null);
    }

    /**
     * Opens the QR-code scanner.
     */
    public static void gotoEWM(Context context) {
        startDetailActivity(context, "", "EWM", null, null);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static void start(Context context, Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

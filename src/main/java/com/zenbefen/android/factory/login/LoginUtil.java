/*
 * Opens the sign-in pages through the router and waits for their success broadcasts, on one
 * instance tied to the application context. goLogin stores a listener that loginReceiver calls
 * after saving the broadcast token into the shared user token. That receiver hears only between a
 * caller's register and unregister calls. goBind instead registers bindReceiver itself, and a
 * later goBind before success only replaces the listener.
 */
package com.zenbefen.android.factory.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Opens the app's sign-in pages (Login, BindMobile), which report success by the broadcasts
 * LOGIN_SUCCESS (extra "token") and BIND_SUCCESS.
 */
public class LoginUtil {

    public static final String ACTION_LOGIN_SUCCESS = "com.zenbefen.android.factory.LOGIN_SUCCESS";

    public static final String ACTION_BIND_SUCCESS = "com.zenbefen.android.factory.BIND_SUCCESS";

    private static LoginUtil instance;

    private final Context mContext;

    private ILoginListener loginListener;

    private ILoginListener bindListener;

    /**
     * Saving the token before calling the listener means the listener already sees the signed-in
     * state; the listener stays set for later broadcasts.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Variable.SETTING_USER_TOKEN = intent.getStringExtra("token");
            if (loginListener != null) {
                loginListener.onLoginSuccess(context);
            }
        }
    };

    /**
     * Registered by goBind itself, since its callers register nothing; removed once binding
     * succeeds.
     */
    private final BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering and clearing bindListener before the call leaves no bind pending, so a
            // goBind made from inside the listener registers the receiver again.
            mContext.unregisterReceiver(this);
            ILoginListener listener = bindListener;
            bindListener = null;
            listener.onBindSuccess(context);
        }
    };

    private LoginUtil(Context context) {
        mContext = context;
    }

    /**
     * One instance for the app.
     */
    public static synchronized LoginUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gets a new instance, since mContext is the context
        // goBind registers on and opens pages from.
        if (instance == null || instance.mContext != app) {
            instance = new LoginUtil(app);
        }
        return instance;
    }

    public void register(Context context) {
        context.registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(loginReceiver);
    }

    public void goLogin(String sign, ILoginListener listener) {
        loginListener = listener;
        Go2Util.startDetailActivity(mContext, sign, "Login", null, null);
    }

    public void goBind(String sign, ILoginListener listener) {
        // A non-null bindListener means a bind is pending and the receiver is already registered;
        // for example, three goBind calls before success register it once, and the last listener
        // is the one called.
        if (bindListener == null) {
            mContext.registerReceiver(bindReceiver, new IntentFilter(ACTION_BIND_SUCCESS), Context.RECEIVER_NOT_EXPORTED);
        }
        bindListener = listener;
        Go2Util.startDetailActivity(mContext, sign, "BindMobile", null, null);
    }
}

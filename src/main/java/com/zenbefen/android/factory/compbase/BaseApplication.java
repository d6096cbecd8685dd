package com.zenbefen.android.factory.compbase;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The start: keeps the app context, sets the debug flag and loads the configuration.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Util.init(this);
        Variable.IS_DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ConfigureUtils.loadConfigure(this);
    }
}

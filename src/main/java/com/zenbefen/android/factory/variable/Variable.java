package com.zenbefen.android.factory.variable;

public class Variable {

    /**
     * The signed-in user's token, "" when signed out. Login success sets it.
     */
    public static String SETTING_USER_TOKEN = "";

    /**
     * Whether this is a debug build. The start sets it from the app's debuggable flag.
     */
    public static boolean IS_DEBUG = false;
}

package com.zenbefen.android.factory.constants;

/**
 * Signs of the app's fixed modules.
 */
public class SolidifyApi {

    public static final String search = "search";
}

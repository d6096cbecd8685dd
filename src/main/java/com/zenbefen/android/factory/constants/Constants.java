package com.zenbefen.android.factory.constants;

/**
 * Link names that the user centre matches inside its links.
 */
public class Constants {

    public static final String guanzhu = "guanzhu";

    public static final String songli = "songli";

    public static final String xxFecharge = "xxFecharge";
}

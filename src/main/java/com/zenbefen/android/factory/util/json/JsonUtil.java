package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * The key's value as text, "" when the key is absent. A JSON null gives "null".
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        return obj.optString(key, "");
    }
}

package com.zenbefen.android.factory.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app configuration, loaded at start from assets/configure.json: the base settings
 * ("baseset") and each module's data by sign ("module").
 */
public class ConfigureUtils {

    public static Map<String, String> baseset_map = new HashMap<>();

    /**
     * The signed-in user's harvest authorities, filled by the module that fetches them; null or
     * empty means none.
     */
    public static List<String> mauthorityList;

    private static JSONObject module_data = new JSONObject();

    public static void loadConfigure(Context context) {
        try (InputStream in = context.getAssets().open("configure.json")) {
            JSONObject configure = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            baseset_map = toMap(configure.optString("baseset"));
            module_data = configure.optJSONObject("module");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON object's text into a map of strings; a nested object stays as its JSON text.
     * Empty or unreadable text gives an empty map.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (Util.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The module's data, empty for an unknown sign.
     */
    public static Map<String, String> getModuleData(String sign) {
        return toMap(module_data.optString(sign));
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getMultiValue(map, key, "");
    }

    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        String value = map.get(key);
        return Util.isEmpty(value) ? defaultValue : value;
    }
}

package com.galletec.zestechsetting.lochvnetserverconnection;

import org.json.JSONObject;

public class Utils {

    /**
     * The key's value, or 0 where it is missing.
     */
    public static int getIntFromJSON(JSONObject jsonObject, String key) {
        return jsonObject.optInt(key, 0);
    }

    /**
     * The key's value, or "" where it is missing.
     */
    public static String getStringFromJSON(JSONObject jsonObject, String key) {
        return jsonObject.optString(key, "");
    }
}

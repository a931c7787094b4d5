/*
 * A process-wide singleton over one private preferences file. It stores a review-list string, a
 * ProductObject serialized to JSON with Gson, and an activation flag. Writes use apply, so they
 * reach disk asynchronously but are visible at once to later reads through the same instance.
 */
package com.galletec.zestechsetting.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galletec.zestechsetting.JsonObject.ProductObject;

public class SharedPreferencesManager {
    private static final String APP_PREFS = "ZESTECH_PRE";
    private static final String KEY_FOR_AGENTSERVICEREVIEW = "AGENTSERVICEREVIEW";
    private static final String KEY_FOR_PRODUCTCODE = "PRODUCTCODE";
    private static final String KEY_FOR_FULL_INFORMATION = "FULL_INFORMATION";
    private static final String KEY_FOR_HARDWAREID_SYNC = "KEY_FOR_HARDWAREID_SYNC";
    private SharedPreferences sharedPrefs;
    private static SharedPreferencesManager instance;

    private SharedPreferencesManager(Context context) {
        // The application context is used, so the singleton keeps no reference to the activity or
        // other context passed to it.
        sharedPrefs = context.getApplicationContext()
                .getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Static Factory Method
     */
    public static synchronized SharedPreferencesManager getInstance(Context context) {
        // Only the first caller's context builds the instance; contexts passed later are ignored.
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }
        return instance;
    }

    // Save  review service agent
    public void setAgentServiceReview(String listReviews) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(KEY_FOR_AGENTSERVICEREVIEW, listReviews);
        editor.apply();
    }
    // get  review service agent
    public String getAgentServiceReview() {
        return sharedPrefs.getString(KEY_FOR_AGENTSERVICEREVIEW, null);
    }


    public void setProductObject(ProductObject proObj){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The object is stored as a single JSON string under one key, replacing any earlier value.
        editor.putString(KEY_FOR_FULL_INFORMATION, new Gson().toJson(proObj));
        editor.apply();
    }
    public ProductObject getProductObject(){
        Gson gson       = new Gson();
        String json     = sharedPrefs.getString(KEY_FOR_FULL_INFORMATION, null);
        ProductObject obj = new ProductObject();
        // Returns null both when nothing was saved and when the stored JSON cannot be parsed, so
        // callers must check for null rather than expect an empty object.
        if(json!=null) {
            try {
                obj = gson.fromJson(json, ProductObject.class);
            } catch (Exception ignored) {
                obj = null;
            }
        } else {
            obj = null;
        }
        return obj;
    }



    public boolean getActivationStatus(){
        // Returns false until setActivationStatus has stored a value.
        return sharedPrefs.getBoolean(KEY_FOR_HARDWAREID_SYNC, false);
    }
    public void setActivationStatus(Boolean isActivated){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // isActivated must not be null, because it is unboxed here.
        editor.putBoolean(KEY_FOR_HARDWAREID_SYNC, isActivated);
        editor.apply();
    }


}

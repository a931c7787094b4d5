/*
 * Builds each endpoint as host plus a script name when the class loads.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

/**
 * The product server's addresses, host and path without a scheme: callers put MyUtil.getHttp()
 * in front.
 */
public class serverUrl {
    private static final String host = "api.warranty.example/";
    public static final String getProduct_url = host + "getProduct.php";
    public static final String AutoActive_url = host + "autoActive.php";
    public static final String getVehicleBrand_url = host + "getVehicleBrand.php";
    public static final String InsertReview = host + "insertReview.php";
    /**
     * Ends in the query key, so the caller appends the id, as CheckActivation does.
     */
    public static final String CheckActivation_url = host + "checkActivation.php?deviceID=";
    public static final String accessToken = "YOUR_ACCESS_TOKEN";
    public static final String ACCESSTOKEN = "YOUR_ACCESS_TOKEN";
    /**
     * A function name rather than an address; no host is added to it.
     */
    public static final String GetModelFunc = "getModel";
}

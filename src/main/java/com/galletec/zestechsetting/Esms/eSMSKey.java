/*
 * Holds the eSMS key constants and the brand-list URL, which is built once by appending both keys
 * as path segments.
 */
package com.galletec.zestechsetting.Esms;

public class eSMSKey {
    public final static String ESMS_APIKEY        = "YOUR_ESMS_API_KEY";
    public final static String ESMS_SECRETKEY     = "YOUR_ESMS_SECRET_KEY";
    public final static String getBrandNameUrl    = "https://rest.esms.vn/MainService.svc/json/GetListBrandname/" +
            ESMS_APIKEY + "/" +
            ESMS_SECRETKEY;
}

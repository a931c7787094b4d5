/*
 * Builds GET request URLs for the eSMS REST service and sends them through the shared network
 * helper. Each raw response string goes unparsed to the matching callback method. The class is
 * abstract and implements its own callback interface, so a subclass supplies esmsResult and
 * sendsmsResult and receives the replies itself.
 */
package com.galletec.zestechsetting.Esms;

import android.content.Context;
import android.net.Uri;

import com.galletec.zestechsetting.lochvnetserverconnection.Config;
import com.nmd.utility.NetworkService;

public abstract class eSMSFunction implements eSMSCallBack {

    Context context;
    eSMSCallBack eSMSCallBack;

    public eSMSFunction() {
    }
    public eSMSFunction(Context context) {
        this.context = context;
        // Replies are dispatched through this field, so they reach this same instance through the
        // abstract hooks.
        this.eSMSCallBack = this;
    }

    public void sendSMS(String phonenumber, String branchname, String warrantycode) {
        // The message text embeds the brand name and the warranty code. The phone number, the
        // whole content and the brand name are URL-encoded with Uri.encode, while the key
        // constants from eSMSKey are appended as they are.
        String mainUrl="https://rest.esms.vn/MainService.svc/json/SendMultipleMessage_V4_get?Phone="
                +Uri.encode(phonenumber)+
                "&Content="+Uri.encode("Cam on Quy khach da su dung san pham cua "+
                branchname+
                " . Ma the bao hanh "+warrantycode+" cua quy khach da duoc kich hoat bao hanh thanh cong. Tran trong Cam on QK!") +
                "&ApiKey="+ eSMSKey.ESMS_APIKEY +
                "&SecretKey="+ eSMSKey.ESMS_SECRETKEY +
                "&SmsType=2&Brandname="+Uri.encode(branchname)+"&Sandbox=0";
        // The reply arrives asynchronously and is handed to sendsmsResult.
        Config.mNetwork().get(mainUrl, null, new NetworkService.OnGetResult() {
            @Override
            public void result(String result) {
                eSMSCallBack.sendsmsResult(result);
            }
        });
    }

    public void getListBrand(){

        // Uses the prebuilt URL from eSMSKey, which already carries both keys as path segments.
        Config.mNetwork().get(eSMSKey.getBrandNameUrl, null, new NetworkService.OnGetResult() {
            @Override
            public void result(String result) {
                // A failed request (null) is passed on too, so the caller stops waiting.
                eSMSCallBack.esmsResult(result);
            }
        });

    }
}

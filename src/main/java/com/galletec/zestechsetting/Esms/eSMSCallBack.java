/*
 * Two result hooks: one receives brand-list replies and the other receives send replies.
 */
package com.galletec.zestechsetting.Esms;

public interface eSMSCallBack {
    void esmsResult(String result);
    void sendsmsResult(String ressult);
}

/*
 * Receives the non-empty list of store apps gathered by getAlldocument.
 */
package com.galletec.zestechsetting.firebaseGalleTec;

import java.util.ArrayList;

public interface firebaseCallBack {
    void listAllApplication(ArrayList<ZTStoreAppInfor> appInfromationListArrayList);
}

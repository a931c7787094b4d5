package com.galletec.zestechsetting.lochvnetserverconnection;

import com.nmd.utility.NetworkService;

public class Config {
    private static NetworkService networkService;

    /**
     * The one NetworkService every request of the app goes through.
     */
    public static synchronized NetworkService mNetwork() {
        if (networkService == null) {
            networkService = new NetworkService();
        }
        return networkService;
    }
}

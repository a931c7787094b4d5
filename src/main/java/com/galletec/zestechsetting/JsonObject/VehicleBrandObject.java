package com.galletec.zestechsetting.JsonObject;

/**
 * A vehicle brand of the server's brand list.
 */
public class VehicleBrandObject {
    private int id;
    private String brandName;

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }
}

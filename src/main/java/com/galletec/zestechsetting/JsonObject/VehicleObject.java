package com.galletec.zestechsetting.JsonObject;

/**
 * A vehicle model of the server's model list; branchName is the name of its brand.
 */
public class VehicleObject {
    private int id;
    private String branchName;
    private String model;

    public int getId() {
        return id;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getModel() {
        return model;
    }
}

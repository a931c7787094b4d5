package com.galletec.zestechsetting.JsonObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A product's warranty record as the product server sends it in "data". It travels between
 * screens as a Parcelable and is stored as JSON by SharedPreferencesManager; a missing field is
 * null.
 */
public class ProductObject implements Parcelable {
    private String id, productcode, producTypeName, vehicleBranch, vehicleName;
    private String dateWaitingforActivation, dateActive;
    private String nameCustomer, phoneCustomer, emailCustomer, licensePlatesCustomer, idCustomer;
    private String agency, agencyID, agencyPhone, agencyAddress;
    private int status;

    public ProductObject() {
    }

    /**
     * Builds the product from the server's reply to a product code check: its "status" and the
     * record in "data", if any, for the code that was checked.
     */
    public static ProductObject fromJson(JSONObject reply, String code) {
        JSONObject data = reply.optJSONObject("data");
        ProductObject productObject = new Gson().fromJson(data == null ? "{}" : data.toString(), ProductObject.class);
        productObject.status = reply.optInt("status");
        productObject.productcode = code;
        return productObject;
    }

    public String getId() {
        return id;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getProducTypeName() {
        return producTypeName;
    }

    public String getVehicleBranch() {
        return vehicleBranch;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getDateWaitingforActivation() {
        return dateWaitingforActivation;
    }

    public String getDateActive() {
        return dateActive;
    }

    public String getNameCustomer() {
        return nameCustomer;
    }

    public String getPhoneCustomer() {
        return phoneCustomer;
    }

    public String getEmailCustomer() {
        return emailCustomer;
    }

    public String getLicensePlatesCustomer() {
        return licensePlatesCustomer;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public String getAgency() {
        return agency;
    }

    public String getAgencyID() {
        return agencyID;
    }

    public String getAgencyPhone() {
        return agencyPhone;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ProductObject> CREATOR = new Creator<ProductObject>() {
        @Override
        public ProductObject createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ProductObject.class);
        }

        @Override
        public ProductObject[] newArray(int size) {
            return new ProductObject[size];
        }
    };
}

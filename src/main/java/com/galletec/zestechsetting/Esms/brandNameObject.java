/*
 * Plain data holder that pairs a brand name string with an integer type; it is filled through
 * either constructor or the setters and read back through the getters.
 */
package com.galletec.zestechsetting.Esms;

public class brandNameObject {
    private String Brandname;
    private int Type;
    public brandNameObject() {
    }

    public brandNameObject(String brandname, int type) {
        Brandname = brandname;
        Type = type;
    }

    public String getBrandname() {
        return Brandname;
    }

    public void setBrandname(String brandname) {
        Brandname = brandname;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}

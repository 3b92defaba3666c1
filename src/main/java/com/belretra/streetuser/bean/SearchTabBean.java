/*
 * Eleven constants, each with a type equal to its own name and a key and value that start empty.
 * Enum constants are single shared instances, so setmKey and setmValue change that constant's
 * state for all code in the process until set again.
 */
package com.belretra.streetuser.bean;

public enum SearchTabBean {
    city("city", "", ""),
    brandlv1("brandlv1", "", ""),
    brandlv2("brandlv2", "", ""),
    price("price", "", ""),
    car_type("car_type", "", ""),
    car_year("car_year", "", ""),
    kilo("kilo", "", ""),
    gear_box("gear_box", "", ""),
    output("output", "", ""),
    color("color", "", ""),
    standard("standard", "", "");
    /**
     * mType has no setter and stays fixed; mKey and mValue are not final.
     */
    private String mType;
    private String mKey;
    private String mValue;

    SearchTabBean(String type, String key, String value) {
        mType = type;
        mKey = key;
        mValue = value;
    }

    public String getmType() {
        return mType;
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }
}

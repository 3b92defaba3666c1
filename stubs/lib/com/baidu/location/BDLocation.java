// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): a fix with its type and province.
package com.baidu.location;

/**
 * Only type and province; the SDK class also reports coordinates and city.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String province;

    BDLocation(int locType, String province) {
        this.locType = locType;
        this.province = province;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }
}

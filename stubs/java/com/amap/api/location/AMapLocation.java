/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (not served by any
 * registry); only the members the app calls.
 */
package com.amap.api.location;

/**
 * One location fix: error code 0 (success) and the reverse-geocoded province and city, e.g.
 * 福建省 / 福州市 (null when the option asked for no address).
 */
public class AMapLocation {

    private final String mProvince;
    private final String mCity;

    public AMapLocation(String province, String city) {
        mProvince = province;
        mCity = city;
    }

    /** 0: the fix succeeded. */
    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}

/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (not served by any
 * registry); only the members the app calls.
 */
package com.amap.api.location;

/**
 * One location fix: error code 0 (success) and the reverse-geocoded province and city, e.g.
 * 福建省 / 福州市 (null when the option asked for no address), or a failed fix: another error
 * code and no address.
 */
public class AMapLocation {

    private final int mErrorCode;
    private final String mProvince;
    private final String mCity;

    public AMapLocation(int errorCode, String province, String city) {
        mErrorCode = errorCode;
        mProvince = province;
        mCity = city;
    }

    /** 0: the fix succeeded; else it failed and carries no address. */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}

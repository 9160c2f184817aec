/*
 * Stand-in for com.lljjcoder.citylist.bean.CityInfoBean of the lljjcoder city picker library
 * (not served by any registry); only the members the app calls.
 */
package com.lljjcoder.citylist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen city as a list screen returns it (extra "cityinfo"): name, longitude and latitude.
 */
public class CityInfoBean implements Parcelable {

    public static final Creator<CityInfoBean> CREATOR = new Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel in) {
            return new CityInfoBean(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CityInfoBean[] newArray(int size) {
            return new CityInfoBean[size];
        }
    };

    private final String name;
    private final String longitude;
    private final String latitude;

    public CityInfoBean(String name, String longitude, String latitude) {
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
}

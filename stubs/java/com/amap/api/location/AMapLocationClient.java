/*
 * Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (not served by
 * any registry); only the members the app calls. It plays the device: the position is read from
 * the system properties amap.province (default 福建省) and amap.city (default 福州市); while
 * amap.errorCode is set to a code other than 0 (e.g. 12, no location permission), each fix fails
 * with that code.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;

/**
 * Delivers location fixes to its listener on the main looper: one right after
 * {@link #startLocation()}, then one every interval unless the option says onceLocation.
 */
public class AMapLocationClient {

    private final Handler mHandler;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            int errorCode = Integer.parseInt(System.getProperty("amap.errorCode", "0"));
            boolean address = mOption.isNeedAddress() && errorCode == 0;
            AMapLocation location = new AMapLocation(errorCode,
                    address ? System.getProperty("amap.province", "福建省") : null,
                    address ? System.getProperty("amap.city", "福州市") : null);
            if (!mOption.isOnceLocation()) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            mListener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /** (Re)starts locating; the first fix is posted at once. */
    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    /** Stops locating; no fix is delivered after this. */
    public void onDestroy() {
        mHandler.removeCallbacks(mLocate);
        mListener = null;
    }
}

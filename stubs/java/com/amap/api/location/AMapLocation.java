/*
 * Stand-in for the AMap location SDK (no registry serves it): a device location with the address
 * that android.location.Geocoder gives for it, or an error code (0 means located).
 */
package com.amap.api.location;

import android.location.Location;

/** A location found by AMapLocationClient; errorCode 0 when found, else errorInfo says why not. */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    String city = "";
    String district = "";
    String road = "";
    String address = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getAddress() {
        return address;
    }
}

/*
 * Stand-in for the AMap location SDK (no registry serves it): how AMapLocationClient locates.
 * It always uses every enabled provider (Hight_Accuracy); mock locations count only when enabled.
 */
package com.amap.api.location;

/** Options of an AMapLocationClient. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean mockEnable;

    /** Hight_Accuracy, the only mode, is how the client always locates. */
    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }
}

/*
 * Holds a device firmware version as a major and minor number, both kept non-null and defaulting
 * to 0. The public setBoth unpacks a packed 16-bit value, and toString shows the pair as
 * "major.minor", or "(unknown)" when both are 0.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import java.util.Locale;

public class LcrDeviceVersion {

    private Integer major;
    private Integer minor;

    public LcrDeviceVersion() {
        this(0, 0);
    }

    /**
     * Null parts are replaced with 0 so the getters and toString never see null.
     */
    public LcrDeviceVersion(Integer major, Integer minor) {
        this.major = major;
        this.minor = minor;
        if (this.major == null) {
            this.major = 0;
        }
        if (this.minor == null) {
            this.minor = 0;
        }
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    /**
     * A null part leaves the current value in place instead of clearing it.
     */
    private void setBoth(Integer newMajor, Integer newMinor) {
        if (newMajor != null) {
            major = newMajor;
        }
        if (newMinor != null) {
            minor = newMinor;
        }
    }

    public void setBoth(Integer newVersion) {
        if (newVersion != null) {
            // The low byte becomes major and the next byte minor, e.g. 0x0203 gives major 3, minor
            // 2 and prints "3.2".
            setBoth(newVersion & 0xFF, newVersion >> 8 & 0xFF);
        }
    }

    @Override
    public String toString() {
        if ((getMajor() == 0) && (getMinor() == 0)){
            return "(unknown)";
        }
        return String.format(Locale.getDefault(), "%d.%d", getMajor(), getMinor());
    }
}

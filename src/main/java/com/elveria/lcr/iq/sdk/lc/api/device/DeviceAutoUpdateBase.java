/*
 * Adds staleness tracking to DeviceBase: subclasses stamp lastUpdated when data arrives, and
 * needUpdate reports when more than minUpdateInterval milliseconds have passed since then.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

public abstract class DeviceAutoUpdateBase extends DeviceBase {

    private Long minUpdateInterval = null;
    private Long lastUpdated = null;

    public DeviceAutoUpdateBase(Device device, Long minUpdateInterval) {
        super(device);
        this.minUpdateInterval = minUpdateInterval;
        // Stamping at construction keeps needUpdate false until a full interval has passed.
        this.lastUpdated = System.currentTimeMillis();
    }

    public Boolean needUpdate() {
        // The comparison is strict and a null interval disables it; for example, with interval
        // 1500 an elapsed 1500 ms gives false and 1600 ms gives true.
        return (minUpdateInterval!=null && lastUpdated!=null &&
                System.currentTimeMillis()-lastUpdated>minUpdateInterval);
    }

    public void setLastUpdated() {
        this.lastUpdated = System.currentTimeMillis();
    }

    public Long getMinUpdateInterval() { return minUpdateInterval; }
    public void setMinUpdateInterval(Long minUpdateInterval) { this.minUpdateInterval = minUpdateInterval; }
}

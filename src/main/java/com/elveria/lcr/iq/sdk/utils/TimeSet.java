package com.elveria.lcr.iq.sdk.utils;

import java.util.concurrent.TimeUnit;

/**
 * A duration with its time unit, e.g. new TimeSet(5, TimeUnit.SECONDS).
 */
public class TimeSet {

    private final long duration;
    private final TimeUnit timeUnit;

    public TimeSet(long duration, TimeUnit timeUnit) {
        this.duration = duration;
        this.timeUnit = timeUnit;
    }

    /**
     * @return the duration in the given unit, e.g. 5 seconds gives 5000 in MILLISECONDS
     */
    public Long getDuration(TimeUnit unit) {
        return unit.convert(duration, timeUnit);
    }
}

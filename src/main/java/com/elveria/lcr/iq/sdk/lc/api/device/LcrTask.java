/*
 * Serves as the base for device tasks scheduled through the Delayed interface: startTime holds the
 * absolute due time in milliseconds, getDelay reports how far off it is, and compareTo orders
 * tasks. The constructor sets the first due time from the start delay. After that, updateRunTime
 * reschedules one interval ahead of the current time. Run, remaining-run and error counters are
 * kept for callers to update.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.TASK.TASK_TYPE;
import com.elveria.lcr.iq.sdk.utils.TimeSet;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public abstract class LcrTask implements Delayed {

    TASK_TYPE taskType = TASK_TYPE.NONE;

    private Long runCountLeft = null;
    private Long runCount = Long.valueOf(0);
    private Long delay;
    private String id;
    private Long startTime;
    private Long firstStartDelay;
    private Integer errorCounter = Integer.valueOf(0);
    private Boolean paused = false;

    LcrTask(String id, TimeSet firstDelay, TimeSet requestInterval) {
        this.id = id;
        this.firstStartDelay = firstDelay.getDuration(TimeUnit.MILLISECONDS).longValue();
        // A positive interval sets delay and a due time one interval ahead, but the runCount check
        // below always passes at construction and resets startTime to now plus the first start
        // delay; an interval of zero or less leaves delay null.
        if(requestInterval.getDuration(TimeUnit.MILLISECONDS).longValue() > 0) {
            this.startTime = System.currentTimeMillis() + requestInterval.getDuration(TimeUnit.MILLISECONDS).longValue();
            this.delay = requestInterval.getDuration(TimeUnit.MILLISECONDS).longValue();
        }

        if(runCount == 0) this.startTime = System.currentTimeMillis() + this.firstStartDelay;
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        // Negative once the due time has passed; e.g. a task due in 1500 ms asked for SECONDS
        // reports 1, since convert truncates.
        long diff = this.startTime - System.currentTimeMillis();
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed delayed) {
        if(delayed == null) return 0;
        // A paused task sorts after any unpaused task, and tasks alike in that by start time. A
        // null argument compares as equal.
        if(!this.paused.equals(((LcrTask) delayed).paused)) return this.paused ? 1 : -1;
        if(this.startTime < ((LcrTask) delayed).startTime) return -1;
        else if (this.startTime > ((LcrTask) delayed).startTime) return 1;
        else return 0;
    }

    public TASK_TYPE getTaskType() { return taskType; }

    /**
     * Counts from the current time rather than the previous due time, and needs a non-null delay,
     * which holds only after a positive interval or a setDelay call.
     */
    public void updateRunTime() {
        this.startTime = System.currentTimeMillis() + delay;
    }

    public Long getDelay() {
        return delay;
    }

    /**
     * Null is ignored; a new delay takes effect at once by rescheduling from now.
     */
    public void setDelay(Long delay) {
        if(delay != null) {
            this.delay = delay;
            this.updateRunTime();
        }
    }

    public Long getRunCountLeft() {
        return runCountLeft;
    }

    void setRunCountLeft(Long count) {
        this.runCountLeft = count;
    }

    /**
     * A null count is not counted down, and a numeric count can go below zero since nothing stops
     * it there.
     */
    public void decRunCountLeft() {
        if(runCountLeft != null)
            runCountLeft = runCountLeft - 1;
    }

    public Long getRunCount() {
        return this.runCount;
    }

    public void addRunCount() {
        runCount = runCount + 1;
    }

    public void addErrorCounter() {
        errorCounter += 1;
    }

    public void resetErrorCounter() {
        errorCounter = 0;
    }

    /**
     * Null is ignored; pausing changes the order from compareTo but not the due time.
     */
    public void setPaused(Boolean value) {
        if( value != null )
            this.paused = value;
    }

    public Boolean isPaused() {
        return this.paused;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        if(id != null)
            this.id = id;
    }

}

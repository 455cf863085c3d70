package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.utils.AIPLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Device internal events logger feature.
 * will trace device related events include communication, user interaction
 * and information events.
 */
public class InternalDeviceEventLogger {
    private final AIPLogger logger = new AIPLogger();
    private final Device device;                                                // the owner device
    private final static String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss:S";     // Date time format
    /**
     * Once the cycle counter passes 999 it returns to 0 on the next addEvent, keeping the %03d
     * prefix at three digits.
     */
    private final Integer CYCLE_COUNTER_RESET_LIMIT = 999;
    private Boolean printAllEventsInError;      // print all trace history to the LogCat
    private Boolean printErrorsToScreen;        // enable error level events to be printed to the LogCat
    private Boolean printWarningsToScreen;      // enable warning level events to be printed to the LogCat
    private Boolean printInfoToScreen;          // enable information level events to be printed to the LogCat
    private Boolean printDebugToScreen;         // enable debug level events to be printed to the LogCat
    private final SimpleDateFormat dateFormat;  // a format compatible with the date/time format of this logger
    private final List<InternalEvent> events;
    private Integer cycleCounter;               // number of cleared trace cycles

    /**
     * Constructor
     *
     * @param device the owner device
     */
    public InternalDeviceEventLogger(Device device) {
        this.printErrorsToScreen = false;
        this.printWarningsToScreen = false;
        this.printInfoToScreen = false;
        this.printDebugToScreen = false;
        // Follows the debug flag: false here, then set with it by setDebugLevelEnabled.
        this.printAllEventsInError = printDebugToScreen;
        // The S pattern prints milliseconds unpadded, so 5 ms appears as ":5".
        this.dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        this.events = new ArrayList<>();
        this.cycleCounter = 0;
        this.device = device;
    }

    /**
     * Reset and clear trace history log and increment trace cycle counter
     */
    public void reset() {
        synchronized (events) {
            // Clearing an already empty history does not count as a cycle.
            if (!events.isEmpty()) {
                cycleCounter++;
                events.clear();
            }
        }
    }

    /**
     * Adds an event to current trace history log and notify the trace object updating action
     *
     * @param event the trace event object
     */
    public void addEvent(InternalEvent event) {
        synchronized (events) {
            // Printing happens outside the lock, so the index printed for this event can already
            // be affected by another thread.
            events.add(event);
        }
        printSingleEventToLogger(event);
        // The wrap is checked only after printing, so an event added right after the thousandth
        // reset still prints cycle 1000.
        if (cycleCounter > CYCLE_COUNTER_RESET_LIMIT) {
            cycleCounter = 0;
        }
    }

    /**
     * Adds event by trace object params
     *
     * @param eventType   the trace event type
     * @param eventStatus the trace status type
     * @param eventName   the trace event name (title)
     * @param eventData   the trace event data (description)
     */
    public void addEvent(InternalEvent.EVENT_TYPES eventType, InternalEvent.EVENT_STATUS eventStatus, String eventName, String eventData) {
        addEvent(new InternalEvent(getTimeStamp(), eventType, eventStatus, eventName, eventData));
    }

    /**
     * Gets events as a string array.
     *
     * @return the list of event 1 per item in string array
     */
    public String[] getEventsAsStringArray() {
        synchronized (events) {
            if (events.size() == 0) {
                // An empty history gives null, not an empty array.
                return null;
            }
            String[] stringEvents = new String[events.size()];
            Integer counter = 0;
            for (InternalEvent event : events) {
                stringEvents[counter++] = event.toString();
            }
            return stringEvents;
        }
    }

    /**
     * Gets events objects as a java objects list.
     *
     * @return the list of events java objects
     */
    public List<InternalEvent> getEventsAsObjects() {
        synchronized (events) {
            // This returns the live list, not a copy, and the lock is released on return. Callers
            // that iterate must synchronize on the returned list themselves.
            return events;
        }
    }

    /**
     * Print single event to logger
     *
     * @param event the event to be printed
     */
    private void printSingleEventToLogger(InternalEvent event) {
        if (event == null) {
            return;
        }

        // display event info in the android logcat at the level of the event status
        switch (event.getStatus()) {
            // UNKNOWN falls through and is printed at debug level.
            case UNKNOWN:
                // IGNORE AND USE AS DEBUG
            case DEBUG:
                if (printDebugToScreen) {
                    // indexOf compares by identity because InternalEvent does not override equals.
                    // It gives -1 if the history was cleared before printing.
                    logger.d("[%03d/%02d] - %s | %s", cycleCounter, events.indexOf(event), device.getDeviceInfoMessage(), event.toShortFormat());
                }
                break;
            case INFO:
                if (printInfoToScreen) {
                    logger.i("[%03d/%02d] - %s | %s", cycleCounter, events.indexOf(event), device.getDeviceInfoMessage(), event.toShortFormat());
                }
                break;
            case WARN:
                if (printWarningsToScreen) {
                    logger.w("[%03d/%02d] - %s | %s", cycleCounter, events.indexOf(event), device.getDeviceInfoMessage(), event.toShortFormat());
                }
                break;
            case ERROR:
                if (printErrorsToScreen) {
                    // The full dump lists every stored event, including the current one.
                    if (printAllEventsInError) {
                        logger.e("---- EVENTS TRACE START : %s | %s", device.getDeviceInfoMessage(), event.toShortFormat());
                        Integer counter = 1;
                        for (InternalEvent anEvent : events) {
                            logger.e("%d - %s", counter++, anEvent.toShortFormat());
                        }
                        logger.e("----- EVENTS TRACE END  : %s | %s", device.getDeviceInfoMessage(), event.toShortFormat());
                    } else {
                        logger.e("[%03d/%02d] - %s | %s", cycleCounter, events.indexOf(event), device.getDeviceInfoMessage(), event.toShortFormat());
                    }
                }
                break;
        }
    }

    /**
     * Prints all event the trace object log into android log
     */
    private void printEventsToLogger() {
        synchronized (events) {
            for (InternalEvent event : events) {
                printSingleEventToLogger(event);
            }
        }
    }

    /**
     * Gets current time stamp string.
     *
     * @return the time stamp string
     */
    private String getTimeStamp() {
        try {
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            // SimpleDateFormat is not thread-safe, and events come from several threads.
            synchronized (dateFormat) {
                return dateFormat.format(date);
            }
        } catch (Exception e) {
            // A formatting failure gives a fixed placeholder instead of throwing.
            return "Unknown date/time";
        }
    }


    /**
     * Null is treated as false by all four level setters.
     */
    public void setWarningLevelEnabled(Boolean status) {
        if (status != null && status) {
            printWarningsToScreen = true;
        } else {
            printWarningsToScreen = false;
        }
    }

    public void setErrorLevelEnabled(Boolean status) {
        if (status != null && status) {
            printErrorsToScreen = true;
        } else {
            printErrorsToScreen = false;
        }
    }

    public void setInfoLevelEnabled(Boolean status) {
        if (status != null && status) {
            printInfoToScreen = true;
        } else {
            printInfoToScreen = false;
        }
    }

    public void setDebugLevelEnabled(Boolean status) {
        if (status != null && status) {
            printDebugToScreen = true;
        } else {
            printDebugToScreen = false;
        }
        printAllEventsInError = printDebugToScreen;
    }

}

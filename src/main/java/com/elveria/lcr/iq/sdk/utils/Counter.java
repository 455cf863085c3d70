/*
 * Mutable long counter that is compared against a base value, with a free-text message and a
 * stored long alongside. Every Number is turned into a long with longValue(), so fractions are
 * dropped (2.9 becomes 2). Constructors turn null into 0. Setters and the add and subtract methods
 * refuse null with false and leave state unchanged. isCounterOver, isCounterUnder and
 * isCounterEqual compare the counter with the base.
 */
package com.elveria.lcr.iq.sdk.utils;

public class Counter {
    private Long counterBase;
    private Long counter;
    private String message;
    private Long storeValue;

    public Counter() {
        this(0);
    }

    public Counter(Number base) {
        this(base, 0, null, 0);
    }

    public Counter(Number base, Integer count) {
        this(base, count, null, 0);
    }

    public Counter(Number base, String msg) {
        this(base, 0, msg, 0);
    }

    public Counter(Number base, Number count, String msg, Number store) {
        // Example: Counter(10, "msg") gives base 10, counter 0, message "msg" and a stored value
        // of 0.
        counterBase = base == null ? 0 : base.longValue();
        counter = count == null ? 0 : count.longValue();
        message = msg;
        storeValue = (store == null ? 0 : store.longValue());
    }

    public Counter(Number base, Number count, String msg) {
        this(base, count, msg, 0);
    }

    public Counter(Number base, String msg, Number store) {
        this(base, 0, msg, store);
    }

    public Number getBaseValue() {
        return counterBase;
    }

    public Boolean setBaseValue(Number base) {
        if (base == null) return false;

        counterBase = base.longValue();

        return true;
    }

    public Boolean setMessage(String msg) {
        message = msg;

        return true;
    }

    public String getMessage() {
        return message;
    }

    public Boolean setCounter(Number count) {
        if (count == null) return false;

        counter = count.longValue();

        return true;
    }

    public Number getCounter() {
        return counter;
    }

    public Boolean addCounter() {
        // Unboxes, adds one and reboxes; past Long.MAX_VALUE it wraps to Long.MIN_VALUE.
        counter++;
        return true;
    }

    public Boolean addCounter(Number count) {
        if (count == null) return false;

        counter += count.longValue();

        return true;
    }

    public Boolean decCounter() {
        counter--;
        return true;
    }

    public Boolean decCounter(Number count) {
        if (count == null) return false;

        counter -= count.longValue();

        return true;
    }

    public Boolean setStoreValue(Number store) {
        if (store == null) return false;

        storeValue = store.longValue();

        return true;
    }

    public Number getStoredValue() {
        return storeValue;
    }

    public Boolean isCounterOver() {
        // Strictly greater: with base 5, a counter of 6 is over, but a counter of 5 is not.
        return counterBase < counter;
    }

    public Boolean isCounterUnder() {
        return counterBase > counter;
    }

    public Boolean isCounterEqual() {
        // Long.equals compares values, not object identity, so it holds for values outside the
        // small Long cache.
        return (counterBase.equals(counter));
    }
}

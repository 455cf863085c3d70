package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

/**
 * Field security levels:
 *
 *     - Pause: 0
 *     - Delivery: 1
 *     - Unlocked: 2
 *     - WM: 3
 *     - Factory: 4
 *     - Always Editable: 8
 *     - Never Editable: 9
 */
public enum FIELD_SECURITY_LEVELS {
    /**
     * Codes are explicit, not ordinals: ALWAYS_EDITABLE has ordinal 5 but value 8.
     */
    PAUSE_LEVEL(0),
    DELIVERY_LEVEL(1),
    UNLOCKED_LEVEL(2),
    WM_LEVEL(3),
    FACTORY_LEVEL(4),
    ALWAYS_EDITABLE(8),
    NEVER_EDITABLE(9);

    /**
     * No level uses codes 5 to 7.
     */
    public Integer value;

    FIELD_SECURITY_LEVELS(Integer value) {
        this.value = value;
    }
}

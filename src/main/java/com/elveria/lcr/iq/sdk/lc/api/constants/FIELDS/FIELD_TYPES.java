package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

/**
 * Field types by the type code a device reports for each field. LIST600, LIST, UFLOAT, SFLOAT and
 * LIST1000 are the bases of code ranges (see LcrFieldType): LIST600 30..49 gives lists 60..79,
 * LIST 50..79 gives lists 0..29, UFLOAT and SFLOAT add the decimal count (0..7) to their base,
 * LIST1000 100..149 gives lists 100..149. The other types have single codes below LIST600; code 0
 * is no type. length is the number of value bytes in a reply (TEXT takes the rest of the reply);
 * DATE and TIME are eight characters and a terminating 0.
 */
public enum FIELD_TYPES {
    UNSUPPORTED(1, 0),
    TEXT(2, null),
    DATE(3, 9),
    TIME(4, 9),
    BYTE(5, 1),
    INTEGER(6, 2),
    LONG(7, 4),
    VOLUME(8, 4),
    FFLOAT(9, 4),
    LIST600(30, 1),
    LIST(50, 1),
    UFLOAT(80, 4),
    SFLOAT(90, 4),
    LIST1000(100, 1);

    public final Integer value;
    public final Integer length;

    FIELD_TYPES(Integer value, Integer length) {
        this.value = value;
        this.length = length;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * The type with this code, or null when no type has it.
     */
    public static FIELD_TYPES getObject(Integer value) {
        for (FIELD_TYPES type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}

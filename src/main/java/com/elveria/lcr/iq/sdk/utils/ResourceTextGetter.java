/*
 * Looks up string resources by id and, when the id does not exist, returns a placeholder text
 * containing the id instead of throwing Resources.NotFoundException.
 */
package com.elveria.lcr.iq.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public class ResourceTextGetter {

    private final Context context;

    public ResourceTextGetter(Context context) {
        this.context = context;
    }

    /**
     * A null resId throws NullPointerException on unboxing, before any lookup.
     */
    public String get(Integer resId) {
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return String.format(Locale.getDefault(), "(error : android resource id %d not found)", resId);
        }
    }
}

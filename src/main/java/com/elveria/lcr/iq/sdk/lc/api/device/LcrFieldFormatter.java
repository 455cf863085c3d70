/*
 * Formats raw volume values for display using the decimal setting the device reports in field
 * number LCR_VOLUME_DECIMAL_FIELD_NUMBER. The inner DecimalFormatSettings reads that field's
 * current list item format string, maps it to a divisor of 100, 10 or 1 and applies it as the
 * DecimalFormat pattern. Settings load lazily on the first format call and reload only after
 * setUpdateFlag(true) or a caught formatting error. Unknown or missing format strings fall back to
 * whole numbers.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LIST_ITEM_TYPES;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;

/**
 * LcrFieldFormatter will help to use specific LCR fields not in default format
 */

class LcrFieldFormatter {

    private final Integer LCR_VOLUME_DECIMAL_FIELD_NUMBER = 39;

    /**
     * These patterns are both the DecimalFormat patterns applied and the keys matched against the
     * device's format string to pick the divisor.
     */
    private final String IDENTITY_FOR_DIVIDE_NUMBER_100 = "#0.00";
    private final String IDENTITY_FOR_DIVIDE_NUMBER_10 = "#0.0";
    private final String IDENTITY_FOR_DIVIDE_NUMBER_1 = "#0";

    private static final AIPLogger logger = new AIPLogger();

    private Device device;
    private DecimalFormat decimalFormat = new DecimalFormat();
    private DecimalFormatSettings decimalFormatSettings = new DecimalFormatSettings();

    LcrFieldFormatter(Device device) {
        this.device=device;
    }

    /**
     * Divides the numeric value by the configured divisor and formats it, e.g. "1234" with "#0.00"
     * gives 12.34 shown as "12.34" where the locale uses a period; null field or value returns
     * null.
     */
    String formatVolumeDecimal(LcrField field, String value) {
        if ((field != null) && (value != null)) {
            // Update settings only in case of settings changed
            if (decimalFormatSettings.needUpdate || (decimalFormatSettings.divideNumber == null) || (decimalFormatSettings.formatPattern == null)){
                decimalFormatSettings.updateSettings();
            }
            // To format we will use application format settings of DecimalFormat;
            try {
                return decimalFormat.format(Float.valueOf(value) / decimalFormatSettings.divideNumber);
            }
            catch (InvalidParameterException | NullPointerException exception) {
                logger.e("Field decimal formatting error : %s", exception.getLocalizedMessage());
                // A caught error returns "Error" and forces a settings reload on the next call.
                decimalFormatSettings.needUpdate = true;
            }
            return "Error";
        }
        return null;
    }

    private void updateFormatParameter(){
        decimalFormatSettings.updateSettings();
    }

    public void setUpdateFlag(Boolean needUpdate) {
        // Only true has an effect; false or null never clears a pending reload.
        if ((needUpdate != null) && needUpdate) {
            decimalFormatSettings.needUpdate = true;
        }
    }

    String formatListField (LcrField listField, String fieldValue) {
        return null;
    }

//--------------------- Format object settings--------------------------------------------------//

    private class DecimalFormatSettings {
        /**
         * needUpdate starts true and the other two start null, which all force the first load.
         */
        Boolean needUpdate = true;
        String formatPattern = null;
        Float divideNumber = null;

        void updateSettings(){
            // Reads the device's field each time settings load, so a changed setting is seen only
            // after a reload is requested.
            LcrField decimalFormatField = device.fields.getField(LCR_VOLUME_DECIMAL_FIELD_NUMBER);

            if (decimalFormatField == null || decimalFormatField.getListValue(LIST_ITEM_TYPES.FORMAT_STRING)== null) {
                formatPattern = IDENTITY_FOR_DIVIDE_NUMBER_1;
                divideNumber = 1F;
                logger.e("Error initialize volume decimal settings");
            }
            else {
                String listFormat = decimalFormatField.getListValue(LIST_ITEM_TYPES.FORMAT_STRING);
                formatPattern = listFormat;
                switch (listFormat) {
                    case IDENTITY_FOR_DIVIDE_NUMBER_100:
                        divideNumber = 100F;
                        break;
                    case IDENTITY_FOR_DIVIDE_NUMBER_10:
                        divideNumber = 10F;
                        break;
                    case IDENTITY_FOR_DIVIDE_NUMBER_1:
                        divideNumber = 1F;
                        break;
                    default:
                        // An unrecognised format string is logged and treated as a whole number
                        // with divisor 1.
                        divideNumber = 1F;
                        formatPattern = IDENTITY_FOR_DIVIDE_NUMBER_1;
                        logger.e("Unknown decimal format string : %s - Using default setup as whole number", listFormat);
                }
            }

            try {
                decimalFormat.applyPattern(formatPattern);
            }
            catch (IllegalArgumentException exception) {
                logger.e("Invalid format argument in LIST14");
                // If the device pattern is rejected by DecimalFormat, the whole-number pattern is
                // used while divideNumber keeps the value already chosen.
                decimalFormat.applyPattern(IDENTITY_FOR_DIVIDE_NUMBER_1);
            }
            // Cleared last, so the settings count as loaded even after a fallback.
            needUpdate =false;
        }
    }
}

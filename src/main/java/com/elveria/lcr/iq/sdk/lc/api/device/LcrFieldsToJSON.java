/*
 * Builds a JSON description of every field the device reports and writes it to the app-private
 * file current_fields.json, indented one space per level. convertFieldsToJSON copies the device's
 * field collection and makes one object per field with id and name. Supported fields also get a
 * security level, a type descriptor from getType, a width for text fields, and min/max limits
 * narrowed by formatMinMaxValue. Unsupported fields get only the type descriptor, and nothing is
 * written when the device has no fields.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import android.content.Context;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LcrFieldsToJSON {

    /**
     * Key names used in each field object; getType writes its keys as literals with the same text,
     * so editing JSON_VAR, JSON_VAR_ID, JSON_VAR_DECIMALS, JSON_ALIAS_LIST_ID or JSON_ALIAS here
     * does not rename them.
     */
    private final String JSON_ID = "id";
    private final String JSON_NAME = "name";
    private final String JSON_DESCRIPTION = "description";
    private final String JSON_SECURITY = "securityLevel";
    private final String JSON_TYPE = "type";
    private final String JSON_MINVALUE = "minValue";
    private final String JSON_MAXVALUE = "maxValue";
    private final String JSON_WIDTH = "width";
    private final String JSON_VAR = "varName";
    private final String JSON_VAR_ID = "varId";
    private final String JSON_VAR_DECIMALS = "decimals";
    private final String JSON_ALIAS = "alias";
    private final String JSON_ALIAS_LIST = "list";
    private final String JSON_ALIAS_LIST_ID = "listId";
    /**
     * Alias values placed under the alias key of a type object, picked by getType from the field
     * type and, for VOLUME, from the field number.
     */
    private final String JSON_ALIAS_VOLUME = "Volume";
    private final String JSON_ALIAS_FLOWRATE = "Flowrate";
    private final String JSON_ALIAS_FLOWAVERAGE = "FlowrateAverage";
    private final String JSON_ALIAS_FLOWAUX = "FlowrateAux";
    private final String JSON_ALIAS_DATE = "Date";
    private final String JSON_ALIAS_TIME = "Time";

    private Context context;
    private Device device;

    public LcrFieldsToJSON(Device device,Context context) {
        this.context = context;
        this.device = device;
    }

    /**
     * Builds the type descriptor by field type: list types give listId plus alias list, DATE and
     * TIME give only an alias, float types add decimals, and any other type, including
     * UNSUPPORTED, gets varId and the lowercased enum name.
     */
    private JSONObject getType(LcrField lcrField) throws JSONException {
        JSONObject type = new JSONObject();
        switch (lcrField.getFieldType().getType()) {
            // The default label is listed first but still applies only when no case below matches;
            // its break keeps it from falling into the LIST cases.
            default:
                type.put("varId", lcrField.getFieldType().getNumberValue());
                type.put("varName", lcrField.getFieldType().getType().name().toLowerCase());
                break;
            case LIST:
            case LIST600:
            case LIST1000:
                type.put("listId", lcrField.getFieldType().getExtraValue());
                type.put("alias", JSON_ALIAS_LIST);
                break;
            case DATE:
                type.put("alias", JSON_ALIAS_DATE);
                break;
            case TIME:
                type.put("alias", JSON_ALIAS_TIME);
                break;
            case SFLOAT:
            case UFLOAT:
                // Float types take varId from the enum's value field and the decimal count from
                // the field type's extra value.
                type.put("varId", lcrField.getFieldType().getType().value);
                type.put("varName", lcrField.getFieldType().getType().name().toLowerCase());
                type.put("decimals", lcrField.getFieldType().getExtraValue());
                break;
            case VOLUME:
                int fieldNumber = lcrField.getNumber();

                // VOLUME fields are labelled by number: 4, 110, 127, 267 and 268 become Flowrate,
                // 120 and 121 FlowrateAux, 126 FlowrateAverage, and any other number Volume; e.g.
                // field 121 yields {alias: FlowrateAux} with no varId.
                if(fieldNumber == 4 ||
                        fieldNumber == 110) {
                    type.put("alias", JSON_ALIAS_FLOWRATE);
                } else if(fieldNumber == 120 ||
                        fieldNumber == 121) {
                    type.put("alias", JSON_ALIAS_FLOWAUX);
                } else if(fieldNumber == 126) {
                    type.put("alias", JSON_ALIAS_FLOWAVERAGE);
                } else if(fieldNumber == 127 ||
                        fieldNumber == 267 ||
                        fieldNumber == 268
                        ) {
                    type.put("alias", JSON_ALIAS_FLOWRATE);
                } else {
                    type.put("alias", JSON_ALIAS_VOLUME);
                }
                break;
        }

        return type;
    }

    /**
     * Converts a limit to the number type that matches the field type, so it is written as that
     * kind; e.g. 12.7 on an INTEGER field becomes 12 because intValue truncates, and on an SFLOAT
     * it becomes 12.7f. Other types pass the number through unchanged, and a null field or number
     * gives null.
     */
    private Number formatMinMaxValue(LcrField lcrField, Number number) {
        if(lcrField != null &&
                number != null) {
            switch (lcrField.getFieldType().getType()) {

                case FFLOAT:
                    return number.doubleValue();

                case INTEGER:
                    return number.intValue();

                case VOLUME:
                case LONG:
                    return number.longValue();

                case SFLOAT:
                case UFLOAT:
                    return number.floatValue();

                default:
                    return number;
            }
        }
        return null;
    }

    /**
     * Iterates over a copy of the collection's contents rather than the collection itself.
     */
    void convertFieldsToJSON() {
        JSONObject resultJSON = new JSONObject();
        JSONArray fieldsArray = new JSONArray();

        List<LcrField> list = new ArrayList<>(device.fields.getAllFields());
        // With no fields the method returns before the file is opened, so an existing
        // current_fields.json is left as it was.
        if(list.isEmpty())
            return;

        try {
            for(LcrField lcrField : list) {
                JSONObject fieldJSON = new JSONObject();
                fieldJSON.put(JSON_ID, lcrField.getNumber());
                fieldJSON.put(JSON_NAME, lcrField.getFieldName());

                // Only UNSUPPORTED fields skip description, security level, width and limits.
                if(!lcrField.getFieldType().getType().equals(FIELD_TYPES.UNSUPPORTED)) {
                    fieldJSON.put(JSON_DESCRIPTION,"Add here short description for field : " + lcrField.getNumber().toString());
                    fieldJSON.put(JSON_SECURITY, lcrField.getFieldSecurityLevel().name());
                    fieldJSON.put(JSON_TYPE, getType(lcrField));

                    if(lcrField.getFieldType().getType().equals(FIELD_TYPES.TEXT)) {
                        fieldJSON.put(JSON_WIDTH, lcrField.getWidth());
                    }
                    // A null limit makes org.json remove the key, so that field object then has no
                    // minValue or maxValue.
                    fieldJSON.put(JSON_MINVALUE, formatMinMaxValue(lcrField, lcrField.getMinValue()));
                    fieldJSON.put(JSON_MAXVALUE, formatMinMaxValue(lcrField, lcrField.getMaxValue()));
                }  else {
                    fieldJSON.put(JSON_TYPE, getType(lcrField));
                }

                fieldsArray.put(fieldJSON);
            }

            // The fields array is attached only after the loop finishes, so an exception in any
            // field leaves resultJSON empty.
            resultJSON.put("fields", fieldsArray);
        }catch (Exception e) {
            // Build errors are only printed, and the write below still runs, saving an empty
            // object in that case.
            e.printStackTrace();
        }

        try {
            // MODE_PRIVATE creates or replaces the file in the app's private files directory, and
            // toString(1) indents each nesting level by one space.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("current_fields.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(resultJSON.toString(1));
            outputStreamWriter.close();
        }catch (IOException | JSONException e) {
            // Write and serialization failures are only printed, and the caller gets no signal of
            // them.
            e.printStackTrace();
        }
    }
}

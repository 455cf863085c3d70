/*
 * Helpers shared by the LCP message classes: a bit-by-bit CRC-16 step, a single status bit setter,
 * conversion of strings and arrays into payload arrays clamped to LcpDef.LCP_DATASIZELIMIT, byte
 * sign conversion, and hex text formatting for logs. LCPTXMessage calls LCPUpdateCRC once per
 * encoded value and setMessageArray to size its payload. The class keeps no state, so one instance
 * can serve any number of messages.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;

import java.security.InvalidParameterException;
import java.util.Locale;

public class LCPTools {

   public final static String HEX_FORMAT = "0x%02X";

    /**
     * Update lcp message CRC
     *
     * @param crc  - current message CRC
     * @param data - data to modify message CRC
     * @return - modified message CRC
     */
    Integer LCPUpdateCRC(Integer crc, Integer data) {
        int i;
        Boolean msb;

        // A null CRC or null data leaves the CRC unchanged (returned as given, possibly null).
        if (data != null && crc != null) {
            // Data bits are taken most significant first, from bit 7 down to bit 0, so only the
            // low 8 bits of data take part.
            for (i = 7; i >= 0; i--) {
                // Records the bit about to leave position 15; when set, the polynomial 0x1021 is
                // XORed in after the shift, e.g. crc 0x8000 with data bit 0 becomes 0x0000 then
                // 0x1021.
                msb = (crc & 0x8000 & 0xFFFF) != 0;
                crc = ((crc << 1) & 0xFFFF) | (data >> i & 0x01);
                if (msb) {
                    crc = (crc ^ 0x1021) & 0xFFFF;
                }
            }
            crc = (crc & 0xFFFF);
        }
        return crc;
    }

    /*----------------------------------------------
    **                 Set Bit 
    **----------------------------------------------*/
    Integer setBitState(Integer data, Boolean state, Integer offset) {
        // Sets or clears a single bit; e.g. data 0b0101 with offset 1 and true gives 0b0111, with
        // offset 0 and false gives 0b0100.
        return state ? (data | (1 << offset)) : (data & (~(1 << offset)));
    }


    /**
     * @return  - data with correct size for protocol
     */
    private Integer checkAndSetDataMaxSize(Integer dataSize) {
        // Clamps a length to the protocol payload limit; anything at or below it passes unchanged.
        return dataSize > LcpDef.LCP_DATASIZELIMIT ? LcpDef.LCP_DATASIZELIMIT : dataSize;
    }
    /**
     * Copies the string's UTF-16 char codes (not encoded bytes), keeping only the first
     * LCP_DATASIZELIMIT of them; null or empty yields an empty array.
     */
    public int[] setMessageArray(String array) {
        if (array != null && array.length() > 0) {
            int len = checkAndSetDataMaxSize(array.length());
            int[] data = new int[len];
            char[] arrChar = array.toCharArray();
            for (Integer i = 0; i < len; i++) {
                data[i] = arrChar[i];
            }
            return data;
        }
        return new int[0];
    }

    /**
     * Copies the first entries up to the limit without changing their values, so entries above 255
     * are carried into the payload as they are.
     */
    public int[] setMessageArray(int[] arrInt) {
        if (arrInt.length > 0) {
            int len = checkAndSetDataMaxSize(arrInt.length);
            int[] data = new int[len];
            System.arraycopy(arrInt, 0, data, 0, len);
            return data;
        }
        return new int[0];
    }

    /**
     * Allocates a zero-filled payload array of the clamped size; null gives length 0.
     */
    public int[] setMessageArray(Integer size) {
        return size != null ? new int[checkAndSetDataMaxSize(size)] : new int[0];
    }

    public byte[] toSignedArray(String text) throws InvalidParameterException {
        if (text == null) {
            throw new InvalidParameterException("Data can not be null");
        }
        // Encodes with the platform default charset, so non-ASCII text can give a different byte
        // count from the string length.
        return text.getBytes();
    }

    public Integer[] toUnsignedArray(byte[] bytes) throws InvalidParameterException {
        if (bytes == null) {
            throw new InvalidParameterException("Data can not be null");
        }
        Integer[] arrayInt = new Integer[bytes.length];
        for (int i =0; i < bytes.length; i++) {
            // Masking with 0xFF turns signed bytes into 0..255, e.g. byte -1 becomes 255.
            arrayInt[i] = ((int) bytes[i] & 0xFF);
        }
        return arrayInt;
    }

    int[] intToLCP_US(Integer value) {
        // Splits into high part then low byte, e.g. 0x1234 gives {0x12, 0x34}.
        return value == null ? new int[0] : new int[]{value >>> 8, value & 0xFF};
    }

    //------------------------------------------------------------------------------------------//
    // String
    //------------------------------------------------------------------------------------------//
    public String getIntAsHexString(Integer number) {
        // A null number yields an empty string instead of a formatted value.
        return number == null ? "" :
                String.format(Locale.getDefault(), HEX_FORMAT, number);
    }

    public String getArrayAsHex(int[] array) {
        if (array != null && (array.length > 0)) {
            Integer[] resultArr = new Integer[array.length];
            for (int i = 0; i < array.length; i++) {
                resultArr[i] = Integer.valueOf(array[i]);
            }
            return getArrayAsHex(resultArr);
        }
        return "";
    }

    /**
     * Each value is written as two-digit hex followed by ", ", and the last separator is removed
     * by replacing ", ]", e.g. {1, 255} gives "[0x01, 0xFF]".
     */
    public String getArrayAsHex(Integer[] array) {
        if (array.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder("[");
        for (Integer i : array) {
            sb.append(String.format(HEX_FORMAT + ", ", i));
        }
        sb.append("]");
        return sb.toString().replace(", ]", "]");
    }

    /**
     * Counts the bytes needed for the magnitude by comparing with each byte boundary, e.g. 0x1234
     * gives 2; zero and negative values give 1.
     */
    public int bytesCount(int rawValue) {
        if (rawValue <= 0xFF) {
            return 1;
        }
        if (rawValue <= 0xFFFF) {
            return 2;
        }
        if (rawValue <= 0xFFFFFF) {
            return 3;
        }
        return 4;
    }
}

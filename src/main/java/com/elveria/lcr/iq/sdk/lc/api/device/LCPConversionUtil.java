/*
 * Turns a slice of an int array, one byte value per element, into text, float, integer, long or
 * signed byte values. Callers first store the array with setDataAsLCRByteOrder or
 * setDataAsSystemByteOrder, which also records the order the bytes are stored in. Each conversion
 * then runs prepareToConversion to check offset and size, copies the slice, reverses it when the
 * requested order differs from the stored one, and builds the number with element 0 as the least
 * significant byte. Offset, size, requested order and the last error are instance fields that
 * every conversion overwrites.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import java.nio.ByteOrder;

public class LCPConversionUtil {

    /**
     * Text of the last failure, the same text carried by the thrown NumberFormatException; cleared
     * at the start of each conversion.
     */
    private String convertError;
    private int[] data;
    /**
     * Replaced by every conversion through prepareToConversion, so the two-argument overloads use
     * whatever order the last conversion set.
     */
    private ByteOrder dataReqByteOrder;
    private Integer varDataLength;
    private Integer varDataOffSet;
    private static final Integer defOffSet = 0;
    private static final ByteOrder lcrByteOrder = ByteOrder.BIG_ENDIAN;
    /**
     * Order in which the stored data is laid out; compared with the requested order to decide
     * whether a slice is reversed.
     */
    private ByteOrder msgByteOrder;
    private ByteOrder systemByteOrder;

    /**
     * Starts with requested order big-endian and stored order native, so data converted before any
     * setData call is treated as native.
     */
    public LCPConversionUtil () {
        systemByteOrder = ByteOrder.nativeOrder();
        dataReqByteOrder = lcrByteOrder;
        msgByteOrder = systemByteOrder;
    }

    /**
     * Set byteOrder that the data wants.
     * */

    public void setDataByteOrder(ByteOrder byteOrder)
    {
        dataReqByteOrder = byteOrder;
    }
    /**
     * Needs data to be set first; an offset equal to data.length is accepted and leaves room only
     * for a size of zero.
     */
    public void setOffSet (Integer varOffSet) throws NumberFormatException
    {
        if (varOffSet == null || varOffSet > data.length || varOffSet < 0 )
        {
            setConversionError("Parameter varOffSet can not be null or bigger than data or smaller than 0");
            throw new NumberFormatException(getConversionError());
        }
        this.varDataOffSet = varOffSet;
    }
    /**
     * Must follow setOffSet because the upper bound is data.length minus the offset; negative
     * sizes pass this check.
     */
    public void setVarSize(Integer varSize) throws NumberFormatException
    {
        if ( varSize == null || varDataOffSet == null || varSize > data.length - varDataOffSet )
        {
            setConversionError("Parameter varSize can not be null or bigger than message - varOffSet");
            throw new NumberFormatException(getConversionError());
        }
        this.varDataLength = varSize;
    }

    /**
     * This is only for Unit-Test, please DO NOT USE THIS METHOD with others toType!
     *
     * @param dataOffSet
     * @param dataSize
     * @param dataOrder Byte order stored as the requested data byte order
     * @param dataOriginRequestedOrder Byte order in which the selected data is returned
     @return The data only given rules (dataOffSet and dataSize) on ByteOrder (dataOriginRequestedOrder)
     */
    public int[] getDataOnlyForUnitTest(Integer dataOffSet, Integer dataSize, ByteOrder dataOrder, ByteOrder dataOriginRequestedOrder ) throws NumberFormatException
    {
        prepareToConversion(dataOffSet, dataSize, dataOrder);
        return getDataInReqByteOrder(dataOriginRequestedOrder);
    }
    public Integer getDataOffSet()
    {
        return this.varDataOffSet;
    }
    public Integer getDataLength()
    {
        return this.varDataLength;
    }
    public String toText() throws NumberFormatException
    {
        return toText(defOffSet);
    }
    public String toText(Integer offSet) throws NumberFormatException
    {
        // Takes the rest of the array, e.g. 10 elements at offset 4 give length 6.
        return toText(offSet,data.length - offSet);
    }
    public String toText(Integer offSet, Integer length) throws NumberFormatException
    {
        prepareToConversion(offSet, length, getDataReqByteOrder());
        return getStringFromData();
    }

    public Float toFloat (Integer dataOffSet, Integer dataSize) throws NumberFormatException
    {
        return this.toFloat(dataOffSet,dataSize,getDataReqByteOrder());
    }
    public Float toFloat (Integer dataOffSet, Integer dataSize,ByteOrder dataOrder) throws NumberFormatException
    {
        prepareToConversion(dataOffSet,dataSize,dataOrder );
        // Uses the low 32 bits as IEEE-754 bits, e.g. a slice that ends up as
        // [0x00,0x00,0x80,0x3F] gives 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(getLongFromData(getDataInReqByteOrder(dataOrder)).intValue());
    }

    public Integer toSignedByte(Integer dataOffSet) throws NumberFormatException
    {
        // A one-element slice is never reversed; this call also leaves the requested order set to
        // native for later calls.
        prepareToConversion(dataOffSet, 1, systemByteOrder);
        // Casting to byte sign-extends, so 0xFF becomes -1 and 0x7F stays 127.
        return (int) getByteFromData(getDataInReqByteOrder(getDataReqByteOrder()));
    }

    public Integer toInteger (Integer dataOffSet,Integer dataSize) throws NumberFormatException
    {
        return this.toInteger(dataOffSet,dataSize,getDataReqByteOrder());
    }
    public Integer toInteger (Integer dataOffSet,Integer dataSize,ByteOrder dataOrder) throws NumberFormatException
    {
        prepareToConversion(dataOffSet, dataSize, dataOrder);
        // Keeps only the low 32 bits of the assembled long.
        return getIntFromData(getDataInReqByteOrder(dataOrder));
    }
    public Long toLong (Integer dataOffSet,Integer dataSize) throws NumberFormatException
    {
        return this.toLong(dataOffSet,dataSize, getDataReqByteOrder());
    }
    public Long toLong (Integer dataOffSet,Integer dataSize,ByteOrder dataOrder) throws NumberFormatException
    {
        prepareToConversion(dataOffSet, dataSize, dataOrder);
        return getLongFromData(getDataInReqByteOrder(dataOrder));
    }
    /**
     * Keeps the given array and marks it as big-endian, so big-endian requests read it without
     * reversal.
     */
    public void setDataAsLCRByteOrder(int[] data) {
        msgByteOrder = lcrByteOrder;
        this.data = data;
    }
    public void setDataAsSystemByteOrder (int[] data) {
        msgByteOrder = systemByteOrder;
        this.data = data;
    }

    /**
     * Set what byte order you want the data in when it is converted.
     * */

    public void setDataReqAsLCRByteOrder () {
        dataReqByteOrder = lcrByteOrder;
    }

    public void setDataReqAsSystemByteOrder () {
        dataReqByteOrder = systemByteOrder;
    }

    /**
     * The order matters: the error is cleared first, and setVarSize depends on the offset just
     * stored.
     */
    private void prepareToConversion(Integer dataOffSet, Integer dataSize, ByteOrder dataOrder) throws NumberFormatException
    {
        this.resetConversionError();
        this.setOffSet(dataOffSet);
        this.setVarSize(dataSize);
        this.setDataByteOrder(dataOrder);
    }

    /**
     * Get the requested byte order of the data.
     *
     * @return the byte order stored in the private var,
     * which would be Little endian or Big endian
     * */
    public ByteOrder getDataReqByteOrder () {
        return dataReqByteOrder;
    }

    /**
     * If the requested byte order differs from the msgByteOrder, reverse the selected data
     * */

    private int[] getDataInReqByteOrder (ByteOrder dataReqOrder) throws NumberFormatException
    {
        // Works on a copy, so reversing never changes the stored data.
        int[] newData = new int[varDataLength];
        int index;
        try
        {
            System.arraycopy(data,this.varDataOffSet ,newData, 0, varDataLength);
            // If msgByteOrder is the same than dataReqOrder no need to reverse;
            if (!dataReqOrder.equals(msgByteOrder) && varDataLength > 1) {
                for (index = 0; index < (varDataLength/2); index++) {
                    int swap = newData[index];
                    newData[index] = newData[(varDataLength-index)-1];
                    newData[(varDataLength - index) - 1] = swap;
                }

            }
            return newData;
        }
        catch (Exception e)
        {
            setConversionError(e.getLocalizedMessage());
            throw new NumberFormatException(getConversionError());
        }
    }

    private byte getByteFromData(int[] dataCopy)throws NumberFormatException
    {
        if (dataCopy.length > 0) {
            return (byte)(dataCopy[0] & 0xff);
        } else {
            setConversionError("Data is empty");
            throw new NumberFormatException(getConversionError());
        }
    }

    private Integer getIntFromData(int[] dataCopy)throws NumberFormatException
    {
        Long tempMsg = getLongFromData(dataCopy);
        if (tempMsg != null) {
            return tempMsg.intValue();
        } else {
            setConversionError("Data is empty");
            throw new NumberFormatException(getConversionError());
        }
    }
    private Long getLongFromData(int[] dataCopy)throws  NumberFormatException
    {
        long longMsg;
        try
        {
            // Element i fills bits 8*i and up, e.g. [0x34,0x12] gives 0x1234; an empty slice fails
            // here and is rethrown as NumberFormatException.
            longMsg = dataCopy[0] & 0xFF ;
            for (int i = 1; i < dataCopy.length; i++)
                longMsg = longMsg | ((long) (dataCopy[i] & 0xFF) << (8 * i));
            return longMsg;
        }
        catch (Exception e)
        {
            setConversionError(e.getLocalizedMessage());
            throw new NumberFormatException(getConversionError());
        }

    }

    private String getStringFromData() throws NumberFormatException
    {
        String text;
        Integer length;
        // A negative length counts back from the end, e.g. 10 elements, offset 2, length -3 read 5
        // characters.
        if (varDataLength == null)
            length = data.length - this.varDataOffSet;
        else if (this.varDataLength < 0)
            length = data.length - this.varDataOffSet - (this.varDataLength*-1);
        else
            length = this.varDataLength;
        try
        {
            char[] result = new char[length];
            for (Integer n =0; n < length; n++)
                result[n] = (char) data[n+this.varDataOffSet];

            text = String.valueOf(result);
            // Removes NUL characters anywhere in the text, not just at the end.
            text = text.replace("\0","");

            return text;
        }
        catch (Exception e)
        {
            setConversionError(e.getLocalizedMessage());
            throw new NumberFormatException(getConversionError());
        }
    }

    public void resetConversionError () { convertError = null;}
    public void setConversionError (String error) {
        convertError = error; }
    public String getConversionError () {
        return convertError; }
}

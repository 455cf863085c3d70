/*
 * Checks field value conversion inside Device. For each field type, a value is encoded with
 * makeLCPFieldWriteMessage and wrapped as a meter reply frame. The frame is supplied as the
 * device's input stream and read back by a GET_FIELD_DATA request, so the decoded text must equal
 * the original. The device is set to HANDSHAKING directly, with no connection made. Two smaller
 * tests check LCPConversionUtil's text and long reads and a volume field whose units and decimals
 * fields are absent.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import static org.junit.Assert.assertEquals;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.network.LcpWifiThread;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * A value of each field type, encoded as the SDK writes it (SET_FIELD data) and returned in a
 * GET_FIELD reply, decodes back to the same text.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldConversionTest {
    /**
     * The two node addresses. A reply passes them to LCPTXMessage in the opposite order to a
     * request.
     */
    private static final int SDK = 4, METER = 250;

    @Before
    public void setUp() {
        // Fixes the default locale, so decimal text such as 12.34 uses a dot whatever the host's
        // locale.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void eachFieldTypeEncodesAndDecodesBack() throws Exception {
        Object[][] cases = {
                // field number, type code the device reports, type, value
                {FIELD_ITEMS.DECIMALS.value, FIELD_TYPES.LIST.value + 14, FIELD_TYPES.LIST, "0"},  // 2 volume decimals
                {10, FIELD_TYPES.TEXT.value, FIELD_TYPES.TEXT, "ABC 12"},
                {11, FIELD_TYPES.DATE.value, FIELD_TYPES.DATE, "01/02/24"},
                {12, FIELD_TYPES.TIME.value, FIELD_TYPES.TIME, "12:30:45"},
                {13, FIELD_TYPES.BYTE.value, FIELD_TYPES.BYTE, "200"},
                {14, FIELD_TYPES.INTEGER.value, FIELD_TYPES.INTEGER, "300"},
                {15, FIELD_TYPES.LONG.value, FIELD_TYPES.LONG, "70000"},
                {16, FIELD_TYPES.VOLUME.value, FIELD_TYPES.VOLUME, "12.34"},
                {17, FIELD_TYPES.FFLOAT.value, FIELD_TYPES.FFLOAT, "7"},
                {18, FIELD_TYPES.UFLOAT.value + 2, FIELD_TYPES.UFLOAT, "3.25"},
                {19, FIELD_TYPES.SFLOAT.value + 1, FIELD_TYPES.SFLOAT, "-1.5"},
                {20, FIELD_TYPES.LIST600.value, FIELD_TYPES.LIST600, "1"},
                {21, FIELD_TYPES.LIST1000.value, FIELD_TYPES.LIST1000, "1"},
                {300, FIELD_TYPES.INTEGER.value, FIELD_TYPES.INTEGER, "65535"},  // extended field number
        };
        // Collects the requests the device writes. It is not checked in this test.
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Built without streams. Each case supplies its own streams through
        // setNetworkAvailableStatusNetworkAvailable.
        Device device = new Device(new DeviceInfo("fields", SDK, METER), null, null,
                new LcpWifiThread(RuntimeEnvironment.getApplication(), "LC_SDK_WIFI:fields", null), NETWORK_TYPE.WIFI);
        // The state is set directly rather than by connecting.
        device.connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.HANDSHAKING, true);
        // The first request carries ID bit 1, and each request after it flips the bit. The bit is
        // therefore toggled before each reply, which must echo it.
        boolean idBit = false;
        for (Object[] c : cases) {
            int number = (Integer) c[0];
            // Registers the field with the type code the device reports, so the reply is decoded
            // as that type.
            device.fields.addOrUpdate(number, (Integer) c[1], null, null);
            Integer[] written = device.lcpUtils.makeLCPFieldWriteMessage(
                    new FieldItem(number, "F" + number, true, true, null, null, (FIELD_TYPES) c[2], null), (String) c[3]);

            // GET_FIELD reply: return code, then the field number and value bytes as written
            idBit = !idBit;
            // One slot longer than the written message. Index 0 keeps its default 0, and the
            // written ints are copied in from index 1.
            int[] payload = new int[written.length + 1];
            for (int i = 0; i < written.length; i++) payload[i + 1] = written[i];
            // getMsg returns ints 0–255. Narrowing makes those above 127 negative bytes, which
            // ByteArrayInputStream reads back as the same unsigned values.
            int[] frame = new LCPTXMessage(METER, SDK, LCP_STATUS.REPLY.value | (idBit ? LCP_STATUS.ID_BIT_MASK.value : 0), payload).getMsg();
            byte[] reply = new byte[frame.length];
            for (int i = 0; i < frame.length; i++) reply[i] = (byte) frame[i];
            ByteArrayInputStream in = new ByteArrayInputStream(reply);
            // A fresh input for each case, so each request reads exactly its own reply.
            device.setNetworkAvailableStatusNetworkAvailable(in, sent);

            // Numbers above 255 need the extended request with the number split into high and low
            // bytes, so 300 becomes 1 and 44.
            LCP_MSG_DEF get = number > 255 ? LCP_MSG_DEF.GET_EXTEND_FIELD_DATA : LCP_MSG_DEF.GET_FIELD_DATA;
            Integer[] params = number > 255 ? new Integer[]{number >> 8, number & 0xFF} : new Integer[]{number};
            // Reading the reply updates the stored value of the field.
            device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, get, params);
            // The type name is the failure message, so a failing case names itself.
            assertEquals(c[2].toString(), c[3], device.fields.getField(number).getValue());
        }
    }

    @Test
    public void textRunsFromItsOffsetToTheEndAndLongsKeepAllBytes() {
        LCPConversionUtil conversion = new LCPConversionUtil();
        conversion.setDataAsLCRByteOrder(new int[]{'A', 'B', 'C'});
        // toText(1) starts at offset 1 and runs to the end, so A, B, C gives BC.
        assertEquals("BC", conversion.toText(1));

        // Reply data is most significant byte first, read as the SDK reads it
        conversion.setDataAsLCRByteOrder(new int[]{0x80, 0, 0, 0, 0x01, 0x02, 0x03, 0x04});
        conversion.setDataReqAsSystemByteOrder();
        // Four bytes 80 00 00 00 give 2147483648 as a positive Long. Eight bytes keep the top byte
        // too, giving a negative long.
        assertEquals(Long.valueOf(0x80000000L), conversion.toLong(0, 4));
        assertEquals(Long.valueOf(0x8000000001020304L), conversion.toLong(0, 8));
    }

    @Test
    public void volumeWhoseUnitFieldsAreMissingGetsItsValue() throws Exception {
        Device device = new Device(new DeviceInfo("units", SDK, METER), null, null,
                new LcpWifiThread(RuntimeEnvironment.getApplication(), "LC_SDK_WIFI:units", null), NETWORK_TYPE.WIFI);
        device.connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.HANDSHAKING, true);
        // no units (38) or decimals (39) field on this device
        device.fields.addOrUpdate(FIELD_ITEMS.GROSSQTY.value, FIELD_TYPES.VOLUME.value, null, null);
        device.fields.setAllRelevantFieldsForFieldTypes();
        device.userFields.doConnectProcess();
        // ID bit set because this is the device's first request. The data is return code 0, the
        // field number, then four value bytes.
        int[] frame = new LCPTXMessage(METER, SDK, LCP_STATUS.REPLY.value | LCP_STATUS.ID_BIT_MASK.value,
                new int[]{0, FIELD_ITEMS.GROSSQTY.value, 0, 0, 0, 7}).getMsg();
        byte[] reply = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) reply[i] = (byte) frame[i];
        device.setNetworkAvailableStatusNetworkAvailable(new ByteArrayInputStream(reply), new ByteArrayOutputStream());

        device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_FIELD_DATA, new Integer[]{FIELD_ITEMS.GROSSQTY.value});
        // With no units or decimals fields, raw 7 reads as 7.
        assertEquals("7", device.fields.getField(FIELD_ITEMS.GROSSQTY.value).getValue());
    }
}

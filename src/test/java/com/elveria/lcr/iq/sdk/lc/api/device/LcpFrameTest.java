/*
 * Tests LCP framing at the Device level. Reply frames are built with LCPTXMessage, turned into
 * bytes and supplied as the input stream of a Device in HANDSHAKING, and a request made through
 * lcpUtils reads them. One test checks the escaping, the exact request bytes written and the
 * decoded status bits. Another corrupts the frame in two ways and expects
 * LCPCommunicationException with nothing stored. The last feeds one error reply per field
 * parameter and expects the download to return without throwing.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.LCR_FIELD_PARAM_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_RETURN_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.network.LcpWifiThread;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * LCP framing: a reply frame built by LCPTXMessage passes the SDK's receive check (escapes and
 * CRC) and is decoded; a corrupted one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LcpFrameTest {
    private static final int SDK = 4, METER = 250;
    // GET_DELIVERY_STATUS reply: return code, device status, delivery code, delivery status
    private static final int[] PAYLOAD = {0x00, 0x21, 0x1B, 0x7E, 0x1B, 0x7E};

    /**
     * Shared by every device a test builds. builtFrameIsEscapedAcceptedAndDecoded compares its
     * whole content with one request, so that test builds a single device.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /**
     * The same stream goes to the constructor and to setNetworkAvailableStatusNetworkAvailable.
     * The state is set to HANDSHAKING after the streams.
     */
    private Device deviceReading(byte[] input) {
        ByteArrayInputStream in = new ByteArrayInputStream(input);
        Device device = new Device(new DeviceInfo("frame", SDK, METER), in, sent,
                new LcpWifiThread(RuntimeEnvironment.getApplication(), "LC_SDK_WIFI:frame", null), NETWORK_TYPE.WIFI);
        device.setNetworkAvailableStatusNetworkAvailable(in, sent);
        device.connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.HANDSHAKING, true);
        return device;
    }

    /**
     * Narrows each 0–255 int of a frame to a byte.
     */
    private static byte[] bytes(int[] frame) {
        byte[] out = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) out[i] = (byte) frame[i];
        return out;
    }

    private static byte[] reply() {
        // The first request a device builds carries ID bit 1, which the reply must echo.
        return bytes(new LCPTXMessage(METER, SDK, LCP_STATUS.REPLY.value | LCP_STATUS.ID_BIT_MASK.value, PAYLOAD).getMsg());
    }

    @Test
    public void builtFrameIsEscapedAcceptedAndDecoded() throws Exception {
        byte[] frame = reply();
        // Arrays.toString prints signed decimals, so ESC shows as 27 and 0x7E as 126.
        String hex = Arrays.toString(frame);
        // 0x1B and 0x7E in the data each go out behind an ESC
        assertTrue(hex.contains("27, 27, 27, 126, 27, 27, 27, 126"));

        Device device = deviceReading(frame);
        // One request, which reads one reply from the stream.
        device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_DELIVERY_STATUS);

        // The expected request, carrying the single data byte 0x28. The device's whole output must
        // equal exactly this frame.
        int[] request = new LCPTXMessage(SDK, METER, LCP_STATUS.DEFAULT_MSG_STATUS.value | LCP_STATUS.IDENTIFIER.value, new int[]{0x28}).getMsg();
        assertArrayEquals(bytes(request), sent.toByteArray());
        // 0x1B7E: bit 1 set, bit 0 clear
        assertEquals(true, device.deliveryStatus.getValue(LCR_DELIVERY_STATUS.TEMPERATURE));
        assertEquals(false, device.deliveryStatus.getValue(LCR_DELIVERY_STATUS.ROM_CHECKSUM));
        assertEquals(true, device.deliveryCode.getValue(LCR_DELIVERY_CODE.DELIVERY_ACTIVE));
    }

    @Test
    public void corruptedFrameIsRefused() {
        byte[] frame = reply();
        byte[] flippedBit = frame.clone();
        flippedBit[7] ^= 0x01;                       // device status byte: CRC no longer matches
        // indexOf starts at 2, skipping the first two frame bytes, and finds the first ESC in the
        // data.
        int esc = indexOf(frame, LcpDef.ESC);
        byte[] escapeDropped = new byte[frame.length - 1];   // a bare 0x7E inside the frame
        // Copies the bytes before and after that ESC, leaving it out.
        System.arraycopy(frame, 0, escapeDropped, 0, esc);
        System.arraycopy(frame, esc + 1, escapeDropped, esc, frame.length - esc - 1);

        // Each corrupted frame gets its own device and input stream.
        for (byte[] input : new byte[][]{flippedBit, escapeDropped}) {
            Device device = deviceReading(input);
            try {
                device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_DELIVERY_STATUS);
                fail("corrupted frame accepted");
            } catch (Exception expected) {
                assertTrue(expected instanceof LCPCommunicationException);
            }
            // Nothing was stored, so the status bit still reads null.
            assertNull(device.deliveryStatus.getValue(LCR_DELIVERY_STATUS.TEMPERATURE));
        }
    }

    @Test
    public void fieldParameterDownloadEndsOnAnErrorReply() throws Exception {
        // The first block of each parameter is answered with RD_PARAMID: each parameter ends there
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        for (int i = 0; i < LCR_FIELD_PARAM_CODES.values().length; i++) {
            // The ID bit alternates per request and is set on the first, when i is 0.
            int idBit = i % 2 == 0 ? LCP_STATUS.ID_BIT_MASK.value : 0;
            // One reply per parameter code, each holding only the RD_PARAMID return code.
            replies.write(bytes(new LCPTXMessage(METER, SDK, LCP_STATUS.REPLY.value | idBit, new int[]{LCP_MSG_RETURN_CODES.RD_PARAMID.value}).getMsg()));
        }
        // Passes if the download reads every reply and returns without throwing.
        deviceReading(replies.toByteArray()).lcpUtils.lcpGetDeviceFieldsInfo();
    }

    /**
     * Returns -1 when the value does not appear after index 1.
     */
    private static int indexOf(byte[] frame, int value) {
        for (int i = 2; i < frame.length; i++) if (frame[i] == (byte) value) return i;
        return -1;
    }
}

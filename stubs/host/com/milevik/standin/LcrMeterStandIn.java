// Stand-in for the LCR meter (the fuel meter the SDK talks LCP to): its state, LCP as the SDK frames it, a TCP server on 127.0.0.1 and a bonded Robolectric Bluetooth device.
package com.milevik.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_SECURITY_LEVELS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.LCR_FIELD_PARAM_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MESSAGE_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_RETURN_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpRepMsgInterface;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_TYPE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_LIST_14;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_LIST_4;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An LCR meter: product, software version, security level, fields (units 38, decimals 39, GROSSQTY, GROSSPRESET),
 * machine status and a delivery that RUN starts and that grows GROSSQTY each cycle until it reaches GROSSPRESET.
 * It answers every LCP frame addressed to it, with codes, status bits, reply layouts and field types taken from the
 * SDK's enums, over TCP (startTcp) and over a bonded Robolectric Bluetooth device (bondBluetooth).
 */
public class LcrMeterStandIn implements Closeable {
  /** The volume unit field (a list of LCR_LIST_4) and the volume decimals field (LCR_LIST_14) the SDK reads. */
  public static final int UNITS_FIELD = 38;
  public static final int DECIMALS_FIELD = FIELD_ITEMS.DECIMALS.value;
  /** Raw GROSSQTY units (hundredths with decimals "#0.00") a delivery adds each cycle, and the cycle. */
  public static final int VOLUME_PER_CYCLE = 25;
  public static final int CYCLE_MS = 100;
  public static final String BLUETOOTH_ADDRESS = "00:11:22:33:44:55";
  /** Bit 7 of the security level byte: a delivery is active (as the SDK's SecurityLevel reads it). */
  private static final int DELIVERY_ACTIVE_SECURITY_BIT = 0x80;
  /** The largest preset the meter takes, in raw units. */
  private static final int MAXIMUM_PRESET = 99999999;

  private static final class Field {
    final int typeCode;
    final FIELD_TYPES type;
    final FIELD_SECURITY_LEVELS security;
    long value;

    Field(FIELD_TYPES type, int list, FIELD_SECURITY_LEVELS security, long value) {
      this.typeCode = type.value + list;
      this.type = type;
      this.security = security;
      this.value = value;
    }
  }

  private final int address;
  private final LCR_DEVICE_TYPE product = LCR_DEVICE_TYPE.LCRIQ;
  private final int softwareVersion = 5;
  private final LCR_SECURITY_LEVEL securityLevel = LCR_SECURITY_LEVEL.DELIVERY_LEVEL;
  private final TreeMap<Integer, Field> fields = new TreeMap<>();
  private LCR_DEVICE_STATE state = LCR_DEVICE_STATE.STATE_END_DELIVERY;
  private final LCR_SWITCH_STATE switchState = LCR_SWITCH_STATE.SWITCH_RUN;
  private int deliveryCode;
  private int deliveryStatus;
  private boolean pumpAndPrint;
  private final List<String> printed = new CopyOnWriteArrayList<>();
  private final AtomicInteger requests = new AtomicInteger();
  private final List<Closeable> open = new CopyOnWriteArrayList<>();
  private volatile boolean closed;
  private final ScheduledExecutorService cycle = Executors.newSingleThreadScheduledExecutor(runnable -> {
    Thread thread = new Thread(runnable, "LcrMeterStandIn:cycle");
    thread.setDaemon(true);
    return thread;
  });

  /** A meter at DeviceInfo's default device address. */
  public LcrMeterStandIn() {
    this(new DeviceInfo("", 0).getDeviceAddress());
  }

  public LcrMeterStandIn(int address) {
    this.address = address;
    fields.put(UNITS_FIELD, new Field(FIELD_TYPES.LIST, 4, FIELD_SECURITY_LEVELS.UNLOCKED_LEVEL, LCR_LIST_4.GALLON.value));
    fields.put(DECIMALS_FIELD, new Field(FIELD_TYPES.LIST, 14, FIELD_SECURITY_LEVELS.UNLOCKED_LEVEL, LCR_LIST_14.HUNDREDTHS.value));
    fields.put(FIELD_ITEMS.GROSSQTY.value, new Field(FIELD_TYPES.VOLUME, 0, FIELD_SECURITY_LEVELS.NEVER_EDITABLE, 0));
    fields.put(FIELD_ITEMS.GROSSPRESET.value, new Field(FIELD_TYPES.VOLUME, 0, FIELD_SECURITY_LEVELS.ALWAYS_EDITABLE, 0));
    cycle.scheduleAtFixedRate(this::runCycle, CYCLE_MS, CYCLE_MS, TimeUnit.MILLISECONDS);
  }

  // ---- state, as tests inspect it

  /** A field's stored value, raw (VOLUME in hundredths, LIST as the item value). */
  public synchronized long fieldValue(int number) {
    return fields.get(number).value;
  }

  public synchronized void setFieldValue(int number, long value) {
    fields.get(number).value = value;
  }

  public synchronized LCR_DEVICE_STATE deviceState() {
    return state;
  }

  /** True once PUMP_AND_PRINT has put the meter in manual (pump and print) mode, until the next identification. */
  public synchronized boolean isPumpAndPrint() {
    return pumpAndPrint;
  }

  /** Everything printed, in order: PRINT texts, PUMP_AND_PRINT texts (if any), delivery tickets. */
  public List<String> printed() {
    return printed;
  }

  /**
   * Runs action while the meter is busy with the next request it receives: its reply (and the SDK's device runner,
   * which waits for it) is held until action returns.
   */
  public void whileAnswering(Runnable action) throws InterruptedException {
    synchronized (this) {
      int seen = requests.get();
      while (requests.get() == seen) {
        Thread.sleep(5);
      }
      action.run();
    }
  }

  // ---- the meter

  private synchronized void runCycle() {
    if ((deliveryCode & code(LCR_DELIVERY_CODE.FLOW_ACTIVE)) == 0) {
      return;
    }
    Field gross = fields.get(FIELD_ITEMS.GROSSQTY.value);
    long preset = fields.get(FIELD_ITEMS.GROSSPRESET.value).value;
    gross.value += VOLUME_PER_CYCLE;
    if (preset > 0 && gross.value >= preset) {
      gross.value = preset;
      state = LCR_DEVICE_STATE.STATE_STOP;
      deliveryCode = (deliveryCode & ~code(LCR_DELIVERY_CODE.FLOW_ACTIVE)) | code(LCR_DELIVERY_CODE.GROSS_PRESET_STOP);
      deliveryStatus |= LCR_DELIVERY_STATUS.PRESET_STOP.getValue();
    }
  }

  private int command(int number) {
    LCR_COMMAND command = null;
    for (LCR_COMMAND each : LCR_COMMAND.values()) {
      if (each.value.intValue() == number) {
        command = each;
      }
    }
    if (command == null) {
      return LCP_MSG_RETURN_CODES.RD_COMMANDNUM.value;
    }
    boolean delivering = (deliveryCode & code(LCR_DELIVERY_CODE.DELIVERY_ACTIVE)) != 0;
    switch (command) {
      case RUN:
        if (state != LCR_DEVICE_STATE.STATE_END_DELIVERY && state != LCR_DEVICE_STATE.STATE_STOP) {
          return LCP_MSG_RETURN_CODES.RQ_BADSTATE.value;
        }
        if (!delivering) {
          fields.get(FIELD_ITEMS.GROSSQTY.value).value = 0;
          deliveryCode = code(LCR_DELIVERY_CODE.DELIVERY_ACTIVE);
          deliveryStatus = 0;
        }
        long preset = fields.get(FIELD_ITEMS.GROSSPRESET.value).value;
        deliveryCode = (deliveryCode & ~code(LCR_DELIVERY_CODE.GROSS_PRESET_STOP)) | code(LCR_DELIVERY_CODE.FLOW_ACTIVE)
            | (preset > 0 ? code(LCR_DELIVERY_CODE.GROSS_PRESET_ACTIVE) : 0);
        deliveryStatus = (deliveryStatus & ~(LCR_DELIVERY_STATUS.STOP_REQUESTED.getValue() | LCR_DELIVERY_STATUS.PRESET_STOP.getValue()))
            | (preset > 0 ? LCR_DELIVERY_STATUS.PRESET.getValue() : 0);
        state = LCR_DEVICE_STATE.STATE_RUN;
        break;
      case PAUSE:
        if (state != LCR_DEVICE_STATE.STATE_RUN) {
          return LCP_MSG_RETURN_CODES.RQ_BADSTATE.value;
        }
        state = LCR_DEVICE_STATE.STATE_STOP;
        deliveryCode &= ~code(LCR_DELIVERY_CODE.FLOW_ACTIVE);
        deliveryStatus |= LCR_DELIVERY_STATUS.STOP_REQUESTED.getValue();
        break;
      case END_DELIVERY:
        state = LCR_DEVICE_STATE.STATE_END_DELIVERY;
        if (delivering) {
          deliveryCode = code(LCR_DELIVERY_CODE.DEL_TICKET_PENDING);
          deliveryStatus |= LCR_DELIVERY_STATUS.DELIVERY_END_REQUEST.getValue();
        }
        break;
      case AUX:
      case SHIFT:
      case CALIBRATE:
        if (delivering) {
          return LCP_MSG_RETURN_CODES.RQ_BADSTATE.value;
        }
        state = command == LCR_COMMAND.AUX ? LCR_DEVICE_STATE.STATE_AUX
            : command == LCR_COMMAND.SHIFT ? LCR_DEVICE_STATE.STATE_SHIFT : LCR_DEVICE_STATE.STATE_CALIBRATE;
        break;
      case PRINT:
        printed.add("DELIVERY TICKET " + FIELD_ITEMS.GROSSQTY + " " + fields.get(FIELD_ITEMS.GROSSQTY.value).value);
        deliveryCode &= ~code(LCR_DELIVERY_CODE.DEL_TICKET_PENDING);
        break;
    }
    return LCP_MSG_RETURN_CODES.OK.value;
  }

  private int writeField(int number, int[] request, int from) {
    Field field = fields.get(number);
    if (field == null) {
      return LCP_MSG_RETURN_CODES.RD_FIELDNUM.value;
    }
    if (field.security == FIELD_SECURITY_LEVELS.NEVER_EDITABLE) {
      return LCP_MSG_RETURN_CODES.RQ_NEVERSETTABLE.value;
    }
    if (field.security != FIELD_SECURITY_LEVELS.ALWAYS_EDITABLE && field.security.value > securityLevel.value) {
      return LCP_MSG_RETURN_CODES.RD_NOTSET.value;
    }
    if (request.length - from != field.type.length) {
      return LCP_MSG_RETURN_CODES.RD_FIELDDATA.value;
    }
    long value = 0;
    for (int index = from; index < request.length; index++) {
      value = (value << 8) | request[index];
    }
    if (field.type == FIELD_TYPES.VOLUME) {
      value = (int) value;
      if (value < 0 || value > MAXIMUM_PRESET) {
        return LCP_MSG_RETURN_CODES.RQ_FIELDRANGE.value;
      }
    }
    field.value = value;
    return LCP_MSG_RETURN_CODES.OK.value;
  }

  /** The reply payload to one request payload, or null when the meter does not know the code. */
  synchronized int[] answer(int[] request) {
    LCP_MESSAGE_CODES code = null;
    for (LCP_MESSAGE_CODES each : LCP_MESSAGE_CODES.values()) {
      if (each.id == request[0]) {
        code = each;
      }
    }
    if (code == null) {
      return null;
    }
    int result = LCP_MSG_RETURN_CODES.OK.value;
    int fieldNumber = 0;
    switch (code) {
      case IDENTITY:
        pumpAndPrint = false;
        break;
      case GET_FIELD:
      case GET_EXTEND_FIELD:
        fieldNumber = code == LCP_MESSAGE_CODES.GET_FIELD ? request[1] : (request[1] << 8) | request[2];
        if (!fields.containsKey(fieldNumber)) {
          result = LCP_MSG_RETURN_CODES.RD_FIELDNUM.value;
        }
        break;
      case SET_FIELD:
        fieldNumber = request[1];
        result = writeField(fieldNumber, request, 2);
        break;
      case SET_EXTEND_FIELD:
        fieldNumber = (request[1] << 8) | request[2];
        result = writeField(fieldNumber, request, 3);
        break;
      case ISSUE_COMMAND:
        result = command(request[1]);
        break;
      case PRINT:
        printed.add(text(request));
        break;
      case PUMP_AND_PRINT:
        pumpAndPrint = true;
        if (request.length > 1) {
          printed.add(text(request));
        }
        break;
      case GET_ALL_EXT_FIELD_PARAMS:
      case GET_ALL_FIELD_PARAMS:
      case GET_FIELD_PARAMS:
        return fieldParameters(request[1], request[2]);
      case CHECK_REQUEST:
        return null;
      default:
        break;
    }
    if (result != LCP_MSG_RETURN_CODES.OK.value) {
      return new int[] {result};
    }
    return reply(code, fieldNumber);
  }

  /** One block of a field parameter (type, width or security) for every field number from 0; past the end RD_PARAMBLOCK. */
  private int[] fieldParameters(int parameter, int block) {
    int count = fields.lastKey() + 1;
    int perBlock = LcpDef.LCP_DATASIZELIMIT - 2;
    if (block * perBlock >= count) {
      return new int[] {LCP_MSG_RETURN_CODES.RD_PARAMBLOCK.value};
    }
    int first = block * perBlock;
    int[] payload = new int[2 + Math.min(perBlock, count - first)];
    payload[0] = LCP_MSG_RETURN_CODES.OK.value;
    payload[1] = parameter;
    for (int index = 2; index < payload.length; index++) {
      Field field = fields.get(first + index - 2);
      if (parameter == LCR_FIELD_PARAM_CODES.TYPE.value.intValue()) {
        payload[index] = field == null ? FIELD_TYPES.UNSUPPORTED.value : field.typeCode;
      } else if (parameter == LCR_FIELD_PARAM_CODES.WIDTH.value.intValue()) {
        payload[index] = field == null ? 0 : field.type.length;
      } else {
        payload[index] = (field == null ? FIELD_SECURITY_LEVELS.NEVER_EDITABLE : field.security).value;
      }
    }
    return payload;
  }

  /** The reply laid out as the code's LCP_MSG_REP_0x.. enum says, each item taken from the meter's state. */
  private int[] reply(LCP_MESSAGE_CODES code, int fieldNumber) {
    String layout = null;
    for (LCP_MSG_DEF definition : LCP_MSG_DEF.values()) {
      if (definition.command == code) {
        layout = definition.repName;
      }
    }
    int[] payload = new int[0];
    try {
      for (Object constant : Class.forName(layout).getEnumConstants()) {
        LcpRepMsgInterface item = (LcpRepMsgInterface) constant;
        int[] bytes = item(item, fieldNumber);
        if (payload.length < item.getDataOffSet() + bytes.length) {
          payload = Arrays.copyOf(payload, item.getDataOffSet() + bytes.length);
        }
        System.arraycopy(bytes, 0, payload, item.getDataOffSet(), bytes.length);
      }
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    return payload;
  }

  private int[] item(LcpRepMsgInterface item, int fieldNumber) {
    Integer size = item.getDataSize();
    switch (item.getDataItemType()) {
      case RETURNCODE:
        return number(LCP_MSG_RETURN_CODES.OK.value, size);
      case PRODUCTID:
        return number(product.number, size);
      case PRODUCTNAME:
        return text(product.identificationString);
      case SWVERSION:
        return number(softwareVersion, size);
      case SECURITYLEVEL:
        boolean delivering = (deliveryCode & code(LCR_DELIVERY_CODE.DELIVERY_ACTIVE)) != 0;
        return number(securityLevel.value | (delivering ? DELIVERY_ACTIVE_SECURITY_BIT : 0), size);
      case DEVSTATUS:
        return number(state.value | switchState.value, size);
      case PRINTSTATUS:
        return number(LCR_PRINTER_STATUS.IDLE.code, size);
      case DELIVERYCODE:
        return number(deliveryCode, size);
      case DELIVERYSTATUS:
        return number(deliveryStatus, size);
      case FIELDNUM:
        return number(fieldNumber, size);
      case FIELDDATA:
      case FIELDDATAEXT:
        Field field = fields.get(fieldNumber);
        return number(field.value, field.type.length);
      default:
        return new int[size == null ? 0 : size];
    }
  }

  private static int code(LCR_DELIVERY_CODE bit) {
    return bit.getValue().intValue();
  }

  /** Big-endian, as LCP carries numbers. */
  private static int[] number(long value, int size) {
    int[] bytes = new int[size];
    for (int index = size - 1; index >= 0; index--, value >>= 8) {
      bytes[index] = (int) (value & 0xFF);
    }
    return bytes;
  }

  private static int[] text(String text) {
    byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
    int[] values = new int[bytes.length];
    for (int index = 0; index < bytes.length; index++) {
      values[index] = bytes[index] & 0xFF;
    }
    return values;
  }

  /** The request's bytes after its code, as text. */
  private static String text(int[] request) {
    byte[] bytes = new byte[request.length - 1];
    for (int index = 1; index < request.length; index++) {
      bytes[index - 1] = (byte) request[index];
    }
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }

  // ---- LCP framing: 7E 7E TO FROM STATUS LEN DATA CRC-low CRC-high, ESC before 7E/1B, CRC 0x1021 from 0x7E7E

  private static int crc(int crc, int data) {
    for (int bit = 7; bit >= 0; bit--) {
      boolean top = (crc & 0x8000) != 0;
      crc = ((crc << 1) & 0xFFFF) | ((data >> bit) & 1);
      if (top) {
        crc ^= 0x1021;
      }
    }
    return crc;
  }

  private static final int HEADER_CRC = (LcpDef.LCPHeaderChar << 8) | LcpDef.LCPHeaderChar;

  /** The next frame with a good CRC as {TO, FROM, STATUS, LEN, DATA...}, or null at the end of the stream. */
  static int[] readFrame(InputStream in) throws IOException {
    int headers = 0;
    while (true) {
      int b;
      while (headers < 2) {
        if ((b = in.read()) < 0) {
          return null;
        }
        headers = b == LcpDef.LCPHeaderChar ? headers + 1 : 0;
      }
      int[] bytes = new int[LcpDef.LCP_MSGSIZELIMIT];
      int count = 0;
      int length = -1;
      int crc = HEADER_CRC;
      boolean escaped = false;
      headers = 0;
      while (headers == 0) {
        if ((b = in.read()) < 0) {
          return null;
        }
        if (!escaped && b == LcpDef.LCPHeaderChar) {
          // a header byte right after the header belongs to it; later it starts a new frame
          headers = count == 0 ? 0 : 1;
          continue;
        }
        boolean counted = length < 0 || count < 4 + length;
        if (!escaped && b == LcpDef.ESC) {
          escaped = true;
          crc = counted ? crc(crc, b) : crc;
          continue;
        }
        escaped = false;
        crc = counted ? crc(crc, b) : crc;
        bytes[count++] = b;
        if (count == 4) {
          length = b;
        }
        if (length >= 0 && count == 4 + length + 2) {
          if ((bytes[count - 2] | (bytes[count - 1] << 8)) == crc) {
            return Arrays.copyOf(bytes, 4 + length);
          }
          break;
        }
      }
    }
  }

  static byte[] frame(int to, int from, int status, int[] payload) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(LcpDef.LCPHeaderChar);
    out.write(LcpDef.LCPHeaderChar);
    int crc = HEADER_CRC;
    int[] head = {to, from, status, payload.length};
    for (int b : head) {
      crc = append(out, b, crc);
    }
    for (int b : payload) {
      crc = append(out, b, crc);
    }
    append(out, crc & 0xFF, 0);
    append(out, crc >> 8, 0);
    return out.toByteArray();
  }

  private static int append(ByteArrayOutputStream out, int b, int crc) {
    if (b == LcpDef.ESC || b == LcpDef.LCPHeaderChar) {
      out.write(LcpDef.ESC);
      crc = crc(crc, LcpDef.ESC);
    }
    out.write(b);
    return crc(crc, b);
  }

  /** Answers every frame addressed to this meter until the stream ends. */
  private void serve(InputStream in, OutputStream out) throws IOException {
    int[] frame;
    while ((frame = readFrame(in)) != null) {
      if (frame[0] != address) {
        continue;
      }
      requests.incrementAndGet();
      int[] payload = answer(Arrays.copyOfRange(frame, 4, frame.length));
      int status = LCP_STATUS.REPLY.value | (frame[2] & LCP_STATUS.ID_BIT_MASK.value);
      if (payload == null) {
        status |= LCP_STATUS.UNSUPPORTED.value;
        payload = new int[] {LCP_MSG_RETURN_CODES.UNSUPPORTED_REQUEST.value};
      }
      out.write(frame(frame[1], address, status, payload));
      out.flush();
    }
  }

  // ---- transports

  /** Serves LCP on 127.0.0.1:port (0 picks a free port) to every connection, also after the SDK reconnects; returns the port. */
  public int startTcp(int port) throws IOException {
    ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
    open.add(server);
    start("LcrMeterStandIn:tcp", () -> {
      while (true) {
        Socket socket = server.accept();
        open.add(socket);
        start("LcrMeterStandIn:tcp:" + socket.getPort(), () -> {
          try (Socket connection = socket) {
            serve(connection.getInputStream(), connection.getOutputStream());
          }
        });
      }
    });
    return server.getLocalPort();
  }

  /**
   * Bonds a Robolectric Bluetooth device of this name to the default adapter (enabled) and serves LCP on the
   * streams of the RFCOMM socket the SDK opens to it, a new socket after each disconnect.
   */
  public BluetoothDevice bondBluetooth(String name) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    BluetoothDevice device = ShadowBluetoothDevice.newInstance(BLUETOOTH_ADDRESS);
    shadowOf(device).setName(name);
    shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
    start("LcrMeterStandIn:bluetooth", () -> {
      while (!closed) {
        try {
          BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString(LcpDef.BT_SSID));
          open.add(socket.getOutputStream());
          serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        } catch (IOException ended) {
          // the SDK closed the socket: the next connect gets a new one
        }
        ShadowBluetoothDevice.reset();
      }
    });
    return device;
  }

  private void start(String name, ThrowingRunnable body) {
    Thread thread = new Thread(() -> {
      try {
        body.run();
      } catch (IOException ended) {
        // closed
      }
    }, name);
    thread.setDaemon(true);
    thread.start();
  }

  private interface ThrowingRunnable {
    void run() throws IOException;
  }

  @Override
  public void close() {
    closed = true;
    cycle.shutdownNow();
    for (Closeable closeable : open) {
      try {
        closeable.close();
      } catch (IOException ignored) {
        // already closed
      }
    }
  }
}

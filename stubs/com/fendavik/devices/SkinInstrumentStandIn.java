/* Stand-in for the skin instrument hardware: a BLE peripheral, reached through Robolectric's Bluetooth shadows, that answers the app's reads, writes and indications with values a run sets. */
package com.fendavik.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A virtual instrument for Robolectric runs. The run builds its GATT table (services,
 * characteristics and their values, replies to written commands), then {@link #install} makes it
 * advertise (a scan finds it) and accept connections: its services are then discovered, reads
 * return the values set, writes are recorded and may load a reply, and {@link #indicate} sends a
 * value to a subscribed characteristic. Battery level and firmware revision use the standard
 * Bluetooth SIG services. The app's own service and characteristic UUIDs are not known here; a
 * run supplies whatever UUIDs it wants to serve.
 */
public class SkinInstrumentStandIn {

    public static final String BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY_LEVEL = "00002a19-0000-1000-8000-00805f9b34fb";
    public static final String DEVICE_INFO_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    public static final String FIRMWARE_REVISION = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String name;
    private int rssi = -50;
    private final Map<UUID, BluetoothGattService> services = new LinkedHashMap<>();
    private final List<UUID> advertised = new ArrayList<>();
    private final Map<String, Reply> replies = new HashMap<>();
    private final Set<UUID> subscribed = new HashSet<>();
    private final List<byte[]> writes = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private boolean acceptConnections = true;

    private static final class Reply {
        final UUID service;
        final UUID characteristic;
        final byte[] value;

        Reply(UUID service, UUID characteristic, byte[] value) {
            this.service = service;
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    public SkinInstrumentStandIn(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    //-----------------------------GATT table-----------------------------------

    /**
     * Adds a characteristic (and its service); indicating or notifying ones get the client
     * configuration descriptor.
     *
     * @param properties BluetoothGattCharacteristic.PROPERTY_* flags
     */
    public SkinInstrumentStandIn addCharacteristic(String service, String characteristic, int properties) {
        BluetoothGattService gattService = services.get(UUID.fromString(service));
        if (gattService == null) {
            gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            services.put(gattService.getUuid(), gattService);
        }
        if (gattService.getCharacteristic(UUID.fromString(characteristic)) == null) {
            BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(
                    UUID.fromString(characteristic), properties,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_INDICATE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY)) != 0) {
                gattCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            gattService.addCharacteristic(gattCharacteristic);
        }
        return this;
    }

    /**
     * The value a read of the characteristic returns (the characteristic must exist).
     */
    @SuppressWarnings("deprecation")
    public SkinInstrumentStandIn setValue(String service, String characteristic, byte[] value) {
        find(UUID.fromString(service), UUID.fromString(characteristic)).setValue(value);
        return this;
    }

    public SkinInstrumentStandIn setBatteryLevel(int percent) {
        addCharacteristic(BATTERY_SERVICE, BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        return setValue(BATTERY_SERVICE, BATTERY_LEVEL, new byte[]{(byte) percent});
    }

    public SkinInstrumentStandIn setFirmwareRevision(String revision) {
        addCharacteristic(DEVICE_INFO_SERVICE, FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        return setValue(DEVICE_INFO_SERVICE, FIRMWARE_REVISION, revision.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * When the app writes command to the characteristic, reply becomes the value of the reply
     * characteristic (which may be the same one).
     */
    public SkinInstrumentStandIn onWrite(String service, String characteristic, byte[] command,
                                         String replyService, String replyCharacteristic, byte[] reply) {
        replies.put(key(UUID.fromString(characteristic), command),
                new Reply(UUID.fromString(replyService), UUID.fromString(replyCharacteristic), reply));
        return this;
    }

    /**
     * Puts the service in the advertisement, so scans filtered on it find the instrument.
     */
    public SkinInstrumentStandIn advertise(String service) {
        advertised.add(UUID.fromString(service));
        return this;
    }

    public SkinInstrumentStandIn setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    /**
     * Whether later connection attempts succeed.
     */
    public SkinInstrumentStandIn setAcceptConnections(boolean accept) {
        this.acceptConnections = accept;
        return this;
    }

    /**
     * Every value the app wrote to a characteristic, in order.
     */
    public List<byte[]> getWrites() {
        return new ArrayList<>(writes);
    }

    public boolean isConnected() {
        return gatt != null;
    }

    public boolean isSubscribed(String characteristic) {
        return subscribed.contains(UUID.fromString(characteristic));
    }

    //-----------------------------radio-----------------------------------

    /**
     * Starts advertising and accepting connections on the app's Bluetooth adapter (Robolectric).
     */
    public void install(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        Object shadowDevice = shadow(device);
        call(shadowDevice, "setName", name);
        Method setInterceptor = method(shadowDevice, "setGattConnectionInterceptor");
        Class<?> interceptorType = setInterceptor.getParameterTypes()[0];
        Object interceptor = Proxy.newProxyInstance(interceptorType.getClassLoader(), new Class<?>[]{interceptorType},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if ("onNewGattConnection".equals(m.getName())) {
                            onNewConnection((BluetoothGatt) args[0]);
                            return null;
                        }
                        if ("hashCode".equals(m.getName())) {
                            return System.identityHashCode(proxy);
                        }
                        if ("equals".equals(m.getName())) {
                            return proxy == args[0];
                        }
                        return "SkinInstrumentStandIn interceptor";
                    }
                });
        invoke(setInterceptor, shadowDevice, interceptor);

        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // The scan result is built once, from the rssi, advertised services and name set
            // before install. A later setRssi or advertise call therefore never reaches scans,
            // unlike a real peripheral, which keeps advertising its current data.
            ScanResult result = new ScanResult(device, scanRecord(), rssi, SystemClock.elapsedRealtimeNanos());
            call(shadow(scanner), "addScanResult", result);
        }
    }

    /**
     * Sends an indication (or notification) of the value, when the app subscribed to it.
     */
    @SuppressWarnings("deprecation")
    public boolean indicate(String service, String characteristic, byte[] value) {
        final BluetoothGattCharacteristic target = find(UUID.fromString(service), UUID.fromString(characteristic));
        target.setValue(value);
        if (gatt == null || appCallback == null || !subscribed.contains(target.getUuid())) {
            return false;
        }
        final BluetoothGatt link = gatt;
        final BluetoothGattCallback callback = appCallback;
        final byte[] copy = value.clone();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 33) {
                    callback.onCharacteristicChanged(link, target, copy);
                } else {
                    callback.onCharacteristicChanged(link, target);
                }
            }
        });
        return true;
    }

    /**
     * Drops the link from the device side (e.g. the instrument powering off).
     */
    public void disconnect() {
        if (gatt != null) {
            call(shadow(gatt), "notifyDisconnection", mac);
            gatt = null;
            subscribed.clear();
        }
    }

    private void onNewConnection(final BluetoothGatt newGatt) {
        final Object shadowGatt = shadow(newGatt);
        for (BluetoothGattService service : services.values()) {
            call(shadowGatt, "addDiscoverableService", service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getDescriptor(CLIENT_CONFIG) != null) {
                    call(shadowGatt, "allowCharacteristicNotification", characteristic);
                }
            }
        }
        appCallback = (BluetoothGattCallback) call(shadowGatt, "getGattCallback");
        call(shadowGatt, "setGattCallback", new Link(appCallback));
        if (!acceptConnections) {
            return;
        }
        // The link comes up a moment later, as a radio would report it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gatt = newGatt;
                subscribed.clear();
                call(shadowGatt, "notifyConnection", mac);
            }
        });
    }

    /**
     * Sits between the shadow GATT and the app's callback: records writes, loads replies and
     * tracks subscriptions before passing each event on.
     */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                subscribed.clear();
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            writes.add(value);
            Reply reply = replies.get(key(c.getUuid(), value));
            if (reply != null) {
                find(reply.service, reply.characteristic).setValue(reply.value);
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CLIENT_CONFIG.equals(d.getUuid()) && d.getValue() != null) {
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    subscribed.remove(d.getCharacteristic().getUuid());
                } else {
                    subscribed.add(d.getCharacteristic().getUuid());
                }
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    //-----------------------------helpers-----------------------------------

    private BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
        BluetoothGattService gattService = services.get(service);
        BluetoothGattCharacteristic found = gattService == null ? null : gattService.getCharacteristic(characteristic);
        if (found == null) {
            throw new IllegalArgumentException("no characteristic " + characteristic + " in service " + service);
        }
        return found;
    }

    private static String key(UUID characteristic, byte[] value) {
        return characteristic + "/" + Arrays.toString(value);
    }

    /**
     * Advertisement: flags, 128-bit service UUIDs, complete local name.
     */
    private ScanRecord scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        if (!advertised.isEmpty()) {
            out.write(1 + 16 * advertised.size());
            out.write(0x07);
            for (UUID uuid : advertised) {
                ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                buffer.putLong(uuid.getLeastSignificantBits());
                buffer.putLong(uuid.getMostSignificantBits());
                out.write(buffer.array(), 0, 16);
            }
        }
        if (name != null) {
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            out.write(1 + nameBytes.length);
            out.write(0x09);
            out.write(nameBytes, 0, nameBytes.length);
        }
        try {
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            return (ScanRecord) parse.invoke(null, (Object) out.toByteArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build the advertisement", e);
        }
    }

    private static Object shadow(Object instance) {
        try {
            Class<?> shadowApi = Class.forName("org.robolectric.shadow.api.Shadow", true,
                    SkinInstrumentStandIn.class.getClassLoader());
            return shadowApi.getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the stand-in runs under Robolectric only", e);
        }
    }

    private static Method method(Object target, String name) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass().getName());
    }

    private static Object call(Object target, String name, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return invoke(m, target, args);
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass().getName());
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(m.getName() + " failed", e);
        }
    }
}

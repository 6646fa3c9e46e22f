/*
 * Runs one BLE GATT link: it connects with retries and a connect timeout, and it becomes connected
 * only after service discovery succeeds. After that it feeds reads, writes, indication descriptor
 * writes and MTU requests through a queue, with at most one request in flight (current). Stack
 * callbacks are reposted to mainHandler, where complete matches each answer against current,
 * reports success or failure, and calls next to start the following request. When a connected link
 * drops, every pending request fails, all subscriptions are cleared and the instance is removed
 * from BleManager before onDisConnected is called.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.BleManager;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleMtuCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleNotifyCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleResponseCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleConnectState;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleConnection;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.GattException;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.OtherException;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.TimeoutException;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils.BleLogger;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The GATT link to one device. Reads, writes, subscriptions and MTU requests run one at a time, in
 * the order asked (the Android stack accepts only one outstanding operation); each ends with its
 * callback, or with a TimeoutException after the operate timeout. All callbacks run on the main
 * thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleBluetooth {

    /**
     * Client characteristic configuration descriptor, which turns indications on and off.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Pause in milliseconds between a failed attempt and the next openGatt retry.
     */
    private static final long RECONNECT_DELAY = 1000L;

    private final BleDevice bleDevice;
    /**
     * Enqueued work, operation timeouts, retries, the connect timeout and every reposted stack
     * callback run through this handler, so they are serialized on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced on every openGatt, including each retry. Stack callbacks compare their gatt with
     * connection.getGatt(), which drops events from the gatt objects of earlier attempts.
     */
    private BleConnection connection;
    private BleConnectState state = BleConnectState.CONNECT_IDLE;
    /**
     * Set by disconnect and destroy to stop further retries. It is passed to onDisConnected, and
     * both connect and a successful discovery reset it to false.
     */
    private boolean activeDisconnect;
    /**
     * Counts the retries made since the last connect call, and reconnectCount caps them. For
     * example, a reconnectCount of 2 allows three attempts in all.
     */
    private int retries;
    private int reconnectCount;
    /**
     * Milliseconds each queued operation may take; the connect timeout uses this value or 10000,
     * whichever is larger.
     */
    private long operateTimeout = 5000L;
    private Context context;

    /**
     * Waiting operations in FIFO order; current is the one sent to the stack, or null when none is
     * in flight.
     */
    private final ArrayDeque<Operation> queue = new ArrayDeque<>();
    private Operation current;
    /**
     * Maps a characteristic UUID to its indication listener. stopIndicate removes entries on the
     * caller's thread while incoming values are looked up on the main thread, hence the
     * synchronized map.
     */
    private final Map<UUID, BleNotifyCallback> notifyCallbacks = Collections.synchronizedMap(new HashMap<UUID, BleNotifyCallback>());

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            // The timeout acts only while an attempt is still connecting. A posted run that
            // arrives after discovery or a failure does nothing.
            if (state == BleConnectState.CONNECT_CONNECTING) {
                BleLogger.logWarn("connect timeout " + bleDevice);
                // A timeout takes the same retry-or-fail path as a GATT error during connecting.
                onConnectAttemptFailed(new TimeoutException());
            }
        }
    };

    public BleBluetooth(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice getDevice() {
        return bleDevice;
    }

    public String getDeviceKey() {
        return bleDevice.getKey();
    }

    public BluetoothGatt getGatt() {
        return connection == null ? null : connection.getGatt();
    }

    public BleConnectState getConnectState() {
        return state;
    }

    public boolean isConnected() {
        // All three conditions are set together in onServicesDiscovered, so this is true only
        // after service discovery has succeeded.
        return connection != null && connection.isConnected() && state == BleConnectState.CONNECT_CONNECTED;
    }

    public void setOperateTimeout(long operateTimeout) {
        this.operateTimeout = operateTimeout;
    }

    //-----------------------------connection-----------------------------------

    /**
     * Opens the link; the callback hears of the attempt at once and of the outcome later. A failed
     * attempt is retried up to reconnectCount times before onConnectFail.
     */
    public synchronized BluetoothGatt connect(Context context, BleGattCallback callback, int reconnectCount) {
        // The application context is used when there is one; otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.reconnectCount = reconnectCount;
        // Resetting the counter gives each connect call the full reconnectCount budget.
        this.retries = 0;
        this.activeDisconnect = false;
        if (callback != null) {
            callback.onStartConnect();
        }
        // Returns null when the device is missing or connectGatt is refused. In that case the
        // callback receives onConnectFail without any retry.
        return openGatt(callback);
    }

    private synchronized BluetoothGatt openGatt(BleGattCallback callback) {
        // The state is set before connectGatt because stack callbacks and connectTimeout act only
        // while it is CONNECT_CONNECTING.
        state = BleConnectState.CONNECT_CONNECTING;
        BluetoothDevice device = bleDevice.getDevice();
        BluetoothGatt gatt = null;
        if (device != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // autoConnect false makes this a direct attempt; TRANSPORT_LE, available from
                    // Android M, forces the LE transport for dual-mode devices.
                    gatt = device.connectGatt(context, false, coreCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    gatt = device.connectGatt(context, false, coreCallback);
                }
            } catch (SecurityException e) {
                BleLogger.logError("connect not permitted: " + e.getMessage());
            }
        }
        // A fresh connection is made even when gatt is null, so getGatt then returns null and the
        // callback stays reachable.
        connection = new BleConnection(callback, gatt, 0);
        connection.setDevice(bleDevice);
        if (gatt == null) {
            final BleGattCallback cb = callback;
            // A null gatt fails at once through runOnMain, synchronously when already on the main
            // thread. It does not use up a retry.
            state = BleConnectState.CONNECT_FAILURE;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onConnectFail(new OtherException("GATT connect exception occurred!"));
                    }
                }
            });
            return null;
        }
        // Any older timeout is removed first, so only one is pending. For example, an
        // operateTimeout of 5000 gives a connect timeout of 10000 ms.
        mainHandler.removeCallbacks(connectTimeout);
        mainHandler.postDelayed(connectTimeout, Math.max(operateTimeout, 10000L));
        return gatt;
    }

    /**
     * Closes the link on the app's request; a connected device then reports onDisConnected with
     * isActiveDisConnected true.
     */
    public synchronized void disconnect() {
        // The flag is set first, so any retry runnable already posted sees it and does not reopen
        // the link.
        activeDisconnect = true;
        mainHandler.removeCallbacks(connectTimeout);
        BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            state = BleConnectState.CONNECT_IDLE;
            return;
        }
        if (state != BleConnectState.CONNECT_CONNECTED) {
            // No link yet: nothing will report back, so the attempt simply ends here.
            closeGatt(gatt);
            // The link is not connected, so onDisConnected is never called in this case.
            state = BleConnectState.CONNECT_IDLE;
            return;
        }
        try {
            // The state stays CONNECT_CONNECTED until the stack reports the disconnect; onLinkLost
            // then closes the gatt and notifies the callback.
            gatt.disconnect();
        } catch (SecurityException e) {
            BleLogger.logError("disconnect not permitted: " + e.getMessage());
            closeGatt(gatt);
        }
    }

    /**
     * Drops the link and every pending operation without reporting anything.
     */
    public synchronized void destroy() {
        BluetoothGatt gatt = getGatt();
        activeDisconnect = true;
        // A null token removes every posted runnable: the connect timeout, pending retries,
        // operation timeouts and stack events not yet handled.
        mainHandler.removeCallbacksAndMessages(null);
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException ignore) {
            }
            closeGatt(gatt);
        }
        if (connection != null) {
            connection.setConnected(false);
        }
        state = BleConnectState.CONNECT_IDLE;
        // Pending operations are dropped without calling their fail methods, so their callbacks
        // never hear back.
        queue.clear();
        current = null;
        notifyCallbacks.clear();
    }

    private void closeGatt(BluetoothGatt gatt) {
        try {
            gatt.close();
        } catch (SecurityException ignore) {
        }
    }

    /**
     * This path is shared by the connect timeout, GATT errors while connecting and a failed
     * service discovery.
     */
    private void onConnectAttemptFailed(final BleException exception) {
        mainHandler.removeCallbacks(connectTimeout);
        BluetoothGatt gatt = getGatt();
        if (gatt != null) {
            // The gatt is closed before any retry; the retry's new connection then makes later
            // events from this gatt fail the identity check.
            closeGatt(gatt);
        }
        final BleGattCallback callback = connection == null ? null : connection.getCallback();
        // With a reconnectCount of 2, the first failure sets retries to 1, the second to 2, and
        // the third reaches onConnectFail.
        if (!activeDisconnect && retries < reconnectCount) {
            retries++;
            BleLogger.logInfo("connect retry " + retries + "/" + reconnectCount);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again because disconnect may have been called between
                    // posting the retry and running it.
                    if (!activeDisconnect) {
                        // The retry keeps the same callback, and onStartConnect is not called
                        // again.
                        openGatt(callback);
                    }
                }
            }, RECONNECT_DELAY);
            return;
        }
        state = BleConnectState.CONNECT_FAILURE;
        if (callback != null) {
            callback.onConnectFail(exception);
        }
    }

    private void onLinkLost(BluetoothGatt gatt, int status) {
        // Only called from the CONNECT_CONNECTED state.
        state = BleConnectState.CONNECT_DISCONNECT;
        if (connection != null) {
            connection.setConnected(false);
        }
        closeGatt(gatt);
        // The in-flight operation and every queued one fail with the same exception before
        // onDisConnected is called.
        failPending(new OtherException("device disconnected"));
        notifyCallbacks.clear();
        BleGattCallback callback = connection == null ? null : connection.getCallback();
        // The instance leaves the manager before the callback runs.
        BleManager.getInstance().removeConnection(this);
        if (callback != null) {
            callback.onDisConnected(activeDisconnect, bleDevice, gatt, status);
        }
    }

    //-----------------------------operations-----------------------------------

    public void read(String serviceUuid, String characteristicUuid, final BleReadCallback callback) {
        // Completed by onCharacteristicRead, which is matched on the READ type and the
        // characteristic UUID.
        enqueue(new Operation(Operation.READ, serviceUuid, characteristicUuid) {
            @Override
            BleException start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Any error returned here is passed to fail by next, which then tries the
                // following operation.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                    return new OtherException("this characteristic not support read!");
                }
                return gatt.readCharacteristic(characteristic) ? null
                        : new OtherException("gatt readCharacteristic fail");
            }

            @Override
            void succeed(int status, byte[] value) {
                if (callback != null) {
                    callback.onReadSuccess(value);
                }
            }

            @Override
            void fail(BleException exception) {
                if (callback != null) {
                    callback.onReadFailure(exception);
                }
            }
        });
    }

    public void write(String serviceUuid, String characteristicUuid, final byte[] data,
                      final BleResponseCallback callback) {
        enqueue(new Operation(Operation.WRITE, serviceUuid, characteristicUuid) {
            @Override
            @SuppressWarnings("deprecation")
            BleException start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                int properties = characteristic.getProperties();
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                    return new OtherException("this characteristic not support write!");
                }
                if (data == null) {
                    return new OtherException("the data to be written is empty");
                }
                // Write with response is chosen whenever the characteristic supports it.
                // No-response is used only when PROPERTY_WRITE is absent.
                int writeType = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                        ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
                boolean sent;
                // On API 33 and later, writeCharacteristic returns a status code. Older versions
                // store the value on the characteristic and then write it.
                if (Build.VERSION.SDK_INT >= 33) {
                    sent = gatt.writeCharacteristic(characteristic, data, writeType) == BluetoothGatt.GATT_SUCCESS;
                } else {
                    characteristic.setWriteType(writeType);
                    sent = characteristic.setValue(data) && gatt.writeCharacteristic(characteristic);
                }
                return sent ? null : new OtherException("gatt writeCharacteristic fail");
            }

            @Override
            void succeed(int status, byte[] value) {
                if (callback != null) {
                    // data cannot be null here, because start rejects null data before anything is
                    // sent.
                    callback.onWriteSuccess(status, data.length, data);
                }
            }

            @Override
            void fail(BleException exception) {
                if (callback != null) {
                    callback.onWriteFailure(exception);
                }
            }
        });
    }

    /**
     * Subscribes to indications; the callback then receives each value the device sends.
     */
    public void indicate(String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        // Completed by onDescriptorWrite for this characteristic. A later indicate on the same
        // UUID replaces the stored listener.
        enqueue(new Operation(Operation.DESCRIPTOR, serviceUuid, characteristicUuid) {
            @Override
            BleException start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
                    return new OtherException("this characteristic not support indicate!");
                }
                if (!gatt.setCharacteristicNotification(characteristic, true)) {
                    return new OtherException("gatt setCharacteristicNotification fail");
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    return new OtherException("descriptor equals null");
                }
                // The listener is registered before the descriptor write, so values that arrive
                // right after enabling reach it. fail removes it again.
                notifyCallbacks.put(characteristic.getUuid(), callback);
                return writeDescriptor(gatt, descriptor, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE) ? null
                        : new OtherException("gatt writeDescriptor fail");
            }

            @Override
            void succeed(int status, byte[] value) {
                if (callback != null) {
                    callback.onIndicateSuccess();
                }
            }

            @Override
            void fail(BleException exception) {
                // The listener is removed by the parsed UUID string; an unparsable string gives
                // null, and nothing is removed.
                notifyCallbacks.remove(uuidOrNull(characteristicUuid));
                if (callback != null) {
                    callback.onIndicateFailure(exception);
                }
            }
        });
    }

    /**
     * Unsubscribes from indications; false when the characteristic is unknown or the link is down.
     */
    public boolean stopIndicate(String serviceUuid, String characteristicUuid) {
        // This runs on the caller's thread. Only the descriptor write goes through the queue.
        final BluetoothGatt gatt = getGatt();
        UUID charUuid = uuidOrNull(characteristicUuid);
        if (charUuid != null) {
            // The listener is removed first, so no further values are delivered even if the rest
            // of the method returns false.
            notifyCallbacks.remove(charUuid);
        }
        if (gatt == null || !isConnected()) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        boolean success;
        try {
            // Local delivery is switched off right away; the device side is switched off by the
            // queued descriptor write.
            success = gatt.setCharacteristicNotification(characteristic, false);
        } catch (SecurityException e) {
            return false;
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (success && descriptor != null) {
            // Failures of the descriptor write are only logged, and success is silent.
            enqueue(new Operation(Operation.DESCRIPTOR, serviceUuid, characteristicUuid) {
                @Override
                BleException start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    return writeDescriptor(gatt, descriptor, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) ? null
                            : new OtherException("gatt writeDescriptor fail");
                }

                @Override
                void succeed(int status, byte[] value) {
                }

                @Override
                void fail(BleException exception) {
                    BleLogger.logWarn("stop indicate: " + exception.getDescription());
                }
            });
        }
        // Returns the result of setCharacteristicNotification; the later outcome of the descriptor
        // write does not affect it.
        return success;
    }

    public void setMtu(final int mtu, final BleMtuCallback callback) {
        // MTU requests carry no characteristic, so next skips the lookup and complete matches them
        // by type alone.
        enqueue(new Operation(Operation.MTU, null, null) {
            @Override
            BleException start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The bounds are inclusive; for example, 517 is rejected before any request is
                // sent.
                if (mtu > 512 || mtu < 23) {
                    return new OtherException("requiredMtu should be in 23..512");
                }
                return gatt.requestMtu(mtu) ? null : new OtherException("gatt requestMtu fail");
            }

            // Here the code is the MTU from onMtuChanged, not a status.
            @Override
            void succeed(int mtu, byte[] value) {
                if (callback != null) {
                    callback.onMtuChanged(mtu);
                }
            }

            @Override
            void fail(BleException exception) {
                if (callback != null) {
                    callback.onSetMTUFailure(exception);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static boolean writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value) {
        // On API 33 and later, writeDescriptor takes the value and returns a status code. Older
        // versions set the value on the descriptor first.
        if (Build.VERSION.SDK_INT >= 33) {
            return gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
        }
        return descriptor.setValue(value) && gatt.writeDescriptor(descriptor);
    }

    /**
     * Null and malformed strings both yield null, so callers treat a bad UUID as not found.
     */
    private static UUID uuidOrNull(String uuid) {
        if (uuid == null) {
            return null;
        }
        try {
            return UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, String serviceUuid,
                                                                  String characteristicUuid) {
        UUID service = uuidOrNull(serviceUuid);
        UUID characteristic = uuidOrNull(characteristicUuid);
        if (service == null || characteristic == null) {
            return null;
        }
        // A null service or characteristic from the stack makes the method return null, which next
        // reports as an unsupported characteristic.
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    private void enqueue(final Operation operation) {
        // The queue and current are changed only on the main thread. The operation starts at once
        // when none is in flight.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                queue.add(operation);
                if (current == null) {
                    next();
                }
            }
        });
    }

    /**
     * Starts the next queued operation; runs on the main thread.
     */
    private void next() {
        // The loop keeps going until one operation is in flight or the queue is empty. Operations
        // that cannot start are failed one by one.
        while (current == null && !queue.isEmpty()) {
            final Operation operation = queue.poll();
            BluetoothGatt gatt = getGatt();
            BleException error;
            // While the link is down, every queued operation fails with this error in turn.
            if (gatt == null || !isConnected()) {
                error = new OtherException("device is not connected");
            } else {
                BluetoothGattCharacteristic characteristic = null;
                error = null;
                if (operation.type != Operation.MTU) {
                    characteristic = findCharacteristic(gatt, operation.serviceUuid, operation.characteristicUuid);
                    if (characteristic == null) {
                        error = new OtherException("this characteristic not support!");
                    }
                }
                if (error == null) {
                    current = operation;
                    // The resolved UUID is stored so that complete can match the stack's answer to
                    // this operation.
                    operation.characteristic = characteristic == null ? null : characteristic.getUuid();
                    // The timeout is posted before start and removed again if start returns an
                    // error.
                    mainHandler.postDelayed(operation.timeout, operateTimeout);
                    try {
                        error = operation.start(gatt, characteristic);
                    } catch (SecurityException e) {
                        error = new OtherException("not permitted: " + e.getMessage());
                    }
                    if (error != null) {
                        mainHandler.removeCallbacks(operation.timeout);
                        current = null;
                    }
                }
            }
            if (error != null) {
                // current is null at this point, so an operation enqueued from inside fail starts
                // right away through the nested next call.
                operation.fail(error);
            }
        }
    }

    /**
     * Ends the current operation when it is the one the stack answered.
     */
    private void complete(int type, UUID characteristic, int status, byte[] value, int mtu) {
        Operation operation = current;
        // Answers that do not fit the in-flight operation are ignored. For example, when current
        // is a write on characteristic A, a late read answer or a write answer for B is dropped.
        if (operation == null || operation.type != type
                || (characteristic != null && !characteristic.equals(operation.characteristic))) {
            return;
        }
        mainHandler.removeCallbacks(operation.timeout);
        current = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A non-success status becomes a GattException; a success passes the MTU for MTU
            // requests and the status otherwise.
            operation.succeed(type == Operation.MTU ? mtu : status, value);
        } else {
            operation.fail(new GattException(status));
        }
        // The next request starts only after this operation's callback has returned.
        next();
    }

    private void failPending(BleException exception) {
        Operation operation = current;
        // current is cleared before fail runs, so a late stack answer or timeout for it is
        // ignored.
        current = null;
        if (operation != null) {
            mainHandler.removeCallbacks(operation.timeout);
            operation.fail(exception);
        }
        while (!queue.isEmpty()) {
            queue.poll().fail(exception);
        }
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline on the main thread; from any other thread it is posted, so the work happens
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void onCharacteristicValue(UUID characteristic, byte[] value) {
        // Values for characteristics with no registered listener are dropped.
        BleNotifyCallback callback = notifyCallbacks.get(characteristic);
        if (callback != null) {
            callback.onCharacteristicChanged(value);
        }
    }

    /**
     * One queued GATT request.
     */
    private abstract class Operation {
        /**
         * Type codes that complete compares with the stack callback; DESCRIPTOR serves both
         * indicate and stopIndicate.
         */
        static final int READ = 1;
        static final int WRITE = 2;
        static final int DESCRIPTOR = 3;
        static final int MTU = 4;

        final int type;
        final String serviceUuid;
        final String characteristicUuid;
        /**
         * Filled in by next when the operation starts; it stays null for MTU requests.
         */
        UUID characteristic;

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // The timeout acts only while this operation is still current. A completed
                // operation has already removed its timeout, so this check guards against a late
                // run.
                if (current == Operation.this) {
                    current = null;
                    fail(new TimeoutException());
                    next();
                }
            }
        };

        Operation(int type, String serviceUuid, String characteristicUuid) {
            this.type = type;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
        }

        /**
         * Sends the request; returns the error when it could not be sent.
         */
        abstract BleException start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        /**
         * @param code the GATT status, or the new MTU for an MTU request
         */
        abstract void succeed(int code, byte[] value);

        /**
         * Called either before start, when the device is not connected or the characteristic is
         * not found, or after it, on an error status, a timeout or a lost link.
         */
        abstract void fail(BleException exception);
    }

    //-----------------------------stack callbacks-----------------------------------

    /**
     * Stack callbacks arrive on a binder thread; each is handed to the main thread.
     */
    private final BluetoothGattCallback coreCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Events from a gatt other than the current connection's, such as one from an
                    // earlier attempt, are ignored.
                    if (connection == null || gatt != connection.getGatt()) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        // A connect event that arrives while the state is not connecting, for
                        // example after disconnect reset it to idle, is ignored.
                        if (state != BleConnectState.CONNECT_CONNECTING) {
                            return;
                        }
                        boolean started;
                        try {
                            // The link counts as connected only after discovery, so
                            // onServicesDiscovered is where success is reported.
                            started = gatt.discoverServices();
                        } catch (SecurityException e) {
                            started = false;
                        }
                        if (!started) {
                            onConnectAttemptFailed(new OtherException("GATT discover services exception occurred!"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED
                            || status != BluetoothGatt.GATT_SUCCESS) {
                        if (state == BleConnectState.CONNECT_CONNECTING) {
                            onConnectAttemptFailed(new GattException(status));
                        } else if (state == BleConnectState.CONNECT_CONNECTED) {
                            onLinkLost(gatt, status);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Discovery results count only for the current gatt and while an attempt is
                    // still connecting.
                    if (connection == null || gatt != connection.getGatt()
                            || state != BleConnectState.CONNECT_CONNECTING) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        onConnectAttemptFailed(new GattException(status));
                        return;
                    }
                    mainHandler.removeCallbacks(connectTimeout);
                    state = BleConnectState.CONNECT_CONNECTED;
                    connection.setConnected(true);
                    // Cleared because any earlier disconnect request no longer applies to this new
                    // link.
                    activeDisconnect = false;
                    BleLogger.logInfo("connected " + bleDevice);
                    BleGattCallback callback = connection.getCallback();
                    if (callback != null) {
                        callback.onConnectSuccess(bleDevice, gatt, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            // The Android 13 variant hands the value in directly.
            deliver(Operation.READ, characteristic.getUuid(), status, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Called by the stack before Android 13 only; later versions call the variant above.
            deliver(Operation.READ, characteristic.getUuid(), status, characteristic.getValue());
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is forwarded, but write callbacks report the caller's data rather than
            // this value.
            deliver(Operation.WRITE, characteristic.getUuid(), status, characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Descriptor answers are matched through their parent characteristic's UUID.
            deliver(Operation.DESCRIPTOR, descriptor.getCharacteristic().getUuid(), status, null);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The negotiated MTU goes through to complete, which passes it to succeed.
            deliver(Operation.MTU, null, status, null, mtu);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            changed(characteristic.getUuid(), value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Called by the stack before Android 13 only.
            changed(characteristic.getUuid(), characteristic.getValue());
        }

        private void deliver(int type, UUID characteristic, int status, byte[] value) {
            deliver(type, characteristic, status, value, 0);
        }

        private void deliver(final int type, final UUID characteristic, final int status, byte[] value,
                             final int mtu) {
            // The bytes are copied on the callback thread, so the main thread gets the value as it
            // was when the callback fired.
            final byte[] copy = value == null ? null : value.clone();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    complete(type, characteristic, status, copy, mtu);
                }
            });
        }

        private void changed(final UUID characteristic, byte[] value) {
            // Indication values are copied the same way before being handed to
            // onCharacteristicValue on the main thread.
            final byte[] copy = value == null ? null : value.clone();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicValue(characteristic, copy);
                }
            });
        }
    };
}

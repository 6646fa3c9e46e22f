/*
 * Keeps one Bluetooth LE link to a measuring instrument and turns each indication it sends into a
 * filled InstrumentUploadParam for registered listeners. connectOrScan either reconnects to the
 * device restored from preferences or scans, and during a scan the first new device is connected
 * to. Setup is a strict callback chain: connect success, MTU request, indication enabled. Each
 * indication then starts a second chain that gets the 0B/0C/0E config values (from preferences, or
 * by write-then-read on the device and caching them), then reads temperature, humidity and ps data
 * before dispatching. Each step is issued only from the previous step's success callback, so one
 * BLE operation is pending at a time, and the device, gatt, uploadParam and config fields are the
 * state those callbacks share.
 */
package com.fendavik.makeover.makeupskininstrument.connector;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupskininstrument.bean.InstrumentUploadParam;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.BleManager;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleMtuCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleNotifyCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleResponseCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleScanCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.config.BleConfig;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils.BleDataUtils;
import com.fendavik.makeover.makeupskininstrument.util.DeviceUtils;
import com.fendavik.makeover.makeupskininstrument.util.ParcelUtils;
import com.fendavik.makeover.makeupskininstrument.util.Prefs;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton that connects to the skin instrument over BLE and reads its data.
 */
@TargetApi(18)
public class SkinInstrumentConnector {

    /**
     * Holder idiom: the instance, and with it the constructor's preference load and BleManager
     * setup, is created once, the first time getInstance touches this class.
     */
    private static class InstanceHolder {
        private static final SkinInstrumentConnector instance = new SkinInstrumentConnector();
    }

    /**
     * Set twice: from connect's return value in autoConnect, then from onConnectSuccess. Read by
     * getGatt and closed by refreshGatt.
     */
    private BluetoothGatt gatt;

    /**
     * target device
     */
    private BleDevice device;

    /**
     * target mac
     */
    private String targetMac;

    /**
     * is scanning states ?
     */
    private boolean scanning;

    /**
     * is connecting states ?
     */
    private boolean connecting;

    /**
     * is indicate ready ?
     */
    private boolean indicateReady;

    /**
     * serial data listeners
     */
    private List<DataListener> dataListeners = new ArrayList<>();

    /**
     * connection state listeners
     */
    private List<StateListener> stateListeners = new ArrayList<>();

    /**
     * device scan listeners
     */
    private List<DeviceListener> deviceListeners = new ArrayList<>();


    /**
     * devices found while scanning
     */
    private List<BleDevice> foundDevices = new ArrayList<>();

    /**
     * device upload data model
     */
    private InstrumentUploadParam uploadParam;

    /**
     * Filled one by one by the readConfig0B, readConfig0C and readConfig0E chain, then persisted
     * by saveConfigs. They are copied into uploadParam only through applyConfig.
     */
    private String config0B, config0C, config0E;

    /**
     * gatt connect callback
     */
    private BleGattCallback gattCallback = new BleGattCallback() {
        // StateListener.onReady fires when a connect attempt begins, not when the link is usable.
        @Override
        public void onStartConnect() {
            notifyReady();
        }

        @Override
        public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
            // Listeners get onConnecting once the link is up, before the MTU and indication steps
            // have run.
            notifyConnecting();
            //连接成功后，保存device信息
            if (SkinInstrumentConnector.this.device == null
                    || !SkinInstrumentConnector.this.device.getMac().equalsIgnoreCase(device.getMac())) {
                saveDevice(device);
            }
            SkinInstrumentConnector.this.device = device;
            // gatt is kept for refreshGatt. The MTU request that follows starts the setup chain,
            // which continues in onMtuChanged.
            SkinInstrumentConnector.this.gatt = gatt;
            //连接成功后，设置MTU
            requestMtu(device, 100);
        }

        @Override
        public void onConnectFail(BleException exception) {
            // connecting is set true in autoConnect and cleared here, after failure listeners are
            // told.
            notifyFailed();
            connecting = false;
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // A dropped link reports onFailed to state listeners, then reconnect() stops the
            // indication on the stored device.
            notifyFailed();
            reconnect();
        }
    };


    /**
     * notify callback
     */
    private BleNotifyCallback notifyCallback = new BleNotifyCallback() {

        @Override
        public void onIndicateSuccess() {
            indicateReady = true;
        }

        @Override
        public void onIndicateFailure(BleException exception) {
            Debug.a("", "onIndicateFailure");
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Debug.a("", "onCharacteristicChanged");
            // A fresh uploadParam is made for every indication. The indicated bytes, as a string,
            // become NOTIFY_FROM_SERVER, and loadConfig drives the rest of the read chain that
            // fills this object.
            uploadParam = new InstrumentUploadParam();
            uploadParam.setNOTIFY_FROM_SERVER(BleDataUtils.bytesToString(data));
            loadConfig();
        }
    };


    private BleScanCallback scanCallback = new BleScanCallback() {

        @Override
        public void onScanning(BleDevice device) {
            //Devices found one by one
            onDeviceFound(device);
        }

        @Override
        public void onScanFinished(List<BleDevice> devices) {
            //do nothing
        }

        @Override
        public void onScanStarted(boolean success) {
            // foundDevices is emptied at every scan start, so containsDevice removes duplicates
            // only within one scan.
            foundDevices.clear();
        }

        @Override
        public void onLeScan(BleDevice bleDevice) {
            super.onLeScan(bleDevice);
        }
    };


    /**
     * privare constructor for singleton
     */
    private SkinInstrumentConnector() {
        // The restored device, if any, lets connectOrScan skip scanning. init then configures
        // BleManager before any scan or connect.
        loadSavedDevice();
        init();
    }

    /**
     * init remote connection state
     */
    private void notifyReady() {
        // Index loops over the live lists. The add and remove methods below change these same
        // lists.
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onReady();
        }
    }

    /**
     * failed remote connection state
     */
    private void notifyFailed() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onFailed();
        }
    }

    /**
     * read device info
     */
    private BleDevice loadSavedDevice() {
        // Reads the value saveDevice wrote under the same key: a Base64 string of the marshalled
        // Parcel. With no saved value, device stays null and connectOrScan will scan.
        String tDevice = Prefs.getString("ble_deviceInfo", null);
        if (tDevice == null) {
            return null;
        }
        //恢复设备信息
        Parcel parcel = ParcelUtils.unmarshall(Base64.decode(tDevice, Base64.DEFAULT));
        // The field is set as a side effect. The constructor ignores the returned value.
        device = BleDevice.CREATOR.createFromParcel(parcel);
        return device;
    }

    public static SkinInstrumentConnector getInstance() {
        return InstanceHolder.instance;
    }


    //-----------------------------Connect Process Begin-----------------------------------

    /**
     * dispatch device data
     */
    private void dispatchData(InstrumentUploadParam param) {
        // Called only from readPsData's success, so listeners get a param whose config,
        // temperature, humidity and ps data have all been set.
        for (int i = 0; i < dataListeners.size(); i++) {
            dataListeners.get(i).onData(param);
        }
    }


    /**
     * The negotiated size passed to onMtuChanged is not used. Any successful change moves on to
     * enabling the indication. On failure, state listeners get onFailed and setup stops.
     */
    private void requestMtu(BleDevice bleDevice, int maxMtu) {
        Debug.a("", "");
        BleManager.getInstance().setMtu(bleDevice, maxMtu, new BleMtuCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                requestIndicate();
            }

            @Override
            public void onSetMTUFailure(BleException exception) {
                Debug.a("", "onSetMTUFailure" + exception.getDescription());
                notifyFailed();
            }
        });
    }

    private void enableNotify(BleDevice bleDevice, String rootFoodServiceUUID, String serialDataUUID) {
        // Indications are delivered to notifyCallback, and each one starts a full read cycle in
        // onCharacteristicChanged.
        BleManager.getInstance().indicate(bleDevice, rootFoodServiceUUID, serialDataUUID, notifyCallback);
    }

    /**
     * 设置设备参数
     */
    private void applyConfig(String config0B, String config0C, String config0E) {
        // Reached from loadConfig with cached values or from readConfig0E with fresh ones.
        // uploadParam must already exist, which onCharacteristicChanged ensures.
        uploadParam.setCONFIG_INDEX_0B(config0B);
        uploadParam.setCONFIG_INDEX_0C(config0C);
        uploadParam.setCONFIG_INDEX_0E(config0E);
        readTemperature();
    }

    private void onDeviceFound(BleDevice bleDevice) {
        // The MAC is the key for de-duplication and connecting, so devices without one are
        // ignored.
        if (bleDevice == null || bleDevice.getMac() == null) {
            return;
        }
        {
            //checked this device ever found
            boolean exist = containsDevice(bleDevice);
            // Only the first report of a MAC per scan goes on. Later reports of the same device
            // return here.
            if (exist) {
                return;
            }
            foundDevices.add(bleDevice);
        }

        //auto connect this device if need scan
        if (scanning) {
            // While scanning is set (from startScanAsync), the first new device ends the scan and
            // is connected to. Otherwise it is only reported to device listeners.
            stopScan();
            autoConnect(bleDevice);
        } else {
            notifyDeviceFound(bleDevice);
        }
    }

    private boolean containsDevice(BleDevice bleDevice) {
        for (int i = 0; i < foundDevices.size(); i++) {
            // Case-sensitive MAC match, unlike the case-insensitive check in onConnectSuccess.
            if (bleDevice.getMac().equals(foundDevices.get(i).getMac())) {
                return true;
            }
        }
        return false;
    }

    private void notifyDeviceFound(BleDevice bleDevice) {
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onDeviceFound(bleDevice);
        }
    }

    /**
     * 保存设备信息
     */
    private void saveDevice(BleDevice bleDevice) {
        // Writes the same key and encoding that loadSavedDevice reads back, so the device survives
        // restarts.
        device = bleDevice;
        // 持久化保存
        Prefs.putString("ble_deviceInfo", Base64.encodeToString(ParcelUtils.marshall(device), Base64.DEFAULT));
    }

    /**
     * lib初始化
     */
    private void init() {
        // Initialises the library with the application context. Later BleManager calls in this
        // class run after this.
        BleManager.getInstance()
                .init(BaseApplication.getApplication());

        // Up to 7 reconnect attempts, and 15000 ms (15 s) per BLE operation before it times out.
        BleManager.getInstance()
                .enableLog(false)
                .setReconnectCount(7)
                .setOperateTimeout(15000);

        UUID[] serviceUuids = {UUID.fromString("".toLowerCase())};
        // Scans filter on the service UUIDs set here and stop after 200000 ms, about 3 minutes 20
        // seconds.
        BleConfig bleConfig = new BleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setScanTimeout(200000L)
                .build();
        BleManager.getInstance().setScanConfig(bleConfig);
    }

    /**
     * request indicate
     */
    private void requestIndicate() {
        // Uses the device stored by onConnectSuccess, which is the one just connected.
        Debug.a("", "startIndicate");
        enableNotify(device, "", "");
    }


    private void reconnect() {
        // Stops the indication on the stored device. Runs on disconnect and during release.
        BleManager.getInstance()
                .stopIndicate(device, "", "");
    }

    /**
     * load 0b,0c,0e
     */
    private void loadConfig() {
        // Device reads are skipped only when all three cached values exist. If 0B and 0C are saved
        // but 0E is null, all three are read from the device again. Once saveConfigs has run,
        // later cycles use the cache.
        String localConfig0B = Prefs.getString("CONFIG_INDEX_0B", null);
        String localConfig0C = Prefs.getString("CONFIG_INDEX_0C", null);
        String localConfig0E = Prefs.getString("CONFIG_INDEX_0E", null);
        if (localConfig0B != null && localConfig0C != null && localConfig0E != null) {
            applyConfig(localConfig0B, localConfig0C, localConfig0E);
        } else {
            readConfigStart();
        }
    }

    /**
     * read device temperature
     */
    private void readTemperature() {
        // First measurement step. A read failure reports onError to data listeners and ends the
        // cycle. Success stores the value and moves on to humidity.
        BleManager.getInstance()
                .read(device,
                        "",
                        "",
                        new BleReadCallback() {
                            @Override
                            public void onReadFailure(BleException exception) {
                                notifyError();
                            }

                            @Override
                            public void onReadSuccess(byte[] data) {
                                uploadParam.setTEMPERATURE(BleDataUtils.bytesToString(data));
                                readHumidity();
                            }
                        });
    }

    /**
     * read device humidity
     */
    private void readHumidity() {
        // Second step. On success it goes on to the ps data read. On failure the cycle ends with
        // onError.
        BleManager.getInstance()
                .read(device,
                        "",
                        "",
                        new BleReadCallback() {
                            @Override
                            public void onReadFailure(BleException exception) {
                                notifyError();
                            }

                            @Override
                            public void onReadSuccess(byte[] data) {
                                uploadParam.setHUMIDITY(BleDataUtils.bytesToString(data));
                                readPsData();
                            }
                        });
    }

    /**
     * read device ps data
     */
    private void readPsData() {
        // Last step. Its success hands the completed uploadParam to every data listener.
        BleManager.getInstance()
                .read(device,
                        "",
                        "",
                        new BleReadCallback() {
                            @Override
                            public void onReadFailure(BleException exception) {
                                notifyError();
                            }

                            @Override
                            public void onReadSuccess(byte[] data) {
                                uploadParam.setPS_DATA(BleDataUtils.bytesToString(data));
                                dispatchData(uploadParam);
                            }
                        });
    }

    /**
     * read device config info
     */
    private void readConfigStart() {
        // Entry to the device config sequence: 0B, then 0C, then readConfigIndexes, then 0E.
        readConfig0B();
    }

    /**
     * read 0B
     */
    private void readConfig0B() {
        // A command write must succeed before the 0B value is read back. Either failure ends the
        // cycle with onError.
        BleManager.getInstance()
                .write(device,
                        "",
                        "",
                        BleDataUtils.stringToBytes(""),
                        new BleResponseCallback() {
                            @Override
                            public void onWriteSuccess(int code, int length, byte[] data) {
                                BleManager.getInstance()
                                        .read(device,
                                                "",
                                                "",
                                                new BleReadCallback() {
                                                    @Override
                                                    public void onReadFailure(BleException exception) {
                                                        notifyError();
                                                    }

                                                    @Override
                                                    public void onReadSuccess(byte[] data) {
                                                        config0B = BleDataUtils.bytesToString(data);
                                                        readConfig0C();
                                                    }
                                                });
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                notifyError();
                            }
                        });
    }

    /**
     * read 0C
     */
    private void readConfig0C() {
        // Same write-then-read pattern for 0C. Success continues with the two command writes in
        // readConfigIndexes.
        BleManager.getInstance()
                .write(device,
                        "",
                        "",
                        BleDataUtils.stringToBytes(""),
                        new BleResponseCallback() {
                            @Override
                            public void onWriteSuccess(int code, int length, byte[] data) {
                                BleManager.getInstance()
                                        .read(device,
                                                "",
                                                "",
                                                new BleReadCallback() {
                                                    @Override
                                                    public void onReadFailure(BleException exception) {
                                                        notifyError();
                                                    }

                                                    @Override
                                                    public void onReadSuccess(byte[] data) {
                                                        config0C = BleDataUtils.bytesToString(data);
                                                        readConfigIndexes();
                                                    }
                                                });
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                notifyError();
                            }
                        });
    }

    /**
     * save config local
     */
    private void saveConfigs() {
        // Written under the keys loadConfig checks, so later indications skip the device config
        // reads.
        Prefs.putString("CONFIG_INDEX_0B", config0B);
        Prefs.putString("CONFIG_INDEX_0C", config0C);
        Prefs.putString("CONFIG_INDEX_0E", config0E);
    }

    /**
     * read 0E
     */
    private void readConfig0E() {
        // Plain read with no write before it. The two writes in readConfigIndexes come first.
        BleManager.getInstance()
                .read(device,
                        "",
                        "",
                        new BleReadCallback() {
                            @Override
                            public void onReadFailure(BleException exception) {
                                notifyError();
                            }

                            @Override
                            public void onReadSuccess(byte[] data) {
                                config0E = BleDataUtils.bytesToString(data);
                                // Cached before being applied, so later cycles find all three
                                // values even if this cycle fails further on.
                                saveConfigs();
                                applyConfig(config0B, config0C, config0E);
                            }
                        });
    }

    /**
     * send two config commands, then read 0E
     */
    private void readConfigIndexes() {
        // The second write is issued only from the first write's success, and the 0E read only
        // from the second's. A failure at any point reports onError.
        BleManager.getInstance()
                .write(device,
                        "",
                        "",
                        BleDataUtils.stringToBytes(""),
                        new BleResponseCallback() {
                            @Override
                            public void onWriteSuccess(int code, int length, byte[] data) {
                                BleManager.getInstance()
                                        .write(device,
                                                "",
                                                "",
                                                BleDataUtils.stringToBytes(""),
                                                new BleResponseCallback() {
                                                    @Override
                                                    public void onWriteSuccess(int code, int length, byte[] data) {
                                                        readConfig0E();
                                                    }

                                                    @Override
                                                    public void onWriteFailure(BleException exception) {
                                                        notifyError();
                                                    }
                                                });
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                notifyError();
                            }
                        });
    }

    private void startScanAsync() {
        // Set before the background task runs, so onDeviceFound sees it as true for the first
        // device reported.
        this.scanning = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The scan is started from ThreadUtils' executor, not from the caller's thread.
                registerScanCallback();
            }
        });
    }

    private void stopScanAsync() {
        // Cleared first, so a device still reported before the cancel takes effect goes to device
        // listeners instead of being auto-connected.
        this.scanning = false;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        });
    }


    private void registerScanCallback() {
        BleManager.getInstance().scan(scanCallback);
    }

    //-----------------------------Connect Process End-----------------------------------

    /**
     * error
     */
    private void notifyError() {
        // Failures in the read chain go to data listeners. Connection failures go to state
        // listeners instead.
        for (int i = 0; i < dataListeners.size(); i++) {
            dataListeners.get(i).onError();
        }
    }

    /**
     * connecting
     */
    private void notifyConnecting() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onConnecting();
        }
    }


    /**
     * onData receives the param once all reads of a cycle succeed. onError is called once, for the
     * first read or write that fails in that cycle.
     */
    public interface DataListener {

        /**
         * data listener
         */
        void onData(InstrumentUploadParam data);

        /**
         * error
         */
        void onError();
    }

    /**
     * Called only for devices found while scanning is false.
     */
    public interface DeviceListener {
        /**
         * device found listener
         */
        void onDeviceFound(BleDevice bleDevice);
    }

    /**
     * onReady fires when a connect starts. onConnecting fires after connect success. onFailed
     * fires on connect failure, disconnect or MTU failure.
     */
    public interface StateListener {
        /**
         * ready listener
         */
        void onReady();

        /**
         * failed listener
         */
        void onFailed();

        /**
         * connecting
         */
        void onConnecting();
    }

    /**
     * After delay milliseconds, via DeviceUtils.postDelayed, scanning is cleared and the scan
     * cancelled.
     */
    public void stopScanAfter(long delay) {
        DeviceUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScanAsync();
            }
        }, delay);
    }

    /**
     * Repeat adds are ignored (contains uses equals), so each listener is notified once per event.
     */
    public void addStateListener(@NonNull StateListener stateListener) {
        if (stateListeners.contains(stateListener)) {
            return;
        }
        stateListeners.add(stateListener);
    }

    public void addDataListener(@NonNull DataListener dataListener) {
        if (dataListeners.contains(dataListener)) {
            return;
        }
        dataListeners.add(dataListener);
    }

    public void addDeviceListener(@NonNull DeviceListener deviceListener) {
        if (deviceListeners.contains(deviceListener)) {
            return;
        }
        deviceListeners.add(deviceListener);
    }

    /**
     * Null gives false without asking BleManager.
     */
    public boolean checkDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return false;
        }
        return BleManager.getInstance().isConnected(bleDevice);
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void removeStateListener(@NonNull StateListener stateListener) {
        stateListeners.remove(stateListener);
    }

    public void removeDataListener(@NonNull DataListener dataListener) {
        dataListeners.remove(dataListener);
    }

    public void removeDeviceListener(@NonNull DeviceListener deviceListener) {
        deviceListeners.remove(deviceListener);
    }

    /**
     * trying connect gatt
     */
    public void autoConnect(BleDevice bleDevice) {
        // The connect runs 1500 ms later. targetMac and connecting change only when the delayed
        // task runs, not when this method is called.
        Debug.a("", "startAutoConnect");
        DeviceUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                targetMac = bleDevice.getMac();
                connecting = true;
                gatt = BleManager.getInstance().connect(bleDevice, gattCallback);
            }
        }, 1500L);
    }

    /**
     * get target device
     */
    public BleDevice getDevice() {
        return this.device;
    }

    /**
     * is connected states?
     *
     * @return boolean
     */
    public boolean isConnected() {
        // Asks BleManager without a device argument, unlike checkDevice, which checks one given
        // device.
        return BleManager.getInstance().isConnected();
    }

    /**
     * connect or scan
     */
    public void connectOrScan() {
        // With no restored or saved device, it scans and connects to the first new device found.
        // Otherwise it reconnects directly.
        if (device == null) {
            startScanAsync();
        } else {
            autoConnect(device);
        }
    }

    /**
     * cancel scan
     */
    public void stopScan() {
        BleManager.getInstance().cancelScan();
    }

    /**
     * release
     */
    public void release() {
        //停止扫描
        stopScan();
        // Listeners are cleared before the devices are disconnected, so any notify call after this
        // loops over empty lists.
        reconnect();
        //清理所有监听器
        dataListeners.clear();
        stateListeners.clear();
        deviceListeners.clear();
        foundDevices.clear();
        //lib ref clear
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        // Last step: closes and refreshes the gatt kept by this class, which may still be set
        // after the library is destroyed.
        refreshGatt();
    }

    /**
     * Refresh the internal cache of the gatt device
     */
    public boolean refreshGatt() {
        // Returns false when no connection was ever made.
        if (gatt == null) {
            return false;
        }
        boolean isRefreshed = false;
        try {
            //diconnect first
            gatt.disconnect();
            gatt.close();
            //直接刷新缓存，释放gatt对象
            Method mtdRefresh = gatt.getClass().getMethod("refresh");
            if (mtdRefresh != null) {
                isRefreshed = (Boolean) mtdRefresh.invoke(gatt);
                Log.d("refreshDevice", "bool: " + isRefreshed);
            }
        } catch (Exception ignore) {
            // Any reflection or call failure is logged and gives false, so callers only learn
            // whether the refresh succeeded.
            Debug.b("ConnectorHelper", "refreshServices() An exception occured while refreshing device");
            isRefreshed = false;
        }
        return isRefreshed;
    }
}

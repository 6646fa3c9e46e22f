/*
 * Drives the skin instrument's Bluetooth link and its firmware update check under Robolectric. A
 * SkinInstrumentStandIn with a firmware revision and battery level is installed in the
 * application, and BleManager connects to it by address. OtaManager then reads the battery and
 * firmware values through callbacks that put the bytes into AtomicReferences. checkUpdate
 * downloads the firmware archive that the API server names and unzips it into the external cache.
 * waitFor idles the main looper between polls so that posted callbacks can run. A separate test
 * checks how VersionComparator orders versions.
 */
package com.fendavik.makeover.makeupskininstrument.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.fendavik.devices.SkinInstrumentStandIn;
import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.BleManager;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class OtaCheckTest extends AppTestCase {

    /**
     * The same address installs the device and looks it up with getRemoteDevice, so the two must
     * match.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. Every test gets its own server, serving the
        // files under stubs/apiserver-data.
        server = ApiServer.start(0, new File("stubs/apiserver-data"));
        // Code under test reads the API base from this system property, so it must be set before
        // anything calls the API.
        System.setProperty("makeup.api.base", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared first so no later test reaches the stopped server through it.
        System.clearProperty("makeup.api.base");
        server.stop();
    }

    @Test
    public void instrumentAnswersOverBleAndOtaCheckFetchesFirmware() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Firmware v1.0.0 and battery level 76 are the values the two reads must return further
        // down.
        new SkinInstrumentStandIn(MAC, "SkinPen").setFirmwareRevision("v1.0.0").setBatteryLevel(76).install(app);
        // init must run before getBluetoothAdapter is used. The adapter is then switched on
        // through its shadow so connect can proceed.
        BleManager.getInstance().init(app);
        shadowOf(BleManager.getInstance().getBluetoothAdapter()).setEnabled(true);
        BleDevice device = new BleDevice(BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(MAC));
        // The GATT handed to onConnectSuccess is stored here; a non-null value is the signal that
        // the link is up.
        final AtomicReference<BluetoothGatt> link = new AtomicReference<>();
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice d, BluetoothGatt gatt, int status) {
                link.set(gatt);
            }

            @Override
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt gatt, int status) {
            }
        });
        waitFor(() -> link.get() != null);

        final AtomicReference<byte[]> battery = new AtomicReference<>();
        OtaManager.getInstance().readBatteryLevel(device, new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                battery.set(data);
            }

            @Override
            public void onReadFailure(BleException exception) {
            }
        });
        waitFor(() -> battery.get() != null);
        // The battery reply holds the level in its first byte, here 76.
        assertEquals(76, battery.get()[0]);

        final AtomicReference<byte[]> firmware = new AtomicReference<>();
        OtaManager.getInstance().readFirmwareVersion(device, new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                firmware.set(data);
            }

            @Override
            public void onReadFailure(BleException exception) {
            }
        });
        waitFor(() -> firmware.get() != null);
        // The firmware reply is the revision string's bytes, decoded as UTF-8.
        assertEquals("v1.0.0", new String(firmware.get(), StandardCharsets.UTF_8));

        // The check downloads the firmware zip the API names and unzips it. (Its next step, the
        // OTA-mode check, needs SkinInstrumentConnector, whose blanked service UUID cannot parse.)
        OtaManager.getInstance().checkUpdate(vo -> { }, device);
        // The unzip target is the external cache's ota/unzip folder, then the archive's name, then
        // firmware.bin inside it.
        final File unzipped = new File(app.getExternalCacheDir(), "ota/unzip/ota_firmware.zip/firmware.bin");
        // The expected bytes come from the same file the server zips, so the comparison is against
        // exactly what was served.
        final byte[] expected = Files.readAllBytes(new File("stubs/apiserver-data/zips/ota_firmware/firmware.bin").toPath());
        // The file shows as soon as the unzip opens it, so the wait is for its whole length.
        waitFor(() -> unzipped.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(unzipped.toPath()));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // "1.10" ranks above "1.9", so parts are compared as numbers; as text, "1.10" would sort
        // first.
        assertTrue(VersionComparator.compare("1.10", "1.9") > 0);
        // A missing part counts as equal to zero: "1.2" and "1.2.0" compare as 0.
        assertEquals(0, VersionComparator.compare("1.2", "1.2.0"));
        // The leading "v" in "v1.0.2" does not stop the comparison; 1.0.1 ranks below it.
        assertTrue(VersionComparator.compare("1.0.1", "v1.0.2") < 0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 400 times, 25 ms apart, about ten seconds in all, running the main
        // looper's pending work before each sleep.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        // assertNotNull turns a false result into a "timed out" failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("timed out", condition.call() ? Boolean.TRUE : null);
    }
}

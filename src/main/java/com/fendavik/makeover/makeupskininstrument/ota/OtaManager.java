/*
 * Decides whether to offer a firmware update and prepares its file. checkUpdate fetches the update
 * details over HTTP and then walks a short flow. If the archive is already unzipped, the offer
 * goes out at once when the connected device exposes the OTA service. Otherwise the device's
 * firmware version is read over BLE, and the offer goes out when the server version is newer and
 * the user has not refused today. A cached but unextracted archive is only unzipped, and a missing
 * one is downloaded and then unzipped. Neither case calls back, so the offer waits for a later
 * check. Every local file lives under otaDir, and path checks keep derived names inside it.
 */
package com.fendavik.makeover.makeupskininstrument.ota;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendavik.grace.http.HttpClient;
import com.fendavik.grace.http.HttpRequest;
import com.fendavik.grace.http.callback.HttpCallback;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.download.core.FileDownloader;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.fendavik.makeover.makeupcore.util.ZipUtils;
import com.fendavik.makeover.makeupskininstrument.util.DeviceUtils;
import com.fendavik.makeover.makeupskininstrument.util.Prefs;
import com.fendavik.makeover.makeupskininstrument.util.TimeUtils;
import com.fendavik.makeover.makeupskininstrument.connector.SkinInstrumentConnector;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.BleManager;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * ota 的具体业务实现
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OtaManager {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation guarantees a single instance.
     */
    private static class InstanceHolder {
        private static final OtaManager instance = new OtaManager();
    }

    /**
     * Static, but assigned by the private constructor, so it is set once the singleton exists;
     * every local path is built under it.
     */
    private static String otaDir;

    private OtaManager() {
        otaDir = getCacheDir() + File.separator + "ota";
    }

    public static OtaManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求远程OTA列表
     */
    private void requestOtaList(HttpCallback callback) {
        // The API base address comes from the environment; without one no request is sent.
        String base = ApiEnvironment.getApiBase();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        HttpRequest request = new HttpRequest();
        request.url(base + "/community/detect/ota/file");
        HttpClient.getInstance().requestAsync(request, callback);
    }


    /**
     * ota 流程检测
     */
    private void checkOtaFlow(final OtaCallback callback, final BleDevice device, final OtaVO vo) {
        // 如果文件已经解压
        if (hasUnzipped(getUnzipDir(vo.getAddress()))) {
            Debug.a("OtaFlowDialog", "文件已下载，开始进入升级流程检测 ");
            // 已经在ota模式
            if (isInOtaMode()) {
                Debug.a("OtaFlowDialog", "已经在ota模式 开始ota ");
                if (callback != null) {
                    // This branch runs on the HTTP thread; the callback opens a dialog.
                    DeviceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onOtaReady(vo);
                        }
                    });
                }
            } else {
                // 读取版本
                Debug.a("OtaFlowDialog", "读取远程固件版本 ");
                // When the device is not yet in OTA mode, its firmware version decides whether to
                // offer the update.
                readFirmwareVersion(device, new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {
                        // The refusal check runs only after the read returns, so a refusal
                        // recorded today suppresses the offer.
                        if (wasRefusedRecently()) {
                            Debug.a("OtaFlowDialog", "被用户拒绝 今日不再提示 ");
                            return;
                        }

                        try {
                            // The bytes are decoded with the platform charset and split on "v",
                            // keeping the last piece; for example, "fw v1.2.3" gives "1.2.3".
                            String versionInfo = new String(data);
                            String versionArray[] = versionInfo.split("v");
                            String version = versionArray[versionArray.length - 1];
                            // The offer is made only when VersionComparator returns a positive
                            // value. Any other result, or an exception while parsing, ends the
                            // check without notice.
                            int diff = VersionComparator.compare(vo.getVersionCode(), version);
                            if (diff > 0 && callback != null) {
                                callback.onOtaReady(vo);
                            }
                        } catch (Exception e) {
                            Debug.b(e);
                        }
                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        Debug.a("OtaFlowDialog", "读取固件版本失败 ");
                    }
                });
            }
        } else if (isFirmwareCached(vo.getAddress())) {
            // 存在 则解压
            unzipFirmware(vo.getAddress());
        } else {
            // 如果文件未下载 开始下载
            downloadFirmware(vo.getAddress());
        }
    }

    /**
     * 判断能否进Ota
     *
     * @param gatt bluetooth gatt
     * @return 是否存在
     */
    private boolean hasOtaService(BluetoothGatt gatt) {

        // OTA mode is recognised by this service together with its control characteristic. The
        // first matching service decides the result, and a missing characteristic gives false.
        List<BluetoothGattService> services = gatt.getServices();

        if (services == null) {
            return false;
        }

        for (int i = 0; i < services.size(); i++) {
            BluetoothGattService service = services.get(i);
            // Compared as a lowercase string, which is the form UUID.toString produces.
            if (service.getUuid().toString().equals("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0")) {
                BluetoothGattCharacteristic controlCharacteristic =
                        service.getCharacteristic(UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153"));

                return controlCharacteristic != null;
            }
        }

        return false;

    }

    /**
     * 固件是否下载成功
     *
     * @param address 固件路径
     * @return 固件是否存在
     */
    private boolean isFirmwareCached(String address) {
        // An address that cannot be mapped into otaDir gives a null path and counts as not cached.
        String name = getLocalPath(address);
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        File file = new File(name);
        return file.exists() && file.isFile();
    }

    /**
     * 是否已经解压过
     *
     * @param address 文件路径
     * @return 是否存在
     */
    private boolean hasUnzipped(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        File file = new File(address);
        // An existing but empty directory counts as not unzipped, so extraction runs again on the
        // next check.
        return file.exists() && file.isDirectory() && file.listFiles().length > 0;
    }

    /**
     * 固件下载
     *
     * @param address 下载路径
     */
    private void downloadFirmware(final String address) {
        // Skipped when the address cannot be mapped into otaDir.
        String local = getLocalPath(address);

        if (TextUtils.isEmpty(local)) {
            return;
        }

        // Only completion matters: onFinish unzips the archive, while cancel, progress and error
        // events are ignored.
        FileDownloader.getInstance().download(address, local, new DownloadListener() {
            @Override
            public void onCancel(DownloadTask downloadTask) {

            }

            @Override
            public void onProgress(DownloadTask downloadTask, double progress) {

            }

            @Override
            public void onException(DownloadTask downloadTask) {

            }

            @Override
            public void onFinish(DownloadTask downloadTask) {
                unzipFirmware(address);
            }
        });
    }


    /**
     * 缓存目录
     */
    private String getCacheDir() {
        // Falls back to the download cache directory when the external cache directory is
        // unavailable.
        return (BaseApplication.getBaseApplication().getExternalCacheDir() == null ? Environment.getDownloadCacheDirectory() : BaseApplication.getBaseApplication().getExternalCacheDir()).getAbsolutePath();
    }

    /**
     * 固件解压
     */
    private void unzipFirmware(String zipFile) {
        // Both paths come from the same address. The target directory is created before
        // extraction, and any failure is only logged, leaving hasUnzipped to judge the result
        // later.
        try {
            String localPath = getLocalPath(zipFile);
            String unzipDir = getUnzipDir(zipFile);

            // 先检测文件夹是否存在
            File file = new File(unzipDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            ZipUtils.unzip(localPath, unzipDir);
        } catch (Exception e) {
            Debug.c(e);
        }
    }

    // 解压目录
    private String getUnzipDir(String unzipFile) {
        String localPath = getLocalPath(unzipFile);
        String base = otaDir + File.separator + "unzip";
        // The directory is named after the archive; for example, a/b/fw.zip maps to
        // otaDir/unzip/fw.zip. A null local path gives the shared unzip base directory.
        return localPath == null ? base : base + File.separator + new File(localPath).getName();
    }

    /**
     * 当天是否被拒绝过
     */
    private boolean wasRefusedRecently() {

        // -1 means no refusal has ever been recorded; otherwise only a refusal made today counts.
        long lastTime = Prefs.getLong("last_refuse_time", -1L);

        if (lastTime < 0) {
            return false;
        }

        return TimeUtils.isToday(lastTime);
    }

    @Nullable
    private String getLocalPath(final String address) {
        // Keeps only the last segment after the separator and places it in otaDir, so a/b/fw.zip
        // becomes otaDir/fw.zip. An address with no separator gives null, and so does a last
        // segment such as "..", which resolves outside otaDir.
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        if (!address.contains(File.separator)) {
            return null;
        }

        String names[] = address.split(File.separator);
        String localPath = otaDir + File.separator + names[names.length - 1];
        if (!isInsideDir(otaDir, new File(localPath))) {
            return null;
        }
        return localPath;
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The appended separator stops a sibling such as /c/ota2/x from passing as inside
            // /c/ota, and it also rejects the directory itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // An error while resolving canonical paths counts as outside.
            return false;
        }
    }

    /**
     * 获取ota 文件路径
     *
     * @param vo OtaVO 对象
     * @return ota 文件路径
     */
    public String getOtaFilePath(OtaVO vo) {
        String unzipDir = getUnzipDir(vo.getAddress());
        // fileName comes from the server; a name such as ../x resolves outside the unzip directory
        // and yields null.
        String path = unzipDir + File.separator + vo.getFileName();
        if (!isInsideDir(unzipDir, new File(path))) {
            return null;
        }
        return path;
    }

    public void readFirmwareVersion(BleDevice device, BleReadCallback callback) {
        // Reads the standard Device Information service's Firmware Revision String characteristic
        // (0x180A / 0x2A26).
        BleManager.getInstance().read(device, "0000180a-0000-1000-8000-00805f9b34fb", "00002a26-0000-1000-8000-00805f9b34fb", callback);
    }


    /**
     * 开始检测升级
     */
    public void checkUpdate(final OtaCallback callback, final BleDevice device) {
        Debug.a("OtaFlowDialog", "开始检测升级");
        // Entry point of the flow. A null parse result or a request error ends the check without
        // notice.
        requestOtaList(new HttpCallback() {
            @Override
            public void onResponse(int statusCode, Map<String, List<String>> headers, String response) {
                OtaVO vo = JsonUtils.fromJson(response, OtaVO.class);
                if (vo != null) {
                    checkOtaFlow(callback, device, vo);
                }
            }

            @Override
            public void onException(HttpRequest httpRequest, Exception e) {
            }
        });
    }

    /**
     * 记录拒绝时间
     */
    public void recordRefuse() {
        // Stores the current time, which wasRefusedRecently tests against today.
        Prefs.putLong("last_refuse_time", TimeUtils.now());
    }

    public void readBatteryLevel(BleDevice device, BleReadCallback callback) {
        // Reads the standard Battery Service's Battery Level characteristic (0x180F / 0x2A19).
        BleManager.getInstance().read(device, "0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb", callback);
    }

    public boolean isInOtaMode() {
        // Uses the connector's current GATT; with no GATT the device is treated as not in OTA
        // mode.
        if (SkinInstrumentConnector.getInstance().getGatt() != null) {
            return hasOtaService(SkinInstrumentConnector.getInstance().getGatt());
        }
        return false;
    }
}

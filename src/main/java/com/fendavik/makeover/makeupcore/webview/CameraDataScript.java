/*
 * Sends a camera image back to the page as JavaScript. sendCameraData picks the image path and
 * runs buildCameraDataScripts on a pool thread, then loads the two resulting javascript: URLs on
 * the main thread. The shared static limits, handler code and fallback path are read during the
 * build and cleared afterwards, so overlapping sends see each other's values.
 */
package com.fendavik.makeover.makeupcore.webview;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fendavik.webview.mtscript.MTCommandOpenCameraScript;
import com.fendavik.webview.utils.Utils;
import com.hinnpro.smtt.sdk.WebView;
import com.renvozo.library.util.b.BitmapHelper;

/**
 * JS事件 - 打开相机
 */
public class CameraDataScript extends MTCommandOpenCameraScript {
    /**
     * Size limits for the build, where 0 leaves that side unlimited; both are reset to 0 after
     * each send.
     */
    private static int maxWidth, maxHeight;
    /**
     * Fallback image path used when sendCameraData gets an empty one; it is cleared as soon as it
     * is read.
     */
    private static String buildJsCall;
    private static String handlerCode = "0";

    protected CameraDataScript() {
        super(null, null, null);
    }

    /**
     * The handler goes in unquoted and data as raw JS, and empty data becomes an empty string
     * literal, e.g. ("7", null) gives javascript:MTJs.postMessage({handler: 7, data:  '' });
     */
    public static String buildJsCall(String methodName, String data) {
        return "javascript:MTJs.postMessage({handler: " + methodName + ", data: " + (TextUtils.isEmpty(data) ? " '' " : data) + "});";
    }

    public static void sendCameraData(final WebView webView, final String buildJsCall, final String materialId) {
        (new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                String call;
                if (TextUtils.isEmpty(buildJsCall)) {
                    call = CameraDataScript.buildJsCall;
                    CameraDataScript.buildJsCall = null;
                } else {
                    call = buildJsCall;
                }

                // Refreshed on the background thread just before building, so the postMessage
                // script targets the current handler.
                handlerCode = getCurrentHandlerCode();
                return buildCameraDataScripts(getHandlerCode(), call, maxWidth, maxHeight, materialId);
            }

            @Override
            protected void onPostExecute(String[] scripts) {
                // Runs on the main thread and clears the limits and handler even when the WebView
                // is null; the dispatchEvent script loads before the postMessage one.
                CameraDataScript.maxHeight = CameraDataScript.maxWidth = 0;
                CameraDataScript.handlerCode = "0";
                if (webView != null) {
                    // 触发数据发送
                    String cameraFile = scripts[0];
                    String heightScript = scripts[1];
                    webView.loadUrl(cameraFile);
                    webView.loadUrl(heightScript);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static String[] buildCameraDataScripts(String handlerCode, String cameraId, int scaleWidth, int scaleHeight, String materialId) {
        String[] scripts = new String[2];
        String path = cameraId;
        int[] imageSize = BitmapHelper.getImageSize(path);
        float scale = 1F;
        // A width-only limit of 800 on a 1600x1200 image gives 0.5; with both limits the longer
        // side decides, so 1000x2000 with 500x600 gives 600/2000 = 0.3.
        if (scaleWidth > 0 && scaleHeight == 0) {
            // 只限定宽度
            scale = scaleWidth / (float) imageSize[0];
        } else if (scaleHeight > 0 && scaleWidth == 0) {
            // 只限定高度
            scale = scaleHeight / (float) imageSize[1];
        } else if (scaleHeight > 0 && scaleWidth > 0) {
            // 按较长的一边缩放
            if (imageSize[0] >= imageSize[1]) {
                scale = scaleWidth / (float) imageSize[0];
            } else {
                scale = scaleHeight / (float) imageSize[1];
            }
        }

        // Only a changed scale rewrites the image, as a JPEG saved under the old path plus a size
        // suffix such as _800x600; if scaling yields null, the original size and path are
        // reported.
        if (scale != 1F) {
            Bitmap bitmap = BitmapHelper.decodeFile(path);
            Bitmap scaleBitmap = BitmapHelper.scale(bitmap, scale, true);
            if (scaleBitmap != null) {
                Utils.d("MTJavaScriptFactory", "scale image from " + imageSize[0] + "x" + imageSize[1]);
                imageSize[0] = scaleBitmap.getWidth();
                imageSize[1] = scaleBitmap.getHeight();
                String widthHeight = imageSize[0] + "x" + imageSize[1];
                path += "_" + widthHeight;
                BitmapHelper.save(scaleBitmap, path, Bitmap.CompressFormat.JPEG);
                scaleBitmap.recycle();
                Utils.d("MTJavaScriptFactory", "scale image to " + widthHeight);
            }
        }

        // This is a JS object literal, not strict JSON: the keys are bare and the material id and
        // path sit in single quotes.
        String jsonData = "[{width:" + imageSize[0] + ",height:" + imageSize[1] + ",materialID:'" + materialId + "',img:'" + path + "'}]";

        scripts[0] = "javascript:MTJs.dispatchEvent('_getCameraData_'," + jsonData + ");";
        scripts[1] = buildJsCall(handlerCode, jsonData);

        return scripts;
    }

    static String getHandlerCode() {
        return handlerCode;
    }
}

package com.fendavik.makeover.makeupeditor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupcore.bean.ModelAlbumBean;
import com.fendavik.makeover.makeupeditor.editdata.EditorDataItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Keeps the editor's model data: the state of the online model package, its folder, and the
 * stored editor preferences that the startup cache clearing wipes.
 * <p>
 * Model states: 0 not downloaded, 1 downloading, 2 downloaded and unpacked.
 */
public class EditorDataCleaner {

    private static final String TAG = "Debug_EditorDataCleaner";

    private static final String PREFS_NAME = "editor_data";
    private static final String KEY_MODEL_STATE = "MODEL_STATE";
    private static final String KEY_MODEL_URL = "MODEL_URL";

    /**
     * Name of the model list inside the unpacked package.
     */
    private static final String MODEL_XML = "model.xml";

    /**
     * Folder that holds the unpacked model package.
     */
    public static final String modelPath = resolveModelPath();

    private static String resolveModelPath() {
        Context context = BaseApplication.getApplication();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir", "/tmp")) : context.getFilesDir();
        return new File(base, "editor_model").getAbsolutePath();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getModelState() {
        return prefs().getInt(KEY_MODEL_STATE, 0);
    }

    private static void setModelState(int state) {
        prefs().edit().putInt(KEY_MODEL_STATE, state).apply();
    }

    /**
     * True when the folder is absent or holds no file.
     */
    public static boolean isModelMissing(String path) {
        if (path == null) {
            return true;
        }
        File dir = new File(path);
        String[] names = dir.list();
        return !dir.isDirectory() || names == null || names.length == 0;
    }

    /**
     * Clears the stored editor preferences, so the model state starts again from 0. The unpacked
     * files stay; the next model check finds them and reports them as present.
     */
    public static void clear() {
        prefs().edit().clear().commit();
    }

    /**
     * Downloads the model package on a background thread and unpacks it into modelPath. A
     * download already running (state 1) is not started twice.
     */
    public static synchronized void downloadModel(final String url) {
        if (url == null || url.isEmpty() || getModelState() == 1) {
            return;
        }
        setModelState(1);
        prefs().edit().putString(KEY_MODEL_URL, url).apply();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                File zip = new File(modelPath + ".zip");
                try {
                    download(url, zip);
                    success = unzip(zip, new File(modelPath));
                } catch (IOException e) {
                    Debug.e(TAG, "downloadModel failed", e);
                } finally {
                    //noinspection ResultOfMethodCallIgnored
                    zip.delete();
                }
                setModelState(success ? 2 : 0);
            }
        }, "editor-model-download");
        thread.start();
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new FileOutputStream(target);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Unpacks zip into dir. Entries that would land outside dir fail the whole unpack.
     */
    private static boolean unzip(File zip, File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        String basePath = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(basePath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    //noinspection ResultOfMethodCallIgnored
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(in, os);
                } finally {
                    os.close();
                }
            }
            return true;
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Reads the model list of the unpacked package: one album per "model" element. Returns an
     * empty list while the package is missing or unreadable.
     */
    public static List<ModelAlbumBean> parseModelXml() {
        List<ModelAlbumBean> result = new ArrayList<>();
        File xml = new File(modelPath, MODEL_XML);
        if (!xml.isFile()) {
            return result;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
            NodeList models = document.getElementsByTagName("model");
            for (int i = 0; i < models.getLength(); i++) {
                result.add(new ModelAlbumBean());
            }
        } catch (Exception e) {
            Debug.e(TAG, "parseModelXml failed", e);
        }
        return result;
    }

    /**
     * Reads the face data stored beside a model picture, in "&lt;picture path&gt;.json" as a JSON
     * array of EditorDataItem. Returns an empty list when there is no such file or it cannot be
     * read.
     */
    public static List<EditorDataItem> loadEditorData(String sourcePath) {
        List<EditorDataItem> result = new ArrayList<>();
        if (sourcePath == null) {
            return result;
        }
        File file = new File(sourcePath + ".json");
        if (!file.isFile()) {
            return result;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"));
            List<EditorDataItem> items = new Gson().fromJson(reader, new TypeToken<List<EditorDataItem>>() {
            }.getType());
            if (items != null) {
                for (EditorDataItem item : items) {
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
            Debug.e(TAG, "loadEditorData failed", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}

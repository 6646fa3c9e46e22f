package com.fendavik.makeover.makeupassistant.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.fendavik.makeover.makeupassistant.analysis.FaceAnalyzer;
import com.fendavik.makeover.makeupassistant.bean.AnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.ReportExtendBean;
import com.fendavik.makeover.makeupassistant.bean.SkinAnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;
import com.fendavik.makeover.makeupassistant.bean.result.MakeupReportBean;
import com.fendavik.makeover.makeupassistant.bean.result.SkinReportBean;
import com.fendavik.makeover.makeupcore.net.GsonHolder;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the assistant's analysis: the on-device results of the last analysis (by position key),
 * the skin marks, and the server's report, and saves them under Assistant/Data.
 */
public class AnalysisRepository {

    private static final String TAG = "AnalysisRepository";

    /** Longest picture side the analysis works on. */
    private static final int MAX_SIDE = 1280;

    private static final AnalysisRepository INSTANCE = new AnalysisRepository();

    private final Map<String, AnalysisNativeResult> nativeResults = new LinkedHashMap<>();

    private SkinAnalysisNativeResult skinAnalysisResult;

    private AssistantAnalysisResult analysisResult;

    /** Files of the last local analysis, set on the next server result. */
    private ReportExtendBean pendingExtend;

    private AnalysisRecord pendingRecord;

    private AnalysisRecord currentRecord;

    public interface AnalysisListener {
        void onSuccess();

        /**
         * 1: a picture could not be read; 2: not exactly one face in the facial picture; 3: not
         * exactly one face in the skin picture.
         */
        void onFailure(int errorCode);
    }

    /** What the data file of one analysis holds. */
    private static class SavedData {
        List<AnalysisNativeResult> results;
        SkinAnalysisNativeResult skin;
    }

    private AnalysisRepository() {
    }

    public static AnalysisRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Analyses the facial picture and the skin picture (file paths) on this thread. On success the
     * results are held here and the data record waits to be saved with the server result.
     */
    public static void analyze(String facialPicture, String skinPicture, AnalysisListener listener) {
        AnalysisRepository repository = getInstance();
        synchronized (repository) {
            repository.nativeResults.clear();
            repository.skinAnalysisResult = null;
            repository.pendingExtend = null;
            repository.pendingRecord = null;
        }
        Bitmap facial = decode(facialPicture);
        Bitmap skin = decode(skinPicture);
        if (facial == null || skin == null) {
            listener.onFailure(1);
            return;
        }
        int faces = FaceAnalyzer.analyzeFacialFeatures(facial);
        if (faces != 1) {
            Debug.a(TAG, "facial picture faces=" + faces);
            listener.onFailure(2);
            return;
        }
        faces = FaceAnalyzer.analyzeSkin(skin);
        if (faces != 1) {
            Debug.a(TAG, "skin picture faces=" + faces);
            listener.onFailure(3);
            return;
        }
        facial.recycle();
        skin.recycle();
        String dataPath = AssistantPaths.newJsonPath();
        synchronized (repository) {
            SavedData data = new SavedData();
            data.results = new ArrayList<>(repository.nativeResults.values());
            data.skin = repository.skinAnalysisResult;
            repository.pendingRecord = new AnalysisRecord(dataPath, GsonHolder.getInstance().getGson().toJson(data));
            repository.pendingExtend = new ReportExtendBean(AssistantPaths.fileNameOf(facialPicture),
                    AssistantPaths.fileNameOf(skinPicture), AssistantPaths.fileNameOf(dataPath));
        }
        listener.onSuccess();
    }

    private static Bitmap decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    public synchronized void putResult(String position, AnalysisNativeResult result) {
        nativeResults.put(position, result);
    }

    public synchronized AnalysisNativeResult getNativeResult(String position) {
        return nativeResults.get(position);
    }

    /**
     * All on-device results, in the order they were stored.
     */
    public synchronized List<AnalysisNativeResult> getNativeResults() {
        return new ArrayList<>(nativeResults.values());
    }

    public synchronized void setSkinAnalysisResult(SkinAnalysisNativeResult skinAnalysisResult) {
        this.skinAnalysisResult = skinAnalysisResult;
    }

    public synchronized SkinAnalysisNativeResult getSkinAnalysisResult() {
        return skinAnalysisResult;
    }

    /**
     * Takes the server's report; the files of the last analysis are noted in it, and it becomes
     * the current record.
     */
    public synchronized void setAnalysisResult(AssistantAnalysisResult result) {
        if (result != null && pendingExtend != null) {
            result.setExtend_data(pendingExtend);
        }
        analysisResult = result;
        currentRecord = result == null ? null
                : new AnalysisRecord(AssistantPaths.reportJsonPath(), GsonHolder.getInstance().getGson().toJson(result));
    }

    public synchronized AssistantAnalysisResult getAnalysisResult() {
        return analysisResult;
    }

    public synchronized boolean hasResult() {
        return analysisResult != null;
    }

    public synchronized FacialReportBean getFacialReport() {
        return analysisResult == null ? null : analysisResult.getFacial_report();
    }

    public synchronized SkinReportBean getSkinReport() {
        return analysisResult == null ? null : analysisResult.getSkin_report();
    }

    public synchronized MakeupReportBean getMakeupReport() {
        return analysisResult == null ? null : analysisResult.getMakeup_report();
    }

    /** The data of the last local analysis, not yet saved. */
    public synchronized AnalysisRecord getPendingRecord() {
        return pendingRecord;
    }

    /** The report now shown. */
    public synchronized AnalysisRecord getCurrentRecord() {
        return currentRecord;
    }

    /**
     * Writes the record to its file; null is ignored.
     */
    public void saveRecord(AnalysisRecord record) {
        if (record == null) {
            return;
        }
        AssistantPaths.saveData(record.getJson(), record.getPath());
    }

    /**
     * Reads the saved report of the signed-in user (or of no user) and the data of its analysis.
     */
    public void load() {
        String reportPath = AssistantPaths.reportJsonPath();
        String json = AssistantPaths.readData(reportPath);
        AssistantAnalysisResult result = null;
        SavedData data = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                result = GsonHolder.getInstance().getGson().fromJson(json, AssistantAnalysisResult.class);
            }
            if (result != null && result.getExtend_data() != null) {
                String dataJson = AssistantPaths.readData(AssistantPaths.dataFilePath(result.getExtend_data().getData()));
                if (!TextUtils.isEmpty(dataJson)) {
                    data = GsonHolder.getInstance().getGson().fromJson(dataJson, SavedData.class);
                }
            }
        } catch (Exception e) {
            Debug.b(TAG, "load failed: " + e.getMessage());
        }
        synchronized (this) {
            analysisResult = result;
            currentRecord = result == null ? null : new AnalysisRecord(reportPath, json);
            nativeResults.clear();
            skinAnalysisResult = null;
            if (data != null) {
                if (data.results != null) {
                    for (AnalysisNativeResult nativeResult : data.results) {
                        if (nativeResult != null && nativeResult.getPosition() != null) {
                            nativeResults.put(nativeResult.getPosition(), nativeResult);
                        }
                    }
                }
                skinAnalysisResult = data.skin;
            }
        }
    }

    /**
     * Forgets everything held in memory; saved files stay.
     */
    public synchronized void clear() {
        nativeResults.clear();
        skinAnalysisResult = null;
        analysisResult = null;
        pendingExtend = null;
        pendingRecord = null;
        currentRecord = null;
    }
}

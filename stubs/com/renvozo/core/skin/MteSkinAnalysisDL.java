/* Stand-in for the skin SDK's deep-learning skin analyser: loads no model and finds nothing, so the results stay empty. */
package com.renvozo.core.skin;

import android.content.res.AssetManager;
import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class MteSkinAnalysisDL {

    private static final String TAG = "MteSkinAnalysisDL";

    public enum TaskType {
        Type_Nevus_Front,
        Type_PandaEye_FINEGRAINED_CLASSIFIER,
        Type_SkinTone_Match,
        Type_EyeWrinkle,
        Type_CrowsFeed,
        Type_NasolabialFolds,
        Type_ForeheadWrinkle,
        Type_Flaw_V4_Back,
        Type_Pores_Back,
        Type_ROSACEA
    }

    private final TaskType taskType;
    private boolean modelLoaded;

    public MteSkinAnalysisDL(TaskType taskType) {
        this.taskType = taskType;
    }

    public static String getAssetsModelDir() {
        return "skin_model";
    }

    public boolean loadModel(String modelDir, AssetManager assetManager) {
        // No model ships with the stand-in.
        modelLoaded = false;
        Log.d(TAG, "loadModel " + taskType + " from " + modelDir + ": no model");
        return modelLoaded;
    }

    /**
     * Analyses one face of the image; the stand-in detects nothing and leaves the result as it is.
     */
    public boolean analysis(NativeBitmap bitmap, ArrayList<PointF> facePoints, MTSkinData skinData) {
        Log.d(TAG, "analysis " + taskType + ": nothing detected");
        return false;
    }
}

/*
 * Shows the back picture of the last analysis, decoded at reduced size, with the marks of one
 * finding kind drawn over it in a BeautyMakeupView. onCreate reads the skin result and the
 * analysis from AnalysisRepository, builds the five tabs in a fixed order and selects tab 0. Each
 * tab click calls select, which swaps the single layer stored under LAYER_KEY for a RectLayer
 * (tabs 0 to 2) or a PolylineLayer (tabs 3 and 4). The activity closes itself when no picture can
 * be decoded, and onDestroy releases the view and recycles the bitmap.
 */
package com.fendavik.makeover.makeupassistant.report.facedefect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.fendavik.makeover.makeupassistant.bean.SkinAnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.report.AnalyticsEvents;
import com.fendavik.makeover.makeupassistant.report.facedefect.overlay.PolylineLayer;
import com.fendavik.makeover.makeupassistant.report.facedefect.overlay.RectLayer;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupeditor.widget.BeautyMakeupView;

import java.util.ArrayList;
import java.util.List;

/**
 * The original skin picture of the last analysis, with the findings of one kind at a time marked
 * on it: acne, spots, blackheads, dark circles or wrinkles.
 */
public class FaceDefectActivity extends MTBaseActivity implements View.OnClickListener {

    /**
     * Every mark layer goes under this one key, so removing it clears whatever the previous tab
     * drew.
     */
    private static final String LAYER_KEY = "defect";
    /**
     * Upper bound in pixels for the longer side of the decoded picture; decode halves the picture
     * until it fits.
     */
    private static final int MAX_SIDE = 1280;

    private BeautyMakeupView makeupView;
    private Bitmap bitmap;
    private SkinAnalysisNativeResult result;
    private final List<TextView> tabs = new ArrayList<>();

    /**
     * A null activity is ignored, so nothing is started.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, FaceDefectActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_defect_activity);
        useImmersiveMode(findViewById(R.id.face_defect_titlebar_rl));
        findViewById(R.id.face_defect_back_iv).setOnClickListener(this);
        makeupView = (BeautyMakeupView) findViewById(R.id.face_defect_bmv);
        // The order of these ids fixes the tab indexes that select uses: 0 acne, 1 spots, 2
        // blackheads, 3 dark circles, 4 wrinkles.
        int[] ids = {R.id.face_defect_acne_tv, R.id.face_defect_spot_tv, R.id.face_defect_blackhead_tv,
                R.id.face_defect_dark_circle_tv, R.id.face_defect_wrinkle_tv};
        for (int id : ids) {
            TextView tab = (TextView) findViewById(id);
            tab.setOnClickListener(this);
            tabs.add(tab);
        }

        AnalysisRepository repository = AnalysisRepository.getInstance();
        result = repository.getSkinAnalysisResult();
        AssistantAnalysisResult analysis = repository.getAnalysisResult();
        if (analysis != null && analysis.getExtend_data() != null) {
            bitmap = decode(AssistantPaths.pictureFilePath(analysis.getExtend_data().getBack()));
        }
        // A missing analysis, missing extend data or an unreadable file all leave bitmap null, and
        // the page closes before any tab is drawn.
        if (bitmap == null) {
            finish();
            return;
        }
        makeupView.setBitmap(bitmap, true);
        // Starts on the acne tab.
        select(0);
    }

    private static Bitmap decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The first pass reads only the size; the second pass decodes with the sample found. For a
        // 4000x3000 file the loop tries 4000/1 and 4000/2 (2000), both over 1280, then stops at
        // 4000/4 = 1000, so the picture decodes at about 1000x750.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        // The back button is handled before the tab lookup; any other view that is not a tab gives
        // index -1 and is ignored.
        if (v.getId() == R.id.face_defect_back_iv) {
            finish();
            return;
        }
        int index = tabs.indexOf(v);
        if (index >= 0) {
            AnalyticsEvents.FacePartEvents.logPartClick(((TextView) v).getText().toString());
            select(index);
        }
    }

    /** Shows the marks of the tab at the index. */
    private void select(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        // The old marks are removed and the tab states updated even when there is no skin result,
        // so the picture is then shown bare.
        makeupView.removeLayer(LAYER_KEY);
        if (result == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Tabs 0 to 2 are boxes; the rest are lines. The bitmap's width and height go with every
        // list handed to a layer.
        if (index <= 2) {
            List<RectF> rects = index == 0 ? result.getAcneAcneMarkRects()
                    : index == 1 ? result.getFleckMarkRects() : result.getBlackHeadsRects();
            RectLayer layer = new RectLayer(makeupView);
            layer.setScaledRects(rects, width, height);
            makeupView.addLayer(LAYER_KEY, layer);
        } else {
            PolylineLayer layer = new PolylineLayer(makeupView);
            // Dark circles pass the left and then the right eye path lists; any other index gets
            // the forehead, crow's feet, eye wrinkle and nasolabial fold lists through addAll.
            if (index == 3) {
                layer.setScaledPoints(result.getLeftBlackEyePathPoints(), width, height);
                layer.setScaledPoints(result.getRightBlackEyePathPoints(), width, height);
            } else {
                addAll(layer, width, height, result.getForeHeadWrinklePathPoints(), result.getLeftCrowFeedPathPoints(),
                        result.getRightCrowFeedPathPoints(), result.getLeftEyeWrinklePathPoints(),
                        result.getRightEyeWrinklePathPoints(), result.getLeftNasolabialFoldsPath(),
                        result.getRightNasolabialFoldsPath());
            }
            makeupView.addLayer(LAYER_KEY, layer);
        }
    }

    @SafeVarargs
    private static void addAll(PolylineLayer layer, int width, int height, List<ArrayList<PointF>>... paths) {
        // Hands each list to setScaledPoints in argument order.
        for (List<ArrayList<PointF>> path : paths) {
            layer.setScaledPoints(path, width, height);
        }
    }

    @Override
    protected void onDestroy() {
        // makeupView is set before the early finish in onCreate, so it is non-null here; the
        // bitmap may be null after that early finish.
        makeupView.release();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}

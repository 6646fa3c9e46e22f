/*
 * One step of the brand user guide. Through its UserGuideStep overrides it supplies a fixed layout
 * and fixed placement values: a pivot type, four margins and guide params.
 */
package com.fendavik.makeover.makeuptry.brand.guide.step;

import android.view.LayoutInflater;
import android.view.View;

import com.fendavik.makeover.makeupcore.userguide.params.UserGuideLayoutParams;
import com.fendavik.makeover.makeupcore.userguide.step.GuideParams;
import com.fendavik.makeover.makeupcore.userguide.step.UserGuideStep;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.util.device.DeviceUtils;

public class BrandGuideView extends UserGuideStep {
    /**
     * The step number is passed unchanged to UserGuideStep.
     */
    public BrandGuideView(int step) {
        super(step);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The guide layout is inflated without a parent view.
        return inflater.inflate(R.layout.try_makeup_brand_guide_layout, null);
    }

    @Override
    public int getPivotType() {
        return 18;
    }

    @Override
    public int getMarginLeft() {
        return 0;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginRight() {
        return 0;
    }

    @Override
    public int getMarginBottom() {
        // Only the bottom margin is non-zero: minus 45dp in pixels, for example -135 px at density
        // 3.0.
        return -DeviceUtils.dp2px(45.0F);
    }

    @Override
    public GuideParams getGuideParams() {
        return new UserGuideLayoutParams(0, 0, 0.0F);
    }
}

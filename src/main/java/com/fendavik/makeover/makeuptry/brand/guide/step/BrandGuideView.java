package com.fendavik.makeover.makeuptry.brand.guide.step;

import android.view.LayoutInflater;
import android.view.View;

import com.fendavik.makeover.makeupcore.userguide.area.CircleGuideArea;
import com.fendavik.makeover.makeupcore.userguide.step.GuideArea;
import com.fendavik.makeover.makeupcore.userguide.step.UserGuideStep;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.util.device.DeviceUtils;

public class BrandGuideView extends UserGuideStep {
    public BrandGuideView(int step) {
        super(step);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.try_makeup_brand_guide_layout, null);
    }

    @Override
    public int getStyle() {
        return 18;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getPadding() {
        return 0;
    }

    @Override
    public int getTopOffset() {
        return -DeviceUtils.dp2px(45.0F);
    }

    @Override
    public GuideArea getArea() {
        return new CircleGuideArea(0, 0, 0.0F);
    }
}

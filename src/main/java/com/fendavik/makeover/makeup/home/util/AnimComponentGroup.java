package com.fendavik.makeover.makeup.home.util;

import android.support.annotation.DrawableRes;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.widget.halloween.AnimComponentView;
import com.fendavik.makeover.makeup.home.widget.halloween.AnimFrame;

/**
 * Loads the entrance frames of the Halloween home entries. Each entry shows its first frame for
 * the first half of the entrance animation and its second frame for the rest; the second frame
 * then stays as the entry's resting picture.
 */
public class AnimComponentGroup {

    private static final int DURATION = 600;
    private static final int HALF = DURATION / 2;

    public void setSettingView(AnimComponentView view) {
        setup(view, R.drawable.home_halloween_setting_ic_1_1, R.drawable.home_halloween_setting_ic_1_2);
    }

    public void setSelfieView(AnimComponentView view) {
        setup(view, R.drawable.home_halloween_selfie_ic_1_1, R.drawable.home_halloween_selfie_ic_1_2);
    }

    public void setMakeupView(AnimComponentView view) {
        setup(view, R.drawable.home_halloween_makeup_ic_1_1, R.drawable.home_halloween_makeup_ic_1_2);
    }

    public void setTryonView(AnimComponentView view) {
        setup(view, R.drawable.home_halloween_tryon_ic_1_1, R.drawable.home_halloween_tryon_ic_1_2);
    }

    public void setGuideView(AnimComponentView view) {
        setup(view, R.drawable.home_halloween_guide_ic_1_1, R.drawable.home_halloween_guide_ic_1_2);
    }

    private static void setup(AnimComponentView view, @DrawableRes int first, @DrawableRes int second) {
        if (view == null) {
            return;
        }
        AnimFrame firstFrame = new AnimFrame.FrameBuilder().addRange(0, HALF).build(first);
        AnimFrame secondFrame = new AnimFrame.FrameBuilder().addRange(HALF + 1, DURATION).build(second);
        view.addFrames(firstFrame, secondFrame);
        view.setAnimDuration(DURATION);
        view.setTargetBitmapResourceId(second);
    }
}

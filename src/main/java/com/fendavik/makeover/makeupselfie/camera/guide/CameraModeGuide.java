/*
 * A user guide step that shows a copy of the camera mode tab bar, disabled and preset to the
 * custom-makeup mode. It is placed with pivot type 2, zero guide parameters and a bottom margin as
 * its only non-zero margin.
 */
package com.fendavik.makeover.makeupselfie.camera.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.fendavik.makeover.makeupcore.userguide.params.UserGuideLayoutParams;
import com.fendavik.makeover.makeupcore.userguide.step.GuideParams;
import com.fendavik.makeover.makeupcore.userguide.step.UserGuideStep;
import com.fendavik.makeover.makeupcore.widget.CenterTabLayout;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraBottomFragment;
import com.renvozo.library.util.c.DeviceHelper;

public class CameraModeGuide extends UserGuideStep {

    public CameraModeGuide(int actionId) {
        super(actionId);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // No parent is passed, so the root's layout attributes are not resolved against a parent
        // at this point.
        View view = inflater.inflate(R.layout.selfie_camera_mode_guide, null);
        CenterTabLayout modeSwitchTab = (CenterTabLayout) view.findViewById(R.id.guide_model_ctl);
        modeSwitchTab.setEnabled(false);
        // The tab is chosen by the ordinal of CUSTOM_MAKEUP, so reordering the Mode enum changes
        // which tab is shown.
        modeSwitchTab.setDefaultItem(SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP.ordinal());
        return view;
    }

    @Override
    public int getPivotType() {
        return 2;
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
        // Minus 4 dp converted to pixels, which is -12 px at 3x density. The left, top and right
        // margins are 0.
        return -DeviceHelper.dpToPx(4.0F);
    }

    @Override
    public GuideParams getGuideParams() {
        return new UserGuideLayoutParams(0, 0, 0.0F);
    }
}

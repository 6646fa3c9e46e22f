package com.fendavik.makeover.makeupcore.userguide.params;

import com.fendavik.makeover.makeupcore.userguide.step.GuideParams;

/**
 * A round lit area (see {@link GuideParams}).
 */
public class UserGuideLayoutParams extends GuideParams {

    public UserGuideLayoutParams(int offsetX, int offsetY, float radius) {
        super(offsetX, offsetY, radius);
    }
}

package com.fendavik.makeover.makeupcore.userguide.step;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One step of a user guide: a view placed next to an anchor view of the screen, whose area is
 * lit in the dimmed screen.
 */
public abstract class UserGuideStep {
    /** The guide view is placed below the anchor. */
    public static final int PIVOT_BELOW = 1;
    /** The guide view is placed above the anchor. */
    public static final int PIVOT_ABOVE = 2;

    private final int anchorViewId;

    public UserGuideStep(int anchorViewId) {
        this.anchorViewId = anchorViewId;
    }

    public int getAnchorViewId() {
        return anchorViewId;
    }

    public abstract View createView(LayoutInflater inflater);

    /**
     * {@link #PIVOT_ABOVE}, or below the anchor for any other value.
     */
    public abstract int getPivotType();

    public abstract int getMarginLeft();

    public abstract int getMarginTop();

    public abstract int getMarginRight();

    public abstract int getMarginBottom();

    public abstract GuideParams getGuideParams();
}

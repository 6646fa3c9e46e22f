/*
 * Works out, for each preview ratio, whether its view is shown and the top offset it uses, from
 * the screen width and the heights passed in. The constructor fills the map with one RatioParam
 * per PreviewRatio. determineRatioParam2 then overwrites their fields in place, and getRatioParam
 * hands out those same objects. Values read before the first determineRatioParam2 call are the
 * defaults: top 0 and not visible.
 */
package com.fendavik.makeover.makeupselfie.camera.data;

import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;

/**
 * 预览view布局调整帮助类；
 * 里面用到了CamProperty的一些参数；
 */

public class RatioViewAdjuster {
    private final HashMap<CamProperty.PreviewRatio, RatioParam> paramsByRatio;

    public RatioViewAdjuster() {
        // Every enum value gets a key here, so getRatioParam never returns null for a non-null
        // ratio.
        paramsByRatio = new HashMap<>(CamProperty.PreviewRatio.values().length);
        for (CamProperty.PreviewRatio ratio : CamProperty.PreviewRatio.values()) {
            paramsByRatio.put(ratio, new RatioParam());
        }
    }

    public RatioParam getRatioParam(CamProperty.PreviewRatio ratio) {
        return paramsByRatio.get(ratio);
    }

    /**
     * 确定各预览比例view的布局参数；
     */
    public void determineRatioParam2(int viewHeight, int tabHeight, int tipHeight, int indicatorHeight) {
        //扣除4:3区域的高度
        int w = com.renvozo.library.util.c.DeviceHelper.getScreenWidth();
        // Height of a 4:3 area at full screen width; for example, w = 1080 gives 1440.
        int wh = w * 4 / 3;
        // Space left outside the 4:3 area; for example, viewHeight 1920 leaves 480.
        int remainingHeight = viewHeight - wh;

        int topHeight = tabHeight + tipHeight + indicatorHeight;

        Debug.c("SelfieViewAdjustHeightHelper", "determineRatioParam()" + "...remainingHeight=" + remainingHeight + ",viewTop=" + tabHeight);
        RatioParam fullParam = paramsByRatio.get(CamProperty.PreviewRatio.FULL_SCREEN);
        RatioParam r43Param = paramsByRatio.get(CamProperty.PreviewRatio._4_3);
        RatioParam r11Param = paramsByRatio.get(CamProperty.PreviewRatio._1_1);
        fullParam.visible = true;
        // With w = 1080, tab 200, tip 100 and indicator 100, topHeight is 400. Remaining 480 takes
        // the else branch: top stays 200, and 4:3 and 1:1 are not visible. Remaining 360 takes
        // this branch: 4:3 is shown, 1:1 is hidden, and top becomes 360.
        if (remainingHeight < topHeight) {
            if (remainingHeight > tabHeight) {
                r43Param.visible = true;
                r11Param.visible = false;
                // This sets tabHeight to remainingHeight.
                tabHeight += remainingHeight - tabHeight;
            } else {
                r43Param.visible = true;
                // w / 6 is half of the gap between the 4:3 height and a 1:1 height of w, so 1080
                // adds 180.
                if ((remainingHeight += w / 6) >= topHeight) {
                    r11Param.visible = false;
                } else {
                    if (remainingHeight <= tabHeight) {
                        r11Param.visible = true;
                    } else {
                        r11Param.visible = true;
                        tabHeight += remainingHeight - tabHeight;
                    }
                }
            }
        } else {
            r43Param.visible = false;
            r11Param.visible = false;
        }
        // All three ratios share the final tabHeight as their top.
        fullParam.top = tabHeight;
        r11Param.top = tabHeight;
        r43Param.top = tabHeight;
    }

    public class RatioParam {
        private int top;
        private boolean visible;

        public int getTop() {
            return top;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}

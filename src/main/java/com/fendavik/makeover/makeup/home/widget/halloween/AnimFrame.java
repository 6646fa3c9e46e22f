/*
 * Describes one animation layer. It holds a bitmap decoded from a drawable resource, a list of
 * inclusive time ranges during which AnimComponentView shows it, and a ready flag that makes it
 * visible at any time. FrameBuilder collects validated ranges and produces frames, copying its
 * ranges into each one.
 */
package com.fendavik.makeover.makeup.home.widget.halloween;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class AnimFrame {
    private Bitmap bitmap;
    private List<FrameRange> ranges;
    private int duration;//动画持续时长
    private boolean ready;

    public AnimFrame() {
        ready = false;
        ranges = new ArrayList<>();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * True if any range covers the time; a frame with no ranges is visible only when it is ready.
     */
    public boolean containsTime(int time) {
        for (FrameRange range : ranges) {
            if (range.contains(time)) return true;
        }
        return false;
    }

    public boolean isReady() {
        return ready;
    }

    public static class FrameRange {
        int start;
        int end;

        private FrameRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean contains(int time) {
            // Both ends are inclusive, so a range [0,33] matches at 33.
            return time >= start && time <= end;
        }
    }

    public static class FrameBuilder {
        List<FrameRange> ranges;
        int maxEnd;
        boolean enabled;

        public FrameBuilder() {
            ranges = new ArrayList<>();
        }

        public FrameBuilder addRange(int start, int end) {
            // Negative or reversed bounds are logged and dropped, and the builder is still
            // returned so chaining continues.
            if (start < 0 || end < 0 || start > end) {
                Debug.b("请输入正确的区间值[ " + start + "," + end + " ]");
                return this;
            }
            // maxEnd tracks the latest end among accepted ranges; ranges [0,100] and [50,200] give
            // 200.
            if (maxEnd < end) {
                maxEnd = end;
            }
            FrameRange range = new FrameRange(start, end);
            ranges.add(range);
            return this;
        }
        /**
         * Each call decodes the resource anew, and because the ranges are copied, later addRange
         * calls do not change frames already built.
         */
        public AnimFrame build(@DrawableRes int resourceId) {
            AnimFrame frame = new AnimFrame();
            frame.ready = enabled;
            frame.bitmap = BitmapFactory.decodeResource(MakeupApplication.getApplication().getResources(), resourceId);
            frame.ranges.addAll(ranges);
            frame.duration = maxEnd;
            return frame;
        }
    }
}

/*
 * Walks through an array of guide steps on an overlay view added to a container of the activity.
 * show adds the overlay and calls next, which advances the index and swaps in the step's view;
 * after layout, place computes the lit circle and the view's margins from the anchor's window
 * position. A tap on the overlay, or an optional three-second timer, calls next again; past the
 * last step next calls dismiss, which removes the overlay and tells the listener. A null layer
 * means nothing is shown.
 */
package com.fendavik.makeover.makeupcore.userguide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendavik.makeover.makeupcore.userguide.core.UserGuideListener;
import com.fendavik.makeover.makeupcore.userguide.step.GuideParams;
import com.fendavik.makeover.makeupcore.userguide.step.UserGuideStep;

/**
 * Shows guide steps one after the other over a screen: the screen is dimmed (optionally), the
 * step's anchor is lit and the step's view is placed next to it. A tap on the lit area (or
 * anywhere, when cancelable) moves to the next step; the listener hears when the guide ends.
 */
public class UserGuide {
    /**
     * ARGB colour of the dim layer: black, partly transparent.
     */
    private static final int MASK_COLOR = 0xB3000000;

    private final Activity activity;
    private final int containerId;
    private final boolean showMask;
    private final boolean cancelable;
    private final boolean autoDismiss;
    private final UserGuideListener listener;
    private final UserGuideStep[] steps;
    private GuideLayer layer;
    /**
     * Step currently shown; -1 before the first, so the first call to next shows step 0.
     */
    private int index = -1;

    private UserGuide(Builder builder) {
        this.activity = builder.activity;
        this.containerId = builder.containerId;
        this.showMask = builder.showMask;
        this.cancelable = builder.cancelable;
        this.autoDismiss = builder.autoDismiss;
        this.listener = builder.listener;
        // A null array becomes empty, so show returns without adding anything.
        this.steps = builder.steps == null ? new UserGuideStep[0] : builder.steps;
    }

    public boolean isShowing() {
        // An overlay that was detached from its container some other way also counts as not
        // showing.
        return layer != null && layer.getParent() != null;
    }

    public void show() {
        if (isShowing() || steps.length == 0) {
            return;
        }
        // A missing container makes show do nothing, and the listener is not told.
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        layer = new GuideLayer(activity);
        container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Restarting from -1 means a guide shown again after a dismiss begins at its first step.
        index = -1;
        next();
    }

    /**
     * Closes the guide at once; the listener is told.
     */
    public void dismiss() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        // The listener fires only when an overlay existed, so a second dismiss, or one before
        // show, tells nobody.
        boolean wasShown = layer != null;
        layer = null;
        if (wasShown && listener != null) {
            listener.onFinish();
        }
    }

    private void next() {
        index++;
        if (index >= steps.length) {
            dismiss();
            return;
        }
        final UserGuideStep step = steps[index];
        layer.removeAllViews();
        final View stepView = step.createView(LayoutInflater.from(activity));
        layer.addView(stepView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Placement waits for layout, since before it the step view and the anchor still report
        // width and height 0.
        layer.post(new Runnable() {
            @Override
            public void run() {
                place(step, stepView);
            }
        });
        if (autoDismiss) {
            // The timer remembers which step and overlay it was set for; if a tap has moved on
            // meanwhile, the check below fails. Example: a tap at 1 s moves to step 1; step 0's
            // timer fires at 3 s, sees index 1, not 0, and does not skip step 1.
            final int shownIndex = index;
            final GuideLayer shownLayer = layer;
            layer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing() && layer == shownLayer && index == shownIndex) {
                        next();
                    }
                }
            }, 3000L);
        }
    }

    private void place(UserGuideStep step, View stepView) {
        // The guide may have been dismissed between posting and running.
        if (layer == null) {
            return;
        }
        View anchor = activity.findViewById(step.getAnchorViewId());
        int[] layerPos = new int[2];
        layer.getLocationInWindow(layerPos);
        float cx = layer.getWidth() / 2f;
        float cy = layer.getHeight() / 2f;
        float radius = 0;
        // Without an anchor the hole has radius 0 (nothing lit) and the view sits at the overlay's
        // vertical middle.
        int anchorTop = (int) cy;
        int anchorBottom = (int) cy;
        if (anchor != null) {
            int[] pos = new int[2];
            anchor.getLocationInWindow(pos);
            GuideParams params = step.getGuideParams();
            // Window positions become overlay coordinates by subtracting the overlay's own
            // position. Example: anchor at (100, 300), 80 by 40, overlay at (0, 50), no params: cx
            // 140, cy 270, radius 40, so the circle spans 230 to 310.
            cx = pos[0] - layerPos[0] + anchor.getWidth() / 2f + (params == null ? 0 : params.getOffsetX());
            cy = pos[1] - layerPos[1] + anchor.getHeight() / 2f + (params == null ? 0 : params.getOffsetY());
            radius = params != null && params.getRadius() > 0 ? params.getRadius()
                    : Math.max(anchor.getWidth(), anchor.getHeight()) / 2f;
            anchorTop = (int) (cy - radius);
            anchorBottom = (int) (cy + radius);
        }
        layer.setHole(cx, cy, radius);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stepView.getLayoutParams();
        int width = stepView.getWidth();
        int height = stepView.getHeight();
        // The view is centred on the hole and clamped into the overlay before the margins shift
        // it. Example: overlay 720 wide, view 300, cx 140: 140 - 150 = -10, clamped to 0. A view
        // wider than the overlay also ends at 0.
        lp.leftMargin = Math.max(0, Math.min(layer.getWidth() - width, (int) (cx - width / 2f)))
                + step.getMarginLeft() - step.getMarginRight();
        if (step.getPivotType() == UserGuideStep.PIVOT_ABOVE) {
            // Above: the view's bottom edge sits at the top of the circle.
            lp.topMargin = anchorTop - height - step.getMarginBottom() + step.getMarginTop();
        } else {
            lp.topMargin = anchorBottom + step.getMarginTop() - step.getMarginBottom();
        }
        stepView.setLayoutParams(lp);
    }

    private class GuideLayer extends FrameLayout {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float holeX;
        private float holeY;
        private float holeRadius;

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            // A software layer gives the view its own buffer, so the CLEAR circle erases only the
            // mask drawn into it and the screen below shows through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(MASK_COLOR);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            clearPaint.setColor(Color.TRANSPARENT);
            // Clickable, so the overlay takes every touch and the screen below gets no taps while
            // the guide shows.
            setClickable(true);
        }

        void setHole(float x, float y, float radius) {
            holeX = x;
            holeY = y;
            holeRadius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (showMask) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
                if (holeRadius > 0) {
                    canvas.drawCircle(holeX, holeY, holeRadius, clearPaint);
                }
            }
            // The step view, a child, is drawn after this, so it sits above the mask.
            super.onDraw(canvas);
        }

        /**
         * The step's view only shows (e.g. a disabled copy of a tab): taps go to the layer, so a
         * tap on the lit area moves on even where that view covers it.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = event.getX() - holeX;
                float dy = event.getY() - holeY;
                // Squared distance against squared radius avoids a square root.
                boolean inHole = dx * dx + dy * dy <= holeRadius * holeRadius;
                if (inHole || cancelable) {
                    next();
                }
            }
            // Returning true for every event, DOWN included, is what makes the UP arrive here.
            return true;
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Defaults: over the activity's content view, dimmed, any tap moves on, no timer.
         */
        private int containerId = android.R.id.content;
        private boolean showMask = true;
        private boolean cancelable = true;
        private boolean autoDismiss = false;
        private UserGuideListener listener;
        private UserGuideStep[] steps;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The view group the guide is laid over.
         */
        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setShowMask(boolean showMask) {
            this.showMask = showMask;
            return this;
        }

        /**
         * Whether a tap anywhere moves on; otherwise only a tap on the lit area does.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether each step moves on by itself after three seconds.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(UserGuideListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSteps(UserGuideStep[] steps) {
            this.steps = steps;
            return this;
        }

        public UserGuide build() {
            return new UserGuide(this);
        }
    }
}

/*
 * Draws a pill-shaped download button whose background is also its progress bar, with a centred
 * white label added as a child. The download state picks both the label and the drawing: while
 * DOWNLOADING, a track is drawn and the progress colour fills it from the left up to the progress;
 * in other states the whole pill takes the progress colour. setStateLoading feeds progress, and
 * setStateFinished animates the fill from the current progress to 100 before showing the finished
 * state. Progress, state and the finish animator are shared by these calls and onDraw.
 */
package com.fendavik.makeover.makeupmaterialcenter.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupmaterialcenter.R;

/**
 * The download button of the material detail page: a rounded button whose background doubles as
 * a progress bar (a track with the progress filled over it) under a label. It shows "download",
 * the progress while downloading, and "use" when done; setStateFinished plays the fill-up to the
 * finished state once.
 */
public class DownLoadCombineLayout extends FrameLayout {

    private static final long FINISH_ANIM_DURATION = 400L;

    private final TextView labelView;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private DownloadState state = DownloadState.INIT;
    /** 0..100 */
    private float progress;
    private ValueAnimator finishAnimator;

    public DownLoadCombineLayout(Context context) {
        this(context, null);
    }

    public DownLoadCombineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadCombineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips its own onDraw unless this is cleared, and the track and fill would
        // never be drawn.
        setWillNotDraw(false);
        trackPaint.setColor(getResources().getColor(R.color.material_download_track));
        progressPaint.setColor(getResources().getColor(R.color.material_download_progress));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs after labelView exists, because setting a state writes the label.
        setDownloadState(DownloadState.INIT);
    }

    public DownloadState getDownloadState() {
        return state;
    }

    /**
     * Shows the plain look of a state; DOWNLOADING starts at the progress set last.
     */
    public void setDownloadState(DownloadState downloadState) {
        // A FINISH request that arrives during the fill-up is dropped, so the bar is not cut
        // short; the animation's end listener sets FINISH itself.
        if (finishAnimator != null && finishAnimator.isRunning() && downloadState == DownloadState.FINISH) {
            // The finish animation ends in this state by itself.
            return;
        }
        state = downloadState;
        switch (downloadState) {
            case INIT:
                // INIT resets progress, so a later DOWNLOADING with no new progress starts at 0
                // instead of a stale value.
                progress = 0;
                labelView.setText(R.string.material_download_inside_download);
                break;
            case DOWNLOADING:
                // The label truncates, so a progress of 42.7 shows 42.
                labelView.setText(getResources().getString(R.string.material_download_inside_progress,
                        (int) progress));
                break;
            case FINISH:
                progress = 100;
                labelView.setText(R.string.material_download_inside_use);
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Downloading, at progress percent.
     */
    public void setStateLoading(int progress) {
        // Clamped to 0..100: 150 is drawn as 100 and -5 as 0, so the clip width in onDraw stays
        // within the view.
        this.progress = Math.max(0, Math.min(100, progress));
        setDownloadState(DownloadState.DOWNLOADING);
    }

    /**
     * Plays the fill-up from the current progress to full, then shows the finished state and marks
     * the category's finish animation as played (3).
     */
    public void setStateFinished(final ThemeMakeupCategory category) {
        if (finishAnimator != null) {
            finishAnimator.cancel();
        }
        // Keeps the DOWNLOADING look so onDraw shows the track and the growing fill while the
        // animation runs.
        state = DownloadState.DOWNLOADING;
        finishAnimator = ValueAnimator.ofFloat(progress, 100f);
        finishAnimator.setDuration(FINISH_ANIM_DURATION);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves progress toward 100 and redraws; the label keeps the text it
                // had before the animation.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimator = null;
                setDownloadState(DownloadState.FINISH);
                if (category != null) {
                    category.setFinishAnimState(3);
                }
            }
        });
        finishAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (finishAnimator != null) {
            // end() jumps to the final value and runs the end listener, so a button detached
            // mid-animation is still left finished and its category marked.
            finishAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height rounds the ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        if (state == DownloadState.DOWNLOADING) {
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            int save = canvas.save();
            // The fill is the same rounded shape clipped to the progress width: for width 300 and
            // progress 40, only the left 120 pixels are kept, so the left end stays rounded.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restoreToCount(save);
        } else {
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}

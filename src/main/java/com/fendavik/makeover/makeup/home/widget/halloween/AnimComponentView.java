/*
 * Plays a short frame animation by stacking bitmaps from AnimFrame objects and choosing which to
 * draw from the elapsed time. start() resets the clock and drives a self-rescheduling tick that
 * adds 33 ms, redraws and reports to an optional AnimationListener until animDuration is reached.
 * onDraw picks one of three modes from that shared time. Before start, only frames marked ready
 * are drawn. While running, ready frames and frames whose ranges cover the current time are drawn,
 * and once finished either a separate target bitmap or every frame is shown.
 */
package com.fendavik.makeover.makeup.home.widget.halloween;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fendavik.makeover.makeup.app.MakeupApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 使用多帧组合进行动画绘制
 * 不同区间内绘制不同的帧
 */

public class AnimComponentView extends View {
    /**
     * Milliseconds since start(), stepped in 33 ms ticks; it doubles as the state flag, since
     * isRunning and isFinished are both derived from it against animDuration.
     */
    private int elapsedTime;//已继续时长
    /**
     * Used for all frame drawing in onDraw; it is replaced by setImageMatrix or, in the finished
     * state with a target bitmap, by the width-fit scale.
     */
    private Matrix matrix;
    private Paint paint = new Paint();
    private List<AnimFrame> frames = new ArrayList<>();
    /**
     * Total run time in milliseconds; with the default 300 the ticks land at 33, 66 … 297, and
     * then 330 ends the run.
     */
    private int animDuration = 300;

    private Bitmap targetBitmap;
    private AnimationListener animationListener;

    public AnimComponentView(Context context) {
        this(context, null);
    }

    public AnimComponentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        matrix = new Matrix();
        // Scaling by 1 leaves the matrix at identity, and at construction the view has no size
        // yet.
        matrix.postScale(1f, 1f, getWidth() / 2, getHeight() / 2);
    }
    /**
     * Each call adds one 33 ms step and requests a redraw, then schedules a check 33 ms later that
     * either reports onFrame and recurses or reports onEnd. With a 300 ms duration onFrame is
     * called for 33 through 297, and the redraw at 330 lands in the finished branch of onDraw.
     */
    private void advanceFrame() {
        elapsedTime += 33;
        postInvalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (elapsedTime < animDuration) {
                    if (animationListener != null) {
                        animationListener.onFrame(elapsedTime);
                    }
                    advanceFrame();
                } else {
                    if (animationListener != null) {
                        animationListener.onEnd();
                    }
                }
            }
        }, 33);
    }
    public void start() {
        //判断一下放下动画是否已经开始（
        if(isRunning()) return;
        // Resetting to zero lets a finished run be replayed; a call made while running is already
        // rejected by the check above.
        elapsedTime = 0;
        if (animationListener != null) {
            animationListener.onStart();
        }
        advanceFrame();
    }

    /**
     * Frames are appended in call order, which is also their draw order, so later frames are
     * painted over earlier ones; null or empty arrays are ignored.
     */
    public void addFrames(AnimFrame... frames) {
        if (frames != null && frames.length > 0) {
            this.frames.addAll(Arrays.asList(frames));
        }
    }

    public boolean isRunning() {
        // Zero counts as not running, so before the first start() the view stays in the idle state
        // drawn by the last branch of onDraw.
        return elapsedTime > 0 && elapsedTime < animDuration;
    }

    public boolean isFinished() {
        return elapsedTime >= animDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRunning()) {
            if (frames == null || frames.isEmpty()) {
                return;
            }
            for (AnimFrame frame : frames) {
                Bitmap bitmap = frame.getBitmap();
                if (bitmap == null) continue;
                // A frame is shown when it is flagged ready or when any of its ranges includes the
                // current time, inclusive at both ends.
                if (frame.isReady() || frame.containsTime(elapsedTime)) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        } else if (isFinished()) {
            if (frames == null || frames.isEmpty()) {
                return;
            }
            if (targetBitmap != null) {
                matrix.reset();
                // Uniform scale that fits the target to the view width: a 540 px wide bitmap in a
                // 1080 px view gives 2.0 on both axes, and the height is not fitted. Resetting
                // here overwrites the matrix the other branches draw with.
                float scaleFactor = 1f * getWidth() / targetBitmap.getWidth();
                matrix.setScale(scaleFactor, scaleFactor);
                canvas.drawBitmap(targetBitmap, matrix, paint);
            } else {
                for (AnimFrame frame : frames) {
                    Bitmap bitmap = frame.getBitmap();
                    if (bitmap == null) continue;
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        } else {
            //对于未开始尚未结束，绘制设置预先绘制的帧
            for (AnimFrame frame : frames) {
                Bitmap bitmap = frame.getBitmap();
                if (bitmap == null) continue;
                if (frame.isReady()) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setImageMatrix(Matrix matrix) {
        // An identity matrix is treated as null, and Matrix.set(null) resets to identity, so the
        // invalidate below fires only when the stored matrix actually changes.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        if (matrix == null && !this.matrix.isIdentity() || matrix != null && !this.matrix
                .equals(matrix)) {
            this.matrix.set(matrix);
            invalidate();
        }
    }

    public void setTargetBitmapResourceId(@DrawableRes int resourceId) {
        // Decodes synchronously through the application resources; the result is drawn only once
        // the animation has finished.
        targetBitmap = BitmapFactory.decodeResource(MakeupApplication.getApplication().getResources(), resourceId);
    }

    /**
     * onStart is called from start() on the caller's thread, while onFrame and onEnd come from
     * runnables posted to the view.
     */
    public interface AnimationListener {
        void onStart();
        void onFrame(int time);
        void onEnd();
    }
}

/*
 * Takes the hair and makeup bitmaps from the HairBitmapHolder singleton and the extra from the
 * Intent that start built. It paints into an ALPHA_8 mask the size of the hair bitmap. DaubView
 * draws the photo and the mask through one fit-centre matrix and maps each touch back through its
 * inverse, so the strokes land in picture pixels. On confirm, a copy of the mask is rendered and
 * saved on a worker thread, and the result is posted on EventBus. onDestroy empties the holder.
 */
package com.fendavik.makeover.makeupsenior.hairdaub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.bean.HairColorExtra;
import com.fendavik.makeover.makeupsenior.event.FacePhotoEvent;
import com.fendavik.makeover.makeupsenior.model.HairBitmapHolder;
import com.fendavik.makeover.makeupsenior.util.MakeupPaths;
import com.renvozo.library.util.bitmap.AssetImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Hair daubing: the user paints the hair with a finger over the photo without hair colour; the
 * painted area shows in the hair colour. The slider sets the brush size. Confirming writes the
 * painted area as a black and white mask to the face photo path and posts a FacePhotoEvent, so the
 * editor takes it as the hair mask. Holding two fingers shows the current makeup for comparison.
 */
public class MakeupHairColorActivity extends MTBaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Can be null when the Intent has no extra. hairColor and DaubView both fall back to defaults
     * in that case.
     */
    private HairColorExtra extra;
    private Bitmap hairBitmap;
    private Bitmap makeupBitmap;
    private Bitmap mask;
    private DaubView daubView;
    /**
     * Measured in picture pixels, not view pixels, because the circle is drawn on the mask after
     * the inverse mapping. On screen it shrinks or grows with the fit scale.
     */
    private float brushRadius = 40f;

    public static void start(Activity activity, HairColorExtra extra) {
        Intent intent = new Intent(activity, MakeupHairColorActivity.class);
        intent.putExtra(HairColorExtra.class.getSimpleName(), extra);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeup_hair_color_activity);
        // The key must match the one start uses: the class's simple name.
        extra = getIntent().getParcelableExtra(HairColorExtra.class.getSimpleName());
        hairBitmap = HairBitmapHolder.getInstance().getHairBitmap();
        makeupBitmap = HairBitmapHolder.getInstance().getMakeupBitmap();
        // Finishes when the holder has no usable hair bitmap. The return keeps the mask and the
        // view from being built on a missing bitmap.
        if (!AssetImageLoader.isAvailable(hairBitmap)) {
            finish();
            return;
        }
        // Same size as the hair bitmap, so one matrix places mask pixels exactly over photo
        // pixels. A new bitmap starts fully transparent, which means nothing is painted yet.
        mask = Bitmap.createBitmap(hairBitmap.getWidth(), hairBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        daubView = new DaubView(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.hair_color_preview_fl);
        container.addView(daubView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        SeekBar seekBar = (SeekBar) findViewById(R.id.hair_color_alpha_sb);
        seekBar.setMax(100);
        seekBar.setProgress(40);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.hair_color_back_iv).setOnClickListener(this);
        findViewById(R.id.hair_color_sure_iv).setOnClickListener(this);
    }

    /** The hair colour from the hair layer's colour values (RGB 0..1), brown without them. */
    private int hairColor() {
        // Needs at least three values. The first three are scaled to 0..255 and rounded; for
        // example, {0.5, 0.2, 0.1} gives rgb(128, 51, 26).
        float[] colors = extra == null ? null : extra.mPointMask;
        if (colors == null || colors.length < 3) {
            return Color.rgb(110, 60, 30);
        }
        return Color.rgb(Math.round(colors[0] * 255), Math.round(colors[1] * 255), Math.round(colors[2] * 255));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hair_color_back_iv) {
            finish();
        } else if (id == R.id.hair_color_sure_iv) {
            // Copied on the UI thread before finish, so the worker reads its own bitmap and not
            // the activity's mask.
            final Bitmap painted = mask.copy(Bitmap.Config.ALPHA_8, false);
            ThreadUtils.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    Bitmap output = Bitmap.createBitmap(painted.getWidth(), painted.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(output);
                    // Black background: unpainted areas become black in the output.
                    canvas.drawColor(Color.BLACK);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    // Drawing an ALPHA_8 bitmap uses the paint's colour wherever the mask has
                    // alpha, so painted areas come out white.
                    canvas.drawBitmap(painted, 0, 0, paint);
                    // The save result travels in the event, so the receiver learns whether the
                    // file at the face photo path is new.
                    boolean saved = AssetImageLoader.saveToFile(output, MakeupPaths.getFacePhotoPath(),
                            Bitmap.CompressFormat.JPEG);
                    output.recycle();
                    EventBus.getDefault().post(new FacePhotoEvent(saved));
                }
            });
            // Finishes without waiting for the worker; the result arrives only through the
            // FacePhotoEvent.
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 0..100 gives a brush of 10..110 picture pixels.
        brushRadius = 10 + progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after the early finish in onCreate. A later launch needs the holder filled
        // again, or onCreate finishes at once.
        HairBitmapHolder.getInstance().clear();
    }

    /**
     * Shows the photo fitted into the view with the painted mask in the hair colour over it, and
     * paints the mask under the finger.
     */
    private class DaubView extends View {
        private final Matrix matrix = new Matrix();
        private final Matrix inverse = new Matrix();
        private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean comparing;

        DaubView(Context context) {
            super(context);
            // SRC_IN replaces the colour of every mask pixel with the hair colour and keeps the
            // mask's alpha, so painted areas show in hair colour.
            maskPaint.setColorFilter(new PorterDuffColorFilter(hairColor(), PorterDuff.Mode.SRC_IN));
            // A missing extra or a negative strength means full strength (100).
            int alpha = extra == null || extra.mAlpha < 0 ? 100 : extra.mAlpha;
            // Strength is raised to at least 40, then scaled from 0..100 to 0..255 with integer
            // division. For example, 70 gives 178, 10 is raised to 40 and gives 102, and 100 gives
            // 255.
            maskPaint.setAlpha(Math.max(40, alpha) * 255 / 100);
            brushPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fits the whole picture centred without cropping. For example, a 1000×2000 picture in
            // a 500×500 view is scaled by 0.25 to 250×500 and shifted 125 px right. The inverse is
            // recomputed with it, so touch mapping always matches the drawing.
            matrix.setRectToRect(new RectF(0, 0, hairBitmap.getWidth(), hairBitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            matrix.invert(inverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Comparing shows only the makeup picture. When that picture is unusable, the normal
            // photo and mask are drawn instead.
            if (comparing && AssetImageLoader.isAvailable(makeupBitmap)) {
                canvas.drawBitmap(makeupBitmap, matrix, null);
                return;
            }
            canvas.drawBitmap(hairBitmap, matrix, null);
            canvas.drawBitmap(mask, matrix, maskPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With two or more pointers down, painting stops and comparing stays on until a
            // pointer lifts. ACTION_POINTER_UP still reports two pointers, so it turns comparing
            // off here.
            if (event.getPointerCount() > 1) {
                comparing = event.getActionMasked() != MotionEvent.ACTION_POINTER_UP;
                invalidate();
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float[] xy = {event.getX(), event.getY()};
                    inverse.mapPoints(xy);
                    // Each DOWN or MOVE event stamps one white circle at the event's latest
                    // position, in picture coordinates. This sets full alpha in the mask there.
                    new Canvas(mask).drawCircle(xy[0], xy[1], brushRadius, brushPaint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    comparing = false;
                    invalidate();
                    break;
                default:
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}

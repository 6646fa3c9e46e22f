package com.fendavik.makeover.makeupcore.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.R;

/**
 * Top bar of a screen: a left button, a centred title and a right text button.
 */
public class MDTopBarView extends FrameLayout {
    /**
     * Id of the left (back) button, as seen by click listeners.
     */
    public static final int BACK_BUTTON = R.id.md_top_bar_back;
    /**
     * Id of the right button (home/share), as seen by click listeners.
     */
    public static final int HOME_BUTTON = R.id.md_top_bar_right;

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private boolean shadowEnabled = true;
    private final Paint shadowPaint = new Paint();

    public MDTopBarView(Context context) {
        this(context, null);
    }

    public MDTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        shadowPaint.setColor(0x22000000);
        shadowPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        leftView = new TextView(context);
        leftView.setId(BACK_BUTTON);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        rightView = new TextView(context);
        rightView.setId(HOME_BUTTON);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(padding, 0, padding, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * Turns the bar's own drop shadow (used below API 21, where elevation is not drawn) on or off.
     */
    public void setShadowEnabled(boolean enabled) {
        if (shadowEnabled != enabled) {
            shadowEnabled = enabled;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRect(0, getHeight() - shadowPaint.getStrokeWidth(), getWidth(), getHeight(), shadowPaint);
        }
    }

    /**
     * Compound drawables of the left button (left, top, right, bottom; null for none).
     */
    public void setLeftDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTitleEnabled(boolean enabled) {
        titleView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Title opacity, 0 (hidden) to 1, e.g. fading in while a page scrolls.
     */
    public void setTitleFade(float alpha) {
        titleView.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    /**
     * Opacity of the bar's bottom line (its shadow), 0 to 1.
     */
    public void setLineFade(float alpha) {
        shadowPaint.setAlpha(Math.round(0x22 * Math.max(0f, Math.min(1f, alpha))));
        invalidate();
    }

    public void setRightButtonVisibility(boolean visible) {
        rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the drawable as the right button.
     */
    public void setRightButton(int drawableRes, boolean visible) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        setRightButtonVisibility(visible);
    }

    /**
     * Back to the plain look: title shown and opaque, no right button.
     */
    public void setup() {
        setTitleEnabled(true);
        setTitleFade(1f);
        setRightButtonVisibility(false);
    }
}

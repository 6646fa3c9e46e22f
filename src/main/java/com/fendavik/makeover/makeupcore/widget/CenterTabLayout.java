package com.fendavik.makeover.makeupcore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs (its child views) where one is selected; tapping a tab selects it. The
 * listener hears the selected tab and whether the user picked it.
 */
public class CenterTabLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onScrollStart();

        void onScrollEnd();

        void onItemSelected(View selected, boolean isUserTouch);
    }

    private OnItemSelectedListener listener;
    private int selectedIndex = -1;

    public CenterTabLayout(Context context) {
        super(context);
    }

    public CenterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) {
                        selectTab(index, true);
                    }
                }
            });
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab as selected without telling the listener (e.g. for a guide's copy).
     */
    public void setDefaultItem(int index) {
        markSelected(index);
    }

    /**
     * Selects the tab and tells the listener.
     */
    public void selectTab(int index, boolean isUserTouch) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        if (listener != null) {
            listener.onScrollStart();
        }
        markSelected(index);
        if (listener != null) {
            listener.onScrollEnd();
            listener.onItemSelected(getChildAt(index), isUserTouch);
        }
    }

    private void markSelected(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            child.setAlpha(i == index ? 1f : 0.6f);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}

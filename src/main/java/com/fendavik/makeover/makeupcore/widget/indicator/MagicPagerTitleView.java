/*
 * A centred, single-line title for a navigator tab, built on MagicTextView. It switches its text
 * colour between two stored values as its page is selected or deselected. setNormalColor applies
 * the colour at once, so the tab starts out unselected. setSelectedColor only stores its value
 * until onSelected is called. onLeave and onEnter do nothing, so there is no colour blend during a
 * swipe.
 */
package com.fendavik.makeover.makeupcore.widget.indicator;

import android.content.Context;
import android.view.Gravity;

import com.fendavik.makeover.makeupcore.widget.text.MagicTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title of a navigator, with an optional outline; it takes the selected colour when its
 * page is selected and the normal colour otherwise.
 */
public class MagicPagerTitleView extends MagicTextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public MagicPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Not applied here; it shows only from the next onSelected.
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}

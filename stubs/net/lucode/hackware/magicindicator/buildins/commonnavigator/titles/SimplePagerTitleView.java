/* Stand-in for the MagicIndicator library: a plain text title that switches between a normal and a selected colour. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    /**
     * The library's constructor also adds 10dp of horizontal padding and ellipsizes the text at
     * its end. This stub only centres the text and makes it single-line.
     */
    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Selected state.
     */
    public void showSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    /**
     * Deselected state.
     */
    public void showDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        showSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        showDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}

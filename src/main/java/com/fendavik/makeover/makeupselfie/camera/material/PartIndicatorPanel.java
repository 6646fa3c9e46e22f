/*
 * Turns a MagicIndicator into a tab strip of SelfiePart titles. PartNavigatorAdapter builds the
 * titles from the shared parts list, FragmentContainerHelper moves the tab selection with a 300 ms
 * animation, and title clicks pass the position and part to OnPartSelectListener. selectedPart is
 * tracked here separately from the helper's selected index. The arrow indicator is created by the
 * navigator through getIndicator, and its drawable level and the title colours follow the
 * highlighted flag.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PartIndicatorPanel {
    private FragmentContainerHelper pagerHelper;

    private ArrowPagerIndicator indicator;
    private CommonNavigator navigator;
    private PartNavigatorAdapter navigatorAdapter;

    /**
     * When true, the indicator uses drawable level 1 and titles use selectedTextColor; when false,
     * level 0 and normalTextColor.
     */
    private boolean highlighted = true;
    private List<SelfiePart> parts = new ArrayList<>();
    private SelfiePart selectedPart;
    private OnPartSelectListener listener;

    private int normalTextColor;
    private int selectedTextColor;

    /**
     * The navigator is set on the MagicIndicator after its adapter is attached, so title views
     * come from PartNavigatorAdapter.
     */
    PartIndicatorPanel(@NonNull MagicIndicator magicIndicator) {
        this.pagerHelper = new FragmentContainerHelper(magicIndicator);
        this.pagerHelper.setDuration(300);

        this.navigator = new CommonNavigator(magicIndicator.getContext());
        this.navigator.setFollowTouch(false);
        this.navigator.setPreviewAdjacentTitle(true);
        this.navigatorAdapter = new PartNavigatorAdapter();
        this.navigator.setAdapter(navigatorAdapter);

        magicIndicator.setNavigator(navigator);

        this.normalTextColor = magicIndicator.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        this.selectedTextColor = magicIndicator.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    /**
     * Does nothing until getIndicator has created the indicator. On first use it loads the
     * level-list drawable, then sets the level and redraws.
     */
    private void updateIndicatorLevel() {
        if (indicator != null) {
            Drawable indicatorDrawable = indicator.getIndicatorDrawable();
            if (indicatorDrawable == null) {
                indicatorDrawable = indicator.getResources().getDrawable(R.drawable.theme_makeup_category_select_indicator_level_list);
                indicator.setIndicatorDrawable(indicatorDrawable);
            }

            indicatorDrawable.setLevel(highlighted ? 1 : 0);
            indicator.invalidate();
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < parts.size();
    }

    public SelfiePart getPart(int index) {
        if (isValidIndex(index)) {
            return parts.get(index);
        }
        return null;
    }

    /**
     * Returns the live internal list; changing it directly bypasses
     * navigatorAdapter.notifyDataSetChanged.
     */
    @NonNull
    public List<SelfiePart> getParts() {
        return this.parts;
    }

    public void setPartSelectListener(OnPartSelectListener listener) {
        this.listener = listener;
    }

    /**
     * After the titles are rebuilt, the previously selected part's index in the new list is passed
     * on; -1, when the part is absent or none was selected, is ignored.
     */
    public void setParts(List<SelfiePart> parts) {
        this.parts.clear();
        this.parts.addAll(parts);
        this.navigatorAdapter.notifyDataSetChanged();
        onTabDeselected(this.parts.indexOf(this.selectedPart));
    }

    public SelfiePart getSelectedPart() {
        return this.selectedPart;
    }

    /**
     * An out-of-range index sets selectedPart to null, and updateTitle then returns early. The
     * helper's tab selection is not moved here.
     */
    public void selectPart(int index) {
        this.selectedPart = getPart(index);
        this.updateTitle(index);
    }

    public void updateTitle(int index) {
        // The navigator may not have built a title view for this index yet, in which case this
        // returns null.
        IPagerTitleView view = navigator.getPagerTitleView(index);
        SelfiePart part = getPart(index);

        // IPagerTitleView is an interface, so the view is checked before it is cast to View for
        // findViewById.
        if (view == null || part == null || !(view instanceof View)) {
            return;
        }

        TextView nameTv = ((View) view).findViewById(R.id.part_name_tv);
        nameTv.setText(part.getNameStringRes());
        nameTv.setTextColor(highlighted ? selectedTextColor : normalTextColor);
    }

    public void onTabSelected(int index) {
        if (index != -1) {
            // The second argument is the helper's smooth flag: true animates the move to index
            // over the 300 ms duration.
            pagerHelper.handlePageSelected(index, true);
        }
    }

    public void onTabDeselected(int index) {
        if (index != -1) {
            // This also moves the helper's selection to index, only without animation.
            pagerHelper.handlePageSelected(index, false);
        }
    }

    public interface OnPartSelectListener {
        void onPartClick(int position, SelfiePart part);
    }

    private class PartNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return parts.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // The 8 dp horizontal offset is converted to pixels for the current screen.
            float xOffset = com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(8.0F);

            indicator = new ArrowPagerIndicator(context);
            indicator.setMode(3);
            indicator.setIndicatorHeight(com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(2.0F));
            indicator.setXOffset(xOffset);
            indicator.setAdjacentGap(4);
            // The indicator has just been created here, so the level-list drawable and its level
            // are applied now.
            updateIndicatorLevel();
            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            // position and part are captured when the view is built, so setParts relies on
            // notifyDataSetChanged to rebuild the views with current entries.
            final SelfiePart part = parts.get(position);
            final CommonPagerTitleView indicatorView = new CommonPagerTitleView(context);
            indicatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPartClick(position, part);
                    }
                }
            });
            indicatorView.setContentView(R.layout.selfie_part_indicator_item);

            bindTitle(part, indicatorView);

            return indicatorView;
        }

        private void bindTitle(SelfiePart part, CommonPagerTitleView titleView) {
            final TextView nameView = titleView.findViewById(R.id.part_name_tv);

            nameView.setText(part.getNameStringRes());
            nameView.setTextColor(highlighted ? selectedTextColor : normalTextColor);
            // The selected title turns bold and the deselected title turns normal. Leave and enter
            // progress is ignored.
            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
        }
    }
}

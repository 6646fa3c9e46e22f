/*
 * Builds three square switch items stacked vertically and shows or hides them according to the
 * selected part id. The owner sets the part with setSelectedPart, fills the labels with
 * setMakeupBean and setColorMaterial, and flips modes through the toggle methods. The blusher and
 * mouth modes are single flags, while the colour mode is remembered per part id. Click handling is
 * left to listeners the owner attaches to each item.
 */
package com.fendavik.makeover.makeupsenior.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.PartModeConfig;
import com.fendavik.makeover.makeupsenior.R;

/**
 * The mode switches of the part makeup panel: the blusher switches between shape and colour, the
 * lips between colour and texture, eyebrow, eyeliner and eyelash between shape and colour. Each
 * switch shows the material it leads to.
 */
public class PartMakeupMenuLayout extends LinearLayout {

    private final TextView makeupBeanView;
    private final TextView mouthView;
    private final TextView colorView;
    /**
     * Colour mode per part id; a part that was never switched reads false.
     */
    private final SparseBooleanArray colorModes = new SparseBooleanArray();
    /**
     * blusherMode and mouthMode are single flags shared by all parts, not kept per part.
     */
    private boolean blusherMode;
    private boolean mouthMode;
    /**
     * Stays 0 until setSelectedPart is called, so the constructor's updateItems works with part 0.
     */
    private int partId;

    public PartMakeupMenuLayout(Context context) {
        this(context, null);
    }

    public PartMakeupMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartMakeupMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Items are added in this order, so they stack top to bottom as material, mouth texture,
        // colour.
        makeupBeanView = createItem(context);
        mouthView = createItem(context);
        colorView = createItem(context);
        mouthView.setText(R.string.senior_menu_mouth_texture);
        colorView.setText(R.string.senior_menu_color);
        updateItems();
    }

    private TextView createItem(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.senior_part_material_bg);
        int size = getResources().getDimensionPixelSize(R.dimen.senior_part_material_size);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    public void setOnMakeupBeanClickListener(View.OnClickListener listener) {
        makeupBeanView.setOnClickListener(listener);
    }

    public void setOnMouthClickListener(View.OnClickListener listener) {
        mouthView.setOnClickListener(listener);
    }

    public void setOnColorClickListener(View.OnClickListener listener) {
        colorView.setOnClickListener(listener);
    }

    /** The part shown, with its material id; decides which switches show. */
    public void setSelectedPart(int partId, long materialId) {
        // Visibility is recomputed first. Then the colour item's selected state is restored from
        // the mode stored for this part.
        this.partId = partId;
        updateItems();
        colorView.setSelected(colorModes.get(partId, false));
    }

    /** The material the switch leads back to. */
    public void setMakeupBean(@Nullable ThemeMakeupMaterial material) {
        // For blusher parts the label shows the current mode and the material is ignored. For
        // other parts it shows the material's title, or nothing when the material is null.
        if (PartModeConfig.isBlusherPart(partId)) {
            makeupBeanView.setText(blusherMode ? R.string.beauty_switch_blusher_type : R.string.beauty_switch_blusher_color);
        } else {
            makeupBeanView.setText(material == null ? "" : material.getTitle());
        }
    }

    public void setColorMaterial(@Nullable ThemeMakeupMaterial material) {
        // Falls back to the default colour label when there is no material or the material has no
        // title.
        colorView.setText(material == null || material.getTitle() == null
                ? getResources().getString(R.string.senior_menu_color) : material.getTitle());
    }

    public boolean getIsBlusherMode() {
        return blusherMode;
    }

    public void toggleBlusherMode() {
        blusherMode = !blusherMode;
        // Passing null only refreshes the label; for a blusher part the text comes from the new
        // mode.
        setMakeupBean(null);
    }

    public void setBlusherModeEnable(boolean enable) {
        makeupBeanView.setEnabled(enable);
        // A disabled item is drawn at 40% opacity and also stops taking clicks.
        makeupBeanView.setAlpha(enable ? 1f : 0.4f);
    }

    public boolean getIsMouthMode() {
        return mouthMode;
    }

    public void toggleMouthMode() {
        mouthMode = !mouthMode;
        mouthView.setSelected(mouthMode);
    }

    public void setMouthModeEnable(boolean enable) {
        mouthView.setEnabled(enable);
        mouthView.setAlpha(enable ? 1f : 0.4f);
    }

    public boolean isColorModeActive(int partId) {
        return colorModes.get(partId, false);
    }

    /** Switches the part between its shapes and its colours. */
    public void setColorMode(int partId) {
        // Flips the stored mode of the given part. A part switched for the first time reads false
        // and becomes true, and the colour item then shows as selected. The item follows the given
        // part even when it is not the part on show.
        colorModes.put(partId, !colorModes.get(partId, false));
        colorView.setSelected(colorModes.get(partId));
    }

    public void setColorModeEnable(boolean enable) {
        colorView.setEnabled(enable);
        colorView.setAlpha(enable ? 1f : 0.4f);
    }

    private void updateItems() {
        boolean blusher = PartModeConfig.isBlusherPart(partId);
        // The mouth texture switch is shown only for part id 2.
        boolean mouth = partId == 2;
        boolean color = PartModeConfig.isColorPart(partId);
        // The material switch shows for any part that has at least one of the three modes; with
        // none of them, all three items are hidden.
        makeupBeanView.setVisibility(blusher || mouth || color ? VISIBLE : GONE);
        mouthView.setVisibility(mouth ? VISIBLE : GONE);
        colorView.setVisibility(color ? VISIBLE : GONE);
    }
}

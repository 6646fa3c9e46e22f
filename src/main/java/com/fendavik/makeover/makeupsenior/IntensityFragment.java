/*
 * Builds a centred horizontal row of square icons, one for each MouthType value, and keeps
 * selected the icon whose native type equals the stored intensity. The intensity changes through
 * setIntensity from outside or through a tap on an icon, and both paths run updateSelection. Only
 * a tap calls the listener. Each icon carries its MouthType as its view tag, and updateSelection
 * reads the tag back to compare.
 */
package com.fendavik.makeover.makeupsenior;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;

/**
 * The lip textures. A tap reports the texture's name and native type.
 */
public class IntensityFragment extends BaseFragment {

    public interface IntensityListener {
        void onIntensityChanged(String title, int progress);
    }

    private IntensityListener listener;
    /**
     * Starts at the default mouth type's native type, so the default icon is the one selected when
     * the row is first built.
     */
    private int intensity = MouthType.getDefault().getNativeType();
    /**
     * Null until onCreateView runs, and updateSelection returns at once while it is null. So
     * setIntensity called before the view exists only stores the value, and onCreateView applies
     * it later.
     */
    private LinearLayout row;

    public void setListener(IntensityListener listener) {
        this.listener = listener;
    }

    /** The texture in use, by native type. */
    public void setIntensity(int intensity) {
        this.intensity = intensity;
        updateSelection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        row = new LinearLayout(inflater.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // Width and height of each icon, so every icon is square.
        int size = getResources().getDimensionPixelSize(R.dimen.senior_part_material_size);
        for (final MouthType type : MouthType.values()) {
            ImageView view = new ImageView(inflater.getContext());
            view.setImageResource(type.getIconRes());
            view.setTag(type);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intensity = type.getNativeType();
                    updateSelection();
                    if (listener != null) {
                        listener.onIntensityChanged(type.getStaticsName(), intensity);
                    }
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        // Marks the stored intensity, which may have been set before the row existed.
        updateSelection();
        return row;
    }

    private void updateSelection() {
        if (row == null) {
            return;
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // Relies on every child carrying a MouthType tag, as onCreateView sets. A child with
            // another tag would throw ClassCastException here.
            child.setSelected(((MouthType) child.getTag()).getNativeType() == intensity);
        }
    }
}

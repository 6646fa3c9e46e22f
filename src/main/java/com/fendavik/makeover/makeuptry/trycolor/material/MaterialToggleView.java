/*
 * Runs a two-state switch between a thumbnail ImageView and a Button that share one click
 * listener. Tapping the image swaps to the button and reports true; tapping the button swaps back
 * and reports false. The image shows the current material's thumbnail through Glide over a
 * placeholder color, and the button carries the selected mouth type's icon above its text.
 * setToggleEnabled affects only the button, so the image side stays tappable.
 */
package com.fendavik.makeover.makeuptry.trycolor.material;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.trycolor.analytics.TryColorAnalytics;
import com.renvozo.library.application.BaseApplication;

public class MaterialToggleView {
    private ImageView toggleImage;
    private Button toggleButton;
    private RequestOptions placeholderOptions;

    private OnToggleListener toggleListener;

    MaterialToggleView(View containerView, OnToggleListener listener) {
        toggleListener = listener;
        toggleImage = (ImageView) containerView.findViewById(R.id.try_makeup_color_material_toggle_iv);
        toggleButton = (Button) containerView.findViewById(R.id.try_makeup_color_material_additional_toggle_btn);

        toggleImage.setOnClickListener(clickListener);
        toggleButton.setOnClickListener(clickListener);

        placeholderOptions = GlideOptions.withPlaceholder(R.color.color_ededed);
        // Starts from the same empty source that loadMaterialThumbnail uses when there is no
        // material, so the image begins in that state.
        GlideImageLoader.with(toggleImage).load((Object) "", placeholderOptions);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            // Any view other than toggleImage is treated as the button, since only these two views
            // receive this listener.
            if (view == toggleImage) {
                toggleImage.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
                if (toggleListener != null) {
                    toggleListener.onToggle(true);
                }
            } else {
                toggleImage.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                if (toggleListener != null) {
                    toggleListener.onToggle(false);
                }
                // Only taps on the button are logged; switching away from the image is not.
                TryColorAnalytics.ControlAnalytics.logTypeButtonClick();
            }
        }
    };

    public void loadMaterialThumbnail(TryColorMaterial material) {
        // A material with an empty id is treated like null and gets the same placeholder load.
        if (material == null || TextUtils.isEmpty(material.getMaterial_id())) {
            GlideImageLoader.with(toggleImage).load((Object) "", placeholderOptions);
        } else {
            GlideImageLoader.with(toggleImage).load((Object) material.getThumbnail(), placeholderOptions);
        }
    }

    public void showMouthTypeIcon(MouthType type) {
        Resources resources = BaseApplication.getApplication().getResources();
        Drawable drawable = resources.getDrawable(type.getIconRes());
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size; the top slot puts the icon above the button text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toggleButton.setCompoundDrawables(null, drawable, null, null);
    }

    void setToggleEnabled(boolean materialsAvailable) {
        toggleButton.setClickable(materialsAvailable);
        // A disabled toggle is shown by dimming the button to 40 percent opacity.
        toggleButton.setAlpha(materialsAvailable ? 1 : 0.4f);
    }

    public interface OnToggleListener {
        void onToggle(boolean toMaterialView);
    }
}

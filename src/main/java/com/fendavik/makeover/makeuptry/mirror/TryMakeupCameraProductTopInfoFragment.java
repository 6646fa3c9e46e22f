/*
 * Shows the product being tried in a strip at the top of the camera and opens its detail page when
 * tapped. The product and colour passed to showProductInfo are stored even before the view exists,
 * and onViewCreated replays them, so the camera screen can call it at any time. The strip starts
 * invisible and becomes visible only for a non-null product. A tap, filtered by isFastClick(500),
 * builds a detail extra from the stored product and colour and starts the product detail screen.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.trylist.subject.activity.TryMakeupProductDetailActivity;

/**
 * Strip at the top of the try-on camera with the product being tried (brand, name, colour). A tap
 * opens the product's detail page in tool mode.
 */
public class TryMakeupCameraProductTopInfoFragment extends BaseFragment {

    private View rootView;
    private ImageView logoView;
    private TextView nameView;
    private TextView colorView;
    private Product product;
    private ProductColor color;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_camera_product_top_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(R.id.try_makeup_product_top_info_rl);
        logoView = view.findViewById(R.id.try_makeup_product_top_info_logo_iv);
        nameView = view.findViewById(R.id.try_makeup_product_top_info_name_tv);
        colorView = view.findViewById(R.id.try_makeup_product_top_info_color_tv);
        // INVISIBLE rather than GONE keeps the strip's space while no product is shown.
        rootView.setVisibility(View.INVISIBLE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick with 500 filters rapid repeated taps so they do not open the detail
                // screen more than once.
                if (isFastClick(500)) {
                    return;
                }
                openDetail();
            }
        });
        // Replays a product set before the view existed; with none the strip stays hidden.
        showProductInfo(product, color);
    }

    /**
     * Shows the product and colour; a null product hides the strip.
     */
    public void showProductInfo(@Nullable Product product, @Nullable ProductColor color) {
        this.product = product;
        this.color = color;
        // Before onViewCreated only the fields are kept; the view catches up when onViewCreated
        // calls this method again.
        if (rootView == null) {
            return;
        }
        if (product == null) {
            rootView.setVisibility(View.INVISIBLE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        GlideImageLoader.with(logoView).load((Object) product.getBrand_logo(), GlideOptions.defaultOptions());
        nameView.setText(product.getName());
        // Without a colour the colour line is cleared, so a previous product's colour does not
        // stay on screen.
        colorView.setText(color == null ? "" : color.getName());
    }

    private void openDetail() {
        if (product == null || getActivity() == null) {
            return;
        }
        TryMakeupDetailExtra extra = new TryMakeupDetailExtra();
        extra.productId = product.getId();
        // -1 stands for no colour chosen, e.g. a product shown with a null colour opens its detail
        // with colorId -1.
        extra.colorId = color == null ? -1 : color.getId();
        extra.categoryId = product.getCategory_id();
        // Opened from the camera: the page has no "try on" button and returns here.
        extra.hideButton = true;
        extra.isToolMode = true;
        TryMakeupProductDetailActivity.start(getActivity(), extra);
    }
}

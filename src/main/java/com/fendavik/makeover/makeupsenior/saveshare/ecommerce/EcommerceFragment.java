/*
 * Builds a vertical list of up to six hot products read from the local database, one text row per
 * product, each opening its detail page when tapped. After building the rows it tells the hosting
 * activity, if it implements EcommerceListener, whether products were found: true keeps the panel,
 * false lets the host show its ad panel. The host pushes its scroll geometry into the public
 * fields and calls refreshScrollInfo, which records each product row that has become visible.
 */
package com.fendavik.makeover.makeupsenior.saveshare.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.dao.ProductDao;
import com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.saveshare.SaveAndShareExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping panel of the save screen: the hot products, each opening its detail page. Without
 * products it asks the host for the ad panel instead. The host reports its scrolling so the panel
 * knows which products have been seen.
 */
public class EcommerceFragment extends BaseFragment {

    public interface EcommerceListener {
        /** gone: the panel stays; otherwise the host shows its ad panel instead. */
        void updateBusinessPanel(boolean gone);
    }

    /**
     * Used as the query limit, so at most six products come back.
     */
    private static final int MAX_PRODUCTS = 6;

    /** Scroll position of the host, in pixels. */
    public int scrollOffset;
    /** Height of the host's scrolled content. */
    public int contentHeight;
    /** Height of the host's scroll view. */
    public int viewHeight;

    private SaveAndShareExtra extra;
    private EcommerceListener listener;
    private LinearLayout productLayout;
    /**
     * Rows already counted as seen. The contains() check keeps each row in the list once, even
     * when refreshScrollInfo runs on every scroll step.
     */
    private final List<View> seenViews = new ArrayList<>();

    public static EcommerceFragment newInstance(SaveAndShareExtra extra) {
        EcommerceFragment fragment = new EcommerceFragment();
        fragment.extra = extra;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the hosting activity only when it implements the interface.
        // Otherwise it stays null and no panel update is sent.
        if (context instanceof EcommerceListener) {
            listener = (EcommerceListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        productLayout = new LinearLayout(inflater.getContext());
        productLayout.setOrientation(LinearLayout.VERTICAL);
        List<Product> products = loadProducts();
        // A failed query also yields an empty list and lands here. The empty layout is still
        // returned so the fragment has a view, and the host is told to switch to its ad panel.
        if (products.isEmpty()) {
            if (listener != null) {
                listener.updateBusinessPanel(false);
            }
            return productLayout;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.save_item_margin);
        for (final Product product : products) {
            TextView view = new TextView(inflater.getContext());
            view.setText(product.getName());
            view.setPadding(padding, padding, padding, padding);
            // The product is captured per row through the final loop variable, so each click opens
            // that row's own product.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(product);
                }
            });
            productLayout.addView(view);
        }
        // Sent only after every row is added, so the host learns the panel has content once the
        // list is complete.
        if (listener != null) {
            listener.updateBusinessPanel(true);
        }
        return productLayout;
    }

    /**
     * Selects products whose Is_hot column equals "1", at most MAX_PRODUCTS of them. Any exception
     * is printed and turned into an empty list.
     */
    private List<Product> loadProducts() {
        try {
            return MakeupDatabase.getProductDao().queryBuilder()
                    .where(ProductDao.Properties.Is_hot.eq("1")).limit(MAX_PRODUCTS).list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private void openProduct(Product product) {
        // A click can arrive after the fragment is detached. Without an activity there is nothing
        // to build the intent from, so the tap is ignored.
        if (getActivity() == null) {
            return;
        }
        TryMakeupDetailExtra detailExtra = new TryMakeupDetailExtra();
        detailExtra.productId = product.getId();
        detailExtra.categoryId = product.getCategory_id();
        // The bridge may return no intent, and then nothing starts.
        Intent intent = TryMakeupBridge.getProductDetailIntent(getActivity(), detailExtra);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Records the products that came into view with the host's current scroll position.
     */
    public void refreshScrollInfo() {
        // Nothing is done before the view exists or before the host has reported a positive view
        // height.
        if (productLayout == null || viewHeight <= 0) {
            return;
        }
        Rect visible = new Rect();
        for (int i = 0; i < productLayout.getChildCount(); i++) {
            View child = productLayout.getChildAt(i);
            // getLocalVisibleRect returns true when any part of the row is on screen, so a row
            // counts as seen as soon as it partly comes into view.
            if (!seenViews.contains(child) && child.getLocalVisibleRect(visible)) {
                seenViews.add(child);
            }
        }
    }
}

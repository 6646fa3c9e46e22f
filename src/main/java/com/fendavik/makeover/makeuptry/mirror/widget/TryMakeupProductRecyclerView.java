package com.fendavik.makeover.makeuptry.mirror.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.CommonRecyclerView;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeuptry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows products in a horizontal list and marks each one with its download status, taken from
 * DownloadStateHelper: a download icon, a progress ring with a mask, or the selection mark. An
 * empty list is filled with five identical placeholders. currentProduct is the selection, and its
 * mark shows only once that product's download has finished. refreshDownloadState sends a
 * progress-only payload while downloading and a full rebind otherwise. Tap handling is left to the
 * caller through setOnItemClickListener.
 */
public class TryMakeupProductRecyclerView extends CommonRecyclerView {

    private ProductAdapter adapter;
    private List<Product> products = new ArrayList<>();
    /**
     * One instance is added five times, so indexOf finds any placeholder at position 0.
     */
    private Product placeholderProduct = new Product();
    private Product currentProduct;

    public TryMakeupProductRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void addPlaceholders() {
        // Stored as the string "-1"; bindDownloadState compares against the same string to
        // recognise placeholder rows.
        placeholderProduct.setProduct_id(String.valueOf(-1));
        for (int i = 0; i < 5; i++) {
            products.add(placeholderProduct);
        }
    }

    private RequestOptions requestOptions;

    /**
     * Order matters: the placeholders are added before the adapter wraps the list, so the first
     * layout already shows five rows.
     */
    private void init(Context context) {

        if (!isInEditMode()) {
            requestOptions = GlideOptions.withPlaceholder(R.color.color_ededed);
        }

        setLayoutManager(new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addPlaceholders();
        adapter = new ProductAdapter(products);
        setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 0);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_list_item_divider_shape));
        addItemDecoration(dividerItemDecoration);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    public Product getProductAt(int index) {
        // Out-of-range positions return null. Placeholder rows return the placeholder Product,
        // whose product id is "-1".
        if (index < 0 || index >= products.size()) {
            return null;
        }
        return products.get(index);
    }

    public void refreshDownloadState(Product product) {
        // Uses Product's equals and takes the first match; products not in the list cause no
        // update.
        int index = products.indexOf(product);
        if (index != -1) {
            String payloads = null;
            // Only the DOWNLOADING state sends the payload; every other state passes null, which
            // RecyclerView handles as a full rebind of the row.
            if (DownloadStateHelper.getState(product) == DownloadState.DOWNLOADING) {
                payloads = "UPDATE_PROGRESS";
            }
            adapter.notifyItemChanged(index, payloads);
        }
    }

    @Nullable
    public Product getCurrentProduct() {
        return currentProduct;
    }

    /**
     * Passing null clears the selection. A full notify is used because the previously marked row
     * is not tracked.
     */
    public void setCurrentProduct(Product currentProduct) {
        this.currentProduct = currentProduct;
        if (this.currentProduct != null) {
            int index = products.indexOf(currentProduct);
            if (index != -1) {
                scrollToPosition(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setData(List<Product> data) {
        // Null data is handled like an empty list.
        products.clear();
        if (data != null) {
            products.addAll(data);
        }
        // An empty result becomes the five placeholders, so the list always has at least five
        // rows.
        if (products.isEmpty()) {
            addPlaceholders();
        }
        // The selection survives a reload and is scrolled into view if it is in the new data.
        if (currentProduct != null) {
            int index = products.indexOf(currentProduct);
            if (index != -1) {
                scrollToPosition(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        // The adapter is created in init during construction, so this may be called any time after
        // the view exists.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    private class ProductAdapter extends BaseRecyclerAdapter<Product> {

        ProductAdapter(List<Product> dataList) {
            super(dataList);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.try_makeup_product_list_series_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int pos, Product product) {
            if (product == null) {
                return;
            }
            holder.getItemView().setTag(product.getProduct_id());

            ImageView picture = holder.getImageView(R.id.try_makeup_product_list_series_item_picture_iv);
            GlideImageLoader
                    .with(picture)
                    .load((Object) product.getDefault_pic(), requestOptions);

            ImageView selectButton = holder.getImageView(R.id.try_makeup_product_list_series_item_select_iv);
            ImageView downloadIv = holder.getImageView(R.id.try_makeup_product_list_series_item_download_iv);
            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.try_makeup_product_list_series_item_progress_rpb);
            ImageView rpbMaskIv = holder.getImageView(R.id.try_makeup_product_list_series_item_rpb_mask);
            bindDownloadState(product, selectButton, downloadIv, progressBar, rpbMaskIv);
        }

        @Override
        public void convert(RecyclerViewHolder holder, int pos, Product product, @NonNull List<Object> payloads) {
            super.convert(holder, pos, product, payloads);
            // Each "UPDATE_PROGRESS" payload touches only the select mark, download icon and
            // progress ring, and leaves the picture and the mask as they were.
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {

                    ImageView selectButton = holder.getImageView(R.id.try_makeup_product_list_series_item_select_iv);
                    ImageView downloadIv = (ImageView) holder.getView(R.id.try_makeup_product_list_series_item_download_iv);
                    RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.try_makeup_product_list_series_item_progress_rpb);

                    selectButton.setVisibility(GONE);
                    downloadIv.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    // Reads the current progress at bind time, so repeated payloads all show the
                    // latest value.
                    progressBar.setProgress(DownloadStateHelper.getProgress(product));
                }
            }
        }

        /**
         * The placeholder check runs first because it hides every status view. That includes the
         * mask, which the switch shows for DOWNLOADING only.
         */
        private void bindDownloadState(Product product, ImageView selectButton, ImageView downloadIv, RoundProgressBar progressBar, ImageView rpbMaskIv) {
            if (String.valueOf(-1).equals(product.getProduct_id())) {
                selectButton.setVisibility(GONE);
                downloadIv.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                rpbMaskIv.setVisibility(GONE);
                return;
            }
            DownloadState downloadState = DownloadStateHelper.getState(product);
            // States other than these three leave the status views as an earlier bind set them,
            // apart from the select mark, which the check below always sets.
            switch (downloadState) {
                case INIT:
                    rpbMaskIv.setVisibility(GONE);
                    selectButton.setVisibility(GONE);
                    downloadIv.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    break;
                case DOWNLOADING:
                    rpbMaskIv.setVisibility(VISIBLE);
                    selectButton.setVisibility(GONE);
                    downloadIv.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(product));
                    break;
                case FINISH:
                    selectButton.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    downloadIv.setVisibility(GONE);
                    rpbMaskIv.setVisibility(GONE);
                    break;
                default:
                    break;
            }

            // This overrides the switch for the select mark. Example: a FINISH product that is not
            // currentProduct has its mark hidden. The check is by identity, not equals.
            if (currentProduct == product && downloadState == DownloadState.FINISH) {
                selectButton.setVisibility(VISIBLE);
            } else {
                selectButton.setVisibility(GONE);
            }
        }
    }
}

/*
 * Holds the chat messages in a list that only grows and shows each as a row whose layout follows
 * the message type: report card, product strip, date line, start button, or a text row for any
 * other type. Clicks on the report card and the start button go to the Listener given by the host.
 * A product cell opens the product page in the common web view. Each shown product and each
 * product click is logged to AssistantStatistics.
 */
package com.fendavik.makeover.makeupassistant;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.analysis.AssistantStatistics;
import com.fendavik.makeover.makeupassistant.bean.AnalysisMaterialProduct;
import com.fendavik.makeover.makeupassistant.bean.AssistantMessage;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.renvozo.library.util.a.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of the assistant home, one row per AssistantMessage.
 */
public class AssistantMessageAdapter extends RecyclerView.Adapter<AssistantMessageAdapter.Holder> {

    /**
     * Implemented by the host screen; both methods are called from row click handlers.
     */
    public interface Listener {
        void onReportClick();

        void onStartClick();
    }

    /**
     * Entries are only appended, never removed or reordered, so an item's position stays the same.
     */
    private final List<AssistantMessage> messages = new ArrayList<>();
    private final Listener listener;

    public AssistantMessageAdapter(Listener listener) {
        this.listener = listener;
    }

    public void add(AssistantMessage message) {
        messages.add(message);
        // Only the new last position is notified; for the first message that is position 0.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so holders are recycled only between rows of
        // the same type.
        return messages.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_TEXT, TYPE_ANALYSING and any unknown type fall to the text layout, whose text view
        // the binder fills for them.
        int layout;
        switch (viewType) {
            case AssistantMessage.TYPE_REPORT:
                layout = R.layout.assistant_message_report_item;
                break;
            case AssistantMessage.TYPE_PRODUCTS:
                layout = R.layout.assistant_message_products_item;
                break;
            case AssistantMessage.TYPE_DATE:
                layout = R.layout.assistant_message_date_item;
                break;
            case AssistantMessage.TYPE_START:
                layout = R.layout.assistant_message_start_item;
                break;
            default:
                layout = R.layout.assistant_message_text_item;
                break;
        }
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final AssistantMessage message = messages.get(position);
        switch (message.getType()) {
            case AssistantMessage.TYPE_REPORT: {
                ImageView image = (ImageView) holder.itemView.findViewById(R.id.assistant_message_report_iv);
                // The content is a drawable id written as text; when the parsed id is 0 the image
                // is left as the layout has it.
                int resId = ParseUtils.parseInt(message.getContent());
                if (resId != 0) {
                    image.setImageResource(resId);
                }
                // Listeners are set on every bind because holders are reused across report rows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReportClick();
                    }
                });
                break;
            }
            case AssistantMessage.TYPE_PRODUCTS:
                bindProducts((LinearLayout) holder.itemView.findViewById(R.id.assistant_message_products_ll), message.getProducts());
                break;
            case AssistantMessage.TYPE_DATE:
                ((TextView) holder.itemView.findViewById(R.id.assistant_message_date_tv)).setText(message.getContent());
                break;
            case AssistantMessage.TYPE_START:
                holder.itemView.findViewById(R.id.assistant_message_start_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStartClick();
                    }
                });
                break;
            // Shows a fixed string; the message's own content is not used.
            case AssistantMessage.TYPE_ANALYSING:
                ((TextView) holder.itemView.findViewById(R.id.assistant_message_text_tv)).setText(
                        ResourceHelper.getString(R.string.assistant_home_analysing));
                break;
            default: {
                String text = message.getContent();
                // A loading message gets an ellipsis appended, e.g. "Hi" becomes "Hi…".
                if (message.isLoading()) {
                    text = text + "…";
                }
                ((TextView) holder.itemView.findViewById(R.id.assistant_message_text_tv)).setText(text);
                break;
            }
        }
    }

    /**
     * The container is emptied first because a recycled row may still hold cells of an earlier
     * message; a null list leaves it empty. Otherwise one cell per product is added in list order.
     */
    private void bindProducts(LinearLayout container, List<AnalysisMaterialProduct> products) {
        container.removeAllViews();
        if (products == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final AnalysisMaterialProduct product : products) {
            View cell = inflater.inflate(R.layout.assistant_message_product_cell, container, false);
            ImageView picture = (ImageView) cell.findViewById(R.id.assistant_product_pic_iv);
            TextView name = (TextView) cell.findViewById(R.id.assistant_product_name_tv);
            TextView brand = (TextView) cell.findViewById(R.id.assistant_product_brand_tv);
            name.setText(product.getName());
            brand.setText(product.getBrand());
            // No image load is started for a product without a picture address.
            if (!TextUtils.isEmpty(product.getPic())) {
                GlideImageLoader.with(picture).load((Object) product.getPic(), GlideOptions.imageOptions());
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssistantStatistics.logSkuClick(product);
                    // Without a URL, or when the cell's context is not an Activity, the click is
                    // only logged.
                    if (!TextUtils.isEmpty(product.getUrl()) && v.getContext() instanceof android.app.Activity) {
                        CommonWebViewExtra extra = new CommonWebViewExtra();
                        extra.mUrl = product.getUrl();
                        extra.mTitle = product.getName();
                        AppModuleBridge.startCommonWebViewActivity((android.app.Activity) v.getContext(), extra);
                    }
                }
            });
            container.addView(cell);
            // Logged at bind time, so a product is logged again each time its row is rebound.
            AssistantStatistics.logSkuShow(product);
        }
    }

    /**
     * Plain holder; each bind looks its views up by id on itemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}

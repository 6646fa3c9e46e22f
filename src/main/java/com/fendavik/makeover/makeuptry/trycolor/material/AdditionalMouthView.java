/*
 * Drives a horizontal RecyclerView of mouth types, shows or hides it with two loaded animations,
 * and keeps one selected type highlighted. A click goes from the adapter's item listener to
 * selectType, which redraws only the old and new rows, then to the OnMouthTypeSelectedListener and
 * finally to the analytics call. The adapter reads the shared mouthTypes list and the selectedType
 * field directly, so changing either without a notify leaves rows stale until the next rebind.
 */
package com.fendavik.makeover.makeuptry.trycolor.material;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.trycolor.analytics.TryColorAnalytics;

import java.util.ArrayList;
import java.util.List;

public class AdditionalMouthView {

    private RecyclerView recyclerView;
    private Animation showAnim;
    private Animation hideAnim;
    private Context context;
    private MTLinearLayoutManager layoutManager;

    private MouthTypeAdapter adapter;
    /**
     * The adapter is built over this same list instance, so setMouthTypes refills it in place
     * instead of replacing it.
     */
    private List<MouthType> mouthTypes = new ArrayList<>();

    private MouthType selectedType;
    private OnMouthTypeSelectedListener mouthTypeListener;

    /**
     * The listener may be null, because the click handler checks it before calling.
     */
    AdditionalMouthView(RecyclerView recyclerView, OnMouthTypeSelectedListener mouthTypeListener) {
        this.recyclerView = recyclerView;
        this.mouthTypeListener = mouthTypeListener;

        context = recyclerView.getContext();
        showAnim = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_show_anim);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_hide_anim);

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.0F);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        DividerItemDecoration decoration = new DividerItemDecoration(context, 0);
        decoration.setDrawable(recyclerView.getResources().getDrawable(R.drawable.try_makeup_color_material_additional_item_divider));
        recyclerView.addItemDecoration(decoration);
        adapter = new MouthTypeAdapter(mouthTypes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // When MTBaseActivity.isFastClick(300L) returns true, the click changes nothing and
            // logs nothing.
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }

            MouthType type = mouthTypes.get(position);
            // The highlight is updated before the listener hears of the choice; tapping the
            // already-selected type still notifies the listener and logs, because only selectType
            // returns early.
            selectType(type);
            if (mouthTypeListener != null) {
                mouthTypeListener.onMouthTypeSelected(type);
            }
            TryColorAnalytics.ControlAnalytics.logCustomTypeChoose(type);
        }
    };

    void show() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.startAnimation(showAnim);
    }

    void hide() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.startAnimation(hideAnim);
    }

    /**
     * Returns early when the type is already selected; otherwise it notifies the previous row and
     * then the new one, finding both with indexOf. For example, with [A, B, C] and A selected,
     * picking C notifies positions 0 and 2.
     */
    private void selectType(MouthType type) {
        if (selectedType == type) {
            return;
        }

        int lastIndex = mouthTypes.indexOf(selectedType);
        adapter.notifyItemChanged(lastIndex);
        selectedType = type;
        int currentIndex = mouthTypes.indexOf(selectedType);
        adapter.notifyItemChanged(currentIndex);
    }

    /**
     * Only stores the value and sends no notify, so it must be called before setMouthTypes, whose
     * full data-set notify draws the highlight; the fragment calls them in that order.
     */
    public void setSelectedType(MouthType selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * A null or empty argument leaves the list empty; in either case the whole adapter is redrawn.
     */
    public void setMouthTypes(List<MouthType> mouthTypes) {
        this.mouthTypes.clear();
        if (mouthTypes != null && mouthTypes.size() > 0) {
            this.mouthTypes.addAll(mouthTypes);
        }

        adapter.notifyDataSetChanged();
    }

    private class MouthTypeAdapter extends BaseRecyclerAdapter<MouthType> {

        MouthTypeAdapter(List<MouthType> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_color_material_additional_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, MouthType item) {
            holder.getItemView().setTag(item.getNativeType());
            holder.getImageView(R.id.try_makeup_color_material_additional_item_thumb_iv).setImageResource(item.getIconRes());
            holder.getTextView(R.id.try_makeup_color_material_additional_item_name_tv).setText(context.getString(item.getNameRes()));
            // Compares by reference, the same check selectType uses on this field.
            if (selectedType == item) {
                holder.getView(R.id.try_makeup_color_material_additional_item_select_mask_rl).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.try_makeup_color_material_additional_item_select_mask_rl).setVisibility(View.GONE);
            }
        }
    }

    public interface OnMouthTypeSelectedListener {
        void onMouthTypeSelected(MouthType type);
    }
}

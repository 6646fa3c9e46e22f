/*
 * Shows a list of colour strings as filled circles. Each string is parsed and wrapped in a
 * ColorDrawable, which is set on the row's CircleImageView. White is used when parsing fails. No
 * text or pictures are loaded.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.widget.CircleImageView;

import java.util.List;

/**
 * 推荐颜色适配器
 */
public class RecommendColorAdapter extends BaseRecyclerAdapter<String> {

    public RecommendColorAdapter(List<String> recommendColors) {
        super(recommendColors);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_recommend_color_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, String colorString) {
        CircleImageView circleImageView = holder.getView(R.id.makeup_report_recommend_color_civ);
        int color;
        // Color.parseColor throws for a string it does not recognise. The catch turns that into
        // white, so a value like "abc" shows a white circle instead of failing the bind.
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            color = Color.WHITE;
        }

        // A new drawable is made on each bind.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        circleImageView.setImageDrawable(colorDrawable);

    }
}

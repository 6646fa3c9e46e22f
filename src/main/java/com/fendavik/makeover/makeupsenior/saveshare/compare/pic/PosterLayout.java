/*
 * Builds the poster as a horizontal row of two labelled PosterItemViews created in the
 * constructor. setImages fills both halves, and the getters hand out the halves for callers that
 * work on them directly.
 */
package com.fendavik.makeover.makeupsenior.saveshare.compare.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fendavik.makeover.makeupsenior.R;

/**
 * The before/after poster: the photo and the made-up photo side by side. The poster view itself is
 * saved as the shared picture.
 */
public class PosterLayout extends LinearLayout {
    private final PosterItemView beforeView;
    private final PosterItemView afterView;

    public PosterLayout(Context context) {
        this(context, null);
    }

    public PosterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        beforeView = new PosterItemView(context);
        afterView = new PosterItemView(context);
        beforeView.setLabel(context.getString(R.string.senior_compare_before));
        afterView.setLabel(context.getString(R.string.senior_compare_after));
        // Width 0 with weight 1 on each child splits the row evenly. On a 1080px-wide poster each
        // half gets 540px, whatever the sizes of the bitmaps.
        addView(beforeView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(afterView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Each view crops its own bitmap to its half, so the two pictures need not share a size.
     */
    public void setImages(Bitmap before, Bitmap after) {
        beforeView.setImageBitmap(before);
        afterView.setImageBitmap(after);
    }

    public PosterItemView getBeforeView() {
        return beforeView;
    }

    public PosterItemView getAfterView() {
        return afterView;
    }
}

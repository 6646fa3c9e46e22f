/*
 * A RecyclerView decoration that puts a divider after each item of a linear list. It reserves the
 * divider's intrinsic width to the right of items in horizontal lists, or its intrinsic height
 * below items in vertical lists. Then onDraw paints the drawable into that strip. Without a custom
 * drawable it lazily builds a plain coloured rectangle from dividerColor and dividerHeight. With
 * drawLastDivider off, the item at the last adapter position gets neither gap nor divider.
 */
package com.fendavik.makeover.makeupcore.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the items of a linear list (vertical or horizontal), drawn with a drawable
 * whose width (horizontal) or height (vertical) is the gap. The last item may go without one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;
    private boolean drawLastDivider = true;
    /**
     * Default colour: black at low alpha.
     */
    private int dividerColor = 0x1F000000;
    private int dividerHeight = 1;
    private final Rect bounds = new Rect();

    /**
     * @param orientation {@link LinearLayoutManager#HORIZONTAL} (0) or VERTICAL (1)
     */
    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The default thickness is 1 dp, rounded and at least 1 px: a density of 2.75 gives 3 px.
        this.dividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    public void setDrawLastDivider(boolean draw) {
        this.drawLastDivider = draw;
    }

    /**
     * Colour of the plain divider used when no drawable is set.
     */
    public void setDividerColor(int color) {
        this.dividerColor = color;
        // Clearing the cached drawable makes getDivider rebuild it with the new value; this also
        // drops a drawable set through setDrawable.
        this.divider = null;
    }

    /**
     * Thickness (px) of the plain divider used when no drawable is set.
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
        this.divider = null;
    }

    /**
     * Builds the plain divider once and caches it. setSize makes its intrinsic width and height
     * both equal to the thickness, which is what getItemOffsets and onDraw measure.
     */
    private Drawable getDivider() {
        if (divider == null) {
            GradientDrawable plain = new GradientDrawable();
            plain.setColor(dividerColor);
            plain.setSize(dividerHeight, dividerHeight);
            divider = plain;
        }
        return divider;
    }

    private boolean skip(View child, RecyclerView parent) {
        if (drawLastDivider) {
            return false;
        }
        // Uses the adapter position, so the test follows the data rather than the on-screen
        // children.
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (skip(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Drawable d = getDivider();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The gap sits only after each item (right or bottom), never before the first.
            outRect.set(0, 0, d.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, d.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable d = getDivider();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (skip(child, parent)) {
                continue;
            }
            // The bounds include the decoration gap and the margins, so bounds.right or
            // bounds.bottom is the outer edge of the gap. Adding the translation keeps the divider
            // with an item that is moving in an animation.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int right = bounds.right + Math.round(child.getTranslationX());
                // The divider fills the strip at the trailing edge and spans the list's height or
                // width inside its padding.
                d.setBounds(right - d.getIntrinsicWidth(), parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                d.setBounds(parent.getPaddingLeft(), bottom - d.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            }
            d.draw(canvas);
        }
    }
}

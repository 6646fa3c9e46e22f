/* Stand-in for the flow layout library's tag layout: a flow layout filled from a TagAdapter. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Views are added bare; the library wraps each in a selectable TagView.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }
}

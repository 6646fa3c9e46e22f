package com.fendavik.makeover.makeupskininstrument.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without a frame whose content a subclass builds: createView makes the content view,
 * then initViews binds it (the view already has its layout params, which it may change).
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;
    private View contentView;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract View createView();

    public abstract void initViews();

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        contentView = createView();
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }
}

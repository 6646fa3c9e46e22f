package com.fendavik.makeover.makeupcore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows glyphs of the app's icon font (assets/iconfont.ttf) when the font is
 * shipped; otherwise it falls back to the default typeface.
 */
public class IconFontView extends TextView {

    private static Typeface iconTypeface;
    private static boolean iconTypefaceLoaded;

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = loadTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static synchronized Typeface loadTypeface(Context context) {
        if (!iconTypefaceLoaded) {
            iconTypefaceLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }
}

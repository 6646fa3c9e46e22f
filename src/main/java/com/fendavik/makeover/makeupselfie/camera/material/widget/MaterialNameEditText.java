package com.fendavik.makeover.makeupselfie.camera.material.widget;

import android.content.Context;
import android.widget.EditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * Input for the name of a saved look, at most MAX_LENGTH characters. When nothing is typed, the
 * suggested name shown as the hint is the name.
 */
public class MaterialNameEditText extends EditText {

    public static final int MAX_LENGTH = 10;

    public MaterialNameEditText(Context context) {
        this(context, null);
    }

    public MaterialNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setSingleLine(true);
    }

    /**
     * The typed name without surrounding spaces, or the hint when nothing was typed.
     */
    public String getNameText() {
        String text = getText() != null ? getText().toString().trim() : "";
        if (text.isEmpty() && getHint() != null) {
            text = getHint().toString().trim();
        }
        return text;
    }
}

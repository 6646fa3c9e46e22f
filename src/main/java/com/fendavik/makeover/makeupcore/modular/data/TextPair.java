/*
 * Mutable pair of strings, both null until set. hasAnyText is true when either string is
 * non-empty, because TextUtils.isEmpty treats null and zero-length text alike.
 */
package com.fendavik.makeover.makeupcore.modular.data;

import android.text.TextUtils;

public class TextPair {

    private String firstText;
    private String secondText;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public boolean hasAnyText() {
        return !TextUtils.isEmpty(firstText) || !TextUtils.isEmpty(secondText);
    }
}

/*
 * Holds the switches response; Gson fills tryOn from the JSON key "tryon" through SerializedName.
 */
package com.fendavik.makeover.makeuptry.tryhome.bean;

import com.fendavik.makeover.makeupcore.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class TryHomeSwitchBean extends BaseBean {
    @SerializedName("tryon")
    private String tryOn;

    public String getTryOn() {
        return tryOn;
    }

    public void setTryOn(String tryOn) {
        this.tryOn = tryOn;
    }
}

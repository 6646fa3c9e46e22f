/*
 * Holds one bundled part-material entry read from the part JSON; LocalMaterialParseUtil copies its
 * values into a ThemeMakeupMaterial record.
 */
package com.fendavik.makeover.makeupeditor.material.local.part;

import com.fendavik.makeover.makeupcore.bean.BaseBean;

public class LocalMaterialBean extends BaseBean {

    /**
     * Must hold a decimal number; saveParts parses it to a long and skips the entry when that
     * fails.
     */
    private String ID;
    /**
     * Copied unchanged into the record's statics ID.
     */
    private String StaticsID;
    /**
     * Only one of the three titles is stored, chosen by the current language type.
     */
    private String Title_zh;
    private String Title_en;
    private String Title_tw;
    /**
     * Stored as the record's color, while Icon becomes its thumbnail.
     */
    private String CoverColor;
    private String Icon;
    private String support_real;
    private int update_version;

    public String getCoverColor() {
        return CoverColor;
    }

    public String getID() {
        return ID;
    }

    public String getIcon() {
        return Icon;
    }

    public String getStaticsID() {
        return StaticsID;
    }

    public String getSupport_real() {
        return support_real;
    }

    public String getTitle_en() {
        return Title_en;
    }

    public String getTitle_tw() {
        return Title_tw;
    }

    public String getTitle_zh() {
        return Title_zh;
    }

    public int getUpdate_version() {
        return update_version;
    }

    public void setCoverColor(String coverColor) {
        CoverColor = coverColor;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setStaticsID(String staticsID) {
        StaticsID = staticsID;
    }

    public void setSupport_real(String support_real) {
        this.support_real = support_real;
    }

    public void setTitle_en(String title_en) {
        Title_en = title_en;
    }

    public void setTitle_tw(String title_tw) {
        Title_tw = title_tw;
    }

    public void setTitle_zh(String title_zh) {
        Title_zh = title_zh;
    }

    public void setUpdate_version(int update_version) {
        this.update_version = update_version;
    }
}

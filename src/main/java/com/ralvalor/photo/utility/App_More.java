/*
 * Mutable holder for one promoted app's package name, display name, short description and image
 * URLs. Every field starts null and is set one by one through its setter.
 */
package com.ralvalor.photo.utility;

public class App_More {
    /**
     * Package-private, so classes in this package can also read the fields directly, bypassing the
     * getters.
     */
    String app_name, short_des, url_icon, url_cover, pkg_name,url_icon_more;

    public String getUrl_icon_more() {
        return url_icon_more;
    }

    public void setUrl_icon_more(String url_icon_more) {
        this.url_icon_more = url_icon_more;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getShort_des() {
        return short_des;
    }

    public void setShort_des(String short_des) {
        this.short_des = short_des;
    }

    public String getUrl_icon() {
        return url_icon;
    }

    public void setUrl_icon(String url_icon) {
        this.url_icon = url_icon;
    }

    public String getUrl_cover() {
        return url_cover;
    }

    public void setUrl_cover(String url_cover) {
        this.url_cover = url_cover;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}

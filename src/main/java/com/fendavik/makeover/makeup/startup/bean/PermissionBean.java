package com.fendavik.makeover.makeup.startup.bean;

/**
 * One display row of the startup permission dialog: an icon, a title and an explanation.
 */
public class PermissionBean {

    private int iconRes;
    private String title;
    private String message;

    public PermissionBean(int iconRes, String title, String message) {
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

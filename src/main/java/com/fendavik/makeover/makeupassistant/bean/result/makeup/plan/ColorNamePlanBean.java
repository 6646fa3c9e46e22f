package com.fendavik.makeover.makeupassistant.bean.result.makeup.plan;

/**
 * A suggested colour ("#rrggbb") with its name.
 */
public class ColorNamePlanBean {

    private String color;
    private String name;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}

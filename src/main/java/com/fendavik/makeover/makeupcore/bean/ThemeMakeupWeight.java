package com.fendavik.makeover.makeupcore.bean;

/**
 * Random pick weight of a theme makeup.
 */
public class ThemeMakeupWeight {
    /** Makeup id the weight applies to. */
    private String id;
    private int weight;

    public ThemeMakeupWeight() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}

/*
 * Six skin-assessment dimensions, each holding a Chinese display name that getName returns
 * unchanged.
 */
package com.fendavik.makeover.makeupassistant.report.model;

public enum Dimension {
    blood_circulation("血液循环力"),
    sun_damage_resistance("抗晒能力"),
    water_retention("肌肤保水力"),
    actinic_force("抗光化力"),
    saccharification("抗糖化力"),
    acne("抵御粉刺力");

    private String mName;
    Dimension(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}

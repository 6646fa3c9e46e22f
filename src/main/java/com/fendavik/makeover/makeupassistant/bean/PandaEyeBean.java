package com.fendavik.makeover.makeupassistant.bean;

import java.util.Arrays;

/**
 * One kind of dark circle: its type code (ja01 to ja04), level 0 to 3 and the [left, right] flags
 * of the eyes that show it.
 */
public class PandaEyeBean {

    private String type;

    private int level;

    private int[] position;

    public PandaEyeBean(String type, int level, int[] position) {
        this.type = type;
        this.level = level;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int[] getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return type + ":" + level + Arrays.toString(position);
    }
}

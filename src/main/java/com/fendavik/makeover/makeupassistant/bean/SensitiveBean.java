/*
 * Immutable pair of a sensitivity flag and its score, set once by the constructor.
 */
package com.fendavik.makeover.makeupassistant.bean;

/**
 * Skin sensitivity: 1 when sensitive, with its score.
 */
public class SensitiveBean {

    private int sensitive;

    private int score;

    public SensitiveBean(int sensitive, int score) {
        this.sensitive = sensitive;
        this.score = score;
    }

    public int getSensitive() {
        return sensitive;
    }

    public int getScore() {
        return score;
    }
}

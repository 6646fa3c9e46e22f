package com.fendavik.makeover.makeupassistant.bean;

/**
 * A counted skin finding, e.g. the number of blackheads.
 */
public class NumberCountBean {

    private int number;

    public NumberCountBean(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}

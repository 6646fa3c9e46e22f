/*
 * Scales value so that 70 maps to max, truncates to int, then clamps to 0..100; 35 with max 100
 * gives 50.
 */
package com.fendavik.makeover.makeupeditor.material;

public class ValueScaler {
    public static int scale(int value, int max) {
        int result = (int) (max * (value * 1.0f / 70.0f));
        if (result > 100) {
            result = 100;
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }
}

/*
 * Gives the selectable mouth types as a fixed-size list, MOIST first and MATT second.
 */
package com.fendavik.makeover.makeuptry.trycolor.material.data;

import com.fendavik.makeover.makeupeditor.configuration.MouthType;

import java.util.Arrays;
import java.util.List;

public class MouthTypeProvider {
    public static List<MouthType> getMouthTypes() {
        return Arrays.asList(MouthType.MOIST, MouthType.MATT);
    }
}

/*
 * Maps each part number to the MakeupResolver subclass that handles it and builds processors by
 * reflection. Callers look up a constant with getPartMakeup, then call getSchemeProcessor to get a
 * processor instance. Each number appears only once, so a lookup finds at most one constant.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;

public enum PartMakeupProcessor {
    PART_CLEAR_MAKEUP(-1, ClearMakeupProcessor.class),//清除
    PART_MAKEUP_FOUNDATION(1, FoundationMakeup.class),//粉底
    PART_MAKEUP_MOUTH(2, MouthMakeup.class),//唇妆
    PART_MAKEUP_BRONZERS(6, BronzersMakeupProcessor.class),    //阴影
    PART_MAKEUP_EYEBROW(4, EyebrowMakeupProcessor.class),   //眉妆
    PART_MAKEUP_EYE(5, EyeShadowMakeup.class),             //眼妆
    PART_MAKEUP_BlUSHER(3, BlusherMakeupProcessor.class),    //腮红

    PART_MAKEUP_EYEPUPIL(7, EyePupilMakeup.class),
    PART_MAKEUP_ACCESSORIES(8, AccessoriesMakeupProcessor.class),
    PART_MAKEUP_DOUBLEEYELID(9, DoubleEyelidMakeupProcessor.class),
    PART_MAKEUP_EYELINE(10, EyelinerMakeup.class),
    PART_MAKEUP_EYELASH(11, EyelashMakeupProcessor.class),      //睫毛
    PART_MAKEUP_HAIRCOLOR(12, HairMakeup.class),
    PART_MAKEUP_MAKEUP_FIRST(13, MakeupFirstMakeup.class),
    PART_MAKEUP_MAKEUP_BACK(14, MakeupBackMakeup.class),
    PART_MAKEUP_WATER(17, WaterMakeup.class);//水印


    private int id;
    /**
     * Last instance built; enum constants are single instances, so every caller of a constant
     * shares this field.
     */
    private MakeupResolver mPartMakeupProcessor;
    private Class<? extends MakeupResolver> mPartMakeupProcessorCls;

    PartMakeupProcessor(int id, Class<? extends MakeupResolver> processorCls) {
        this.id = id;
        this.mPartMakeupProcessorCls = processorCls;
    }

    /**
     * 根据部位编号获取对应实例
     *
     * @param position 部位编号
     * @return 部位实例
     */
    public static PartMakeupProcessor getPartMakeup(int position) {
        // Linear scan over all constants; an unknown number returns null.
        for (PartMakeupProcessor partMakeup : values()) {
            if (partMakeup.id == position) {
                return partMakeup;
            }
        }
        return null;
    }

    /**
     * 获取对应部位妆容处理器实例
     *
     * @return 妆容处理器，创建失败时可能为null
     */
    @Nullable
    public MakeupResolver getSchemeProcessor() {
        if (mPartMakeupProcessorCls != null) {
            try {
                // Creates a fresh instance on each call through the no-argument constructor,
                // replacing the previous one.
                mPartMakeupProcessor = mPartMakeupProcessorCls.newInstance();
            } catch (Exception e) {
                // On failure the stack trace is printed and the previously built instance, or null
                // if there is none, is returned.
                e.printStackTrace();
            }
        }
        return mPartMakeupProcessor;
    }

}

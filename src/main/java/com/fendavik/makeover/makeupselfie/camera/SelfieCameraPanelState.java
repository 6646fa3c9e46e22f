package com.fendavik.makeover.makeupselfie.camera;

/**
 * Which panel is open on the selfie camera; NONE when no panel is open.
 */
public enum SelfieCameraPanelState {
    NONE,   //  不是panel
    BEAUTY,  //   美颜
    PART_MATERIAL, // 部分素材
    THEME  // 主题
}

/* Stand-in for the skin SDK's per-face result: lip brightness level, skin tone id and the skin findings (filled by the MteSkinAnalysis stand-in). */
package com.renvozo.core.skin;

public class MTSkinData {
    /** Moles found, as fractions of the image. */
    public java.util.List<android.graphics.RectF> nevusRects = new java.util.ArrayList<>();
    public int lipBrightLvl;
    public int skinToneID;

    public enum FLECK_TYPE {fleck_pimple_acne, fleck_papule, fleck_tophus, fleck_spot, fleck_mole}

    public enum PANDAEYE_TYPE {eye_shadow, eye_pigment, eye_bloodVessel}

    public enum PANDAEYE_LEVEL {PE_LEVEL_None, PE_LEVEL_Mild, PE_LEVEL_Moderate, PE_LEVEL_Serious}

    public enum SKIN_TYPE {skinType_dry, skinType_neutral, skinType_oil, skinType_mixed}

    /* Rectangles and paths below are fractions of the image size. */
    public java.util.ArrayList<android.graphics.RectF> flawRects = new java.util.ArrayList<>();
    /** One label per flaw rectangle, same order. */
    public java.util.ArrayList<FLECK_TYPE> flawLabels = new java.util.ArrayList<>();
    public java.util.ArrayList<android.graphics.RectF> blackHeadsRects = new java.util.ArrayList<>();
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> blackHeadPathPoints = new java.util.ArrayList<>();
    public boolean hasBlackEyeLeft;
    public boolean hasBlackEyeRight;
    public java.util.ArrayList<PANDAEYE_TYPE> leftBlackEyeType = new java.util.ArrayList<>();
    public java.util.ArrayList<PANDAEYE_TYPE> rightBlackEyeType = new java.util.ArrayList<>();
    public java.util.ArrayList<PANDAEYE_LEVEL> leftBlackEyeLevel = new java.util.ArrayList<>();
    public java.util.ArrayList<PANDAEYE_LEVEL> rightBlackEyeLevel = new java.util.ArrayList<>();
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> leftBlackEyePathPoints = new java.util.ArrayList<>();
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> rightBlackEyePathPoints = new java.util.ArrayList<>();
    public boolean hasCrowFeedLeft;
    public boolean hasCrowFeedRight;
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> leftCrowFeedPathPoints = new java.util.ArrayList<>();
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> rightCrowFeedPathPoints = new java.util.ArrayList<>();
    /** Wrinkles under the eyes. */
    public boolean hasWrinkleLeft;
    public boolean hasWrinkleRight;
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> leftEyeWrinklePathPoints = new java.util.ArrayList<>();
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> rightEyeWrinklePathPoints = new java.util.ArrayList<>();
    /** Fine lines around the mouth. */
    public boolean hasFineLineLeft;
    public boolean hasFineLineRight;
    public boolean hasNasolabialFoldsLeft;
    public boolean hasNasolabialFoldsRight;
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> leftNasolabialFoldsPath = new java.util.ArrayList<>();
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> rightNasolabialFoldsPath = new java.util.ArrayList<>();
    public boolean hasForeHeadWrinkle;
    public java.util.ArrayList<java.util.ArrayList<android.graphics.PointF>> foreHeadWrinklePathPoints = new java.util.ArrayList<>();
    public boolean hasPoresLeftCheek;
    public boolean hasPoresRightCheek;
    public boolean hasPoresForeHead;
    public boolean hasPoresBetweenBrow;
    public SKIN_TYPE skinType = SKIN_TYPE.skinType_neutral;
    /** Brightness level 1 (dark) to 5 (bright). */
    public int skinBrightLvl;
    /** Hue offset of the skin: negative is cooler, positive warmer. */
    public int skinHueDelta;
    public boolean isSensitive;
    public int sensitiveScore;
}

/*
 * Holds the drawable marks of one skin analysis, filled through setters and read through getters,
 * with no logic of its own. Each finding is either a list of rectangles or a list of point paths;
 * the eye areas, crow's feet and nasolabial folds also carry one flag per side, and the forehead
 * carries a single flag. Every field stays null or false until its setter runs. Setters store the
 * given list or rectangle itself, so later changes by the caller show through.
 */
package com.fendavik.makeover.makeupassistant.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks of the skin analysis for drawing on the skin picture. Rectangles and paths are fractions
 * of the picture size; faceRect is in picture pixels.
 */
public class SkinAnalysisNativeResult {

    /**
     * Blackhead boxes as fractions of the picture size; no flag goes with them.
     */
    private List<RectF> blackHeadsRects;
    /**
     * Blackhead outlines, one point list per path.
     */
    private List<ArrayList<PointF>> blackHeadPathPoints;
    /**
     * Set separately from the left path list, so a reader has to check the flag and the list on
     * their own.
     */
    private boolean hasBlackEyeLeft;
    private boolean hasBlackEyeRight;
    private List<ArrayList<PointF>> leftBlackEyePathPoints;
    private List<ArrayList<PointF>> rightBlackEyePathPoints;
    private boolean hasCrowFeedLeft;
    private List<ArrayList<PointF>> leftCrowFeedPathPoints;
    private boolean hasCrowFeedRight;
    private List<ArrayList<PointF>> rightCrowFeedPathPoints;
    private boolean hasWrinkleLeft;
    private List<ArrayList<PointF>> leftEyeWrinklePathPoints;
    private boolean hasWrinkleRight;
    private List<ArrayList<PointF>> rightEyeWrinklePathPoints;
    /**
     * Acne boxes, and below them fleck boxes; the lists alone carry these findings.
     */
    private List<RectF> acneAcneMarkRects;
    private List<RectF> fleckMarkRects;
    private boolean hasNasolabialFoldsLeft;
    private boolean hasNasolabialFoldsRight;
    private List<ArrayList<PointF>> leftNasolabialFoldsPath;
    private List<ArrayList<PointF>> rightNasolabialFoldsPath;
    /**
     * The forehead is a single area, so it has one flag instead of a left and right pair.
     */
    private boolean hasForeHeadWrinkle;
    private List<ArrayList<PointF>> foreHeadWrinklePathPoints;
    /**
     * In picture pixels, unlike the fractional marks: on an 800 px wide picture a mark with left
     * 0.25 sits at x = 200, while faceRect.left is already a pixel value.
     */
    private RectF faceRect;

    public List<RectF> getBlackHeadsRects() {
        return blackHeadsRects;
    }

    public void setBlackHeadsRects(List<RectF> blackHeadsRects) {
        this.blackHeadsRects = blackHeadsRects;
    }

    public List<ArrayList<PointF>> getBlackHeadPathPoints() {
        return blackHeadPathPoints;
    }

    public void setBlackHeadPathPoints(List<ArrayList<PointF>> blackHeadPathPoints) {
        this.blackHeadPathPoints = blackHeadPathPoints;
    }

    /**
     * Boolean readers use the has prefix instead of get or is.
     */
    public boolean hasBlackEyeLeft() {
        return hasBlackEyeLeft;
    }

    public void setHasBlackEyeLeft(boolean hasBlackEyeLeft) {
        this.hasBlackEyeLeft = hasBlackEyeLeft;
    }

    public boolean hasBlackEyeRight() {
        return hasBlackEyeRight;
    }

    public void setHasBlackEyeRight(boolean hasBlackEyeRight) {
        this.hasBlackEyeRight = hasBlackEyeRight;
    }

    public List<ArrayList<PointF>> getLeftBlackEyePathPoints() {
        return leftBlackEyePathPoints;
    }

    public void setLeftBlackEyePathPoints(List<ArrayList<PointF>> leftBlackEyePathPoints) {
        this.leftBlackEyePathPoints = leftBlackEyePathPoints;
    }

    public List<ArrayList<PointF>> getRightBlackEyePathPoints() {
        return rightBlackEyePathPoints;
    }

    public void setRightBlackEyePathPoints(List<ArrayList<PointF>> rightBlackEyePathPoints) {
        this.rightBlackEyePathPoints = rightBlackEyePathPoints;
    }

    public boolean hasCrowFeedLeft() {
        return hasCrowFeedLeft;
    }

    public void setHasCrowFeedLeft(boolean hasCrowFeedLeft) {
        this.hasCrowFeedLeft = hasCrowFeedLeft;
    }

    public List<ArrayList<PointF>> getLeftCrowFeedPathPoints() {
        return leftCrowFeedPathPoints;
    }

    public void setLeftCrowFeedPathPoints(List<ArrayList<PointF>> leftCrowFeedPathPoints) {
        this.leftCrowFeedPathPoints = leftCrowFeedPathPoints;
    }

    public boolean hasCrowFeedRight() {
        return hasCrowFeedRight;
    }

    public void setHasCrowFeedRight(boolean hasCrowFeedRight) {
        this.hasCrowFeedRight = hasCrowFeedRight;
    }

    public List<ArrayList<PointF>> getRightCrowFeedPathPoints() {
        return rightCrowFeedPathPoints;
    }

    public void setRightCrowFeedPathPoints(List<ArrayList<PointF>> rightCrowFeedPathPoints) {
        this.rightCrowFeedPathPoints = rightCrowFeedPathPoints;
    }

    public boolean hasWrinkleLeft() {
        return hasWrinkleLeft;
    }

    public void setHasWrinkleLeft(boolean hasWrinkleLeft) {
        this.hasWrinkleLeft = hasWrinkleLeft;
    }

    public List<ArrayList<PointF>> getLeftEyeWrinklePathPoints() {
        return leftEyeWrinklePathPoints;
    }

    public void setLeftEyeWrinklePathPoints(List<ArrayList<PointF>> leftEyeWrinklePathPoints) {
        this.leftEyeWrinklePathPoints = leftEyeWrinklePathPoints;
    }

    public boolean hasWrinkleRight() {
        return hasWrinkleRight;
    }

    public void setHasWrinkleRight(boolean hasWrinkleRight) {
        this.hasWrinkleRight = hasWrinkleRight;
    }

    public List<ArrayList<PointF>> getRightEyeWrinklePathPoints() {
        return rightEyeWrinklePathPoints;
    }

    public void setRightEyeWrinklePathPoints(List<ArrayList<PointF>> rightEyeWrinklePathPoints) {
        this.rightEyeWrinklePathPoints = rightEyeWrinklePathPoints;
    }

    public List<RectF> getAcneAcneMarkRects() {
        return acneAcneMarkRects;
    }

    public void setAcneAcneMarkRects(List<RectF> acneAcneMarkRects) {
        this.acneAcneMarkRects = acneAcneMarkRects;
    }

    public List<RectF> getFleckMarkRects() {
        return fleckMarkRects;
    }

    public void setFleckMarkRects(List<RectF> fleckMarkRects) {
        this.fleckMarkRects = fleckMarkRects;
    }

    public boolean hasNasolabialFoldsLeft() {
        return hasNasolabialFoldsLeft;
    }

    public void setHasNasolabialFoldsLeft(boolean hasNasolabialFoldsLeft) {
        this.hasNasolabialFoldsLeft = hasNasolabialFoldsLeft;
    }

    public boolean hasNasolabialFoldsRight() {
        return hasNasolabialFoldsRight;
    }

    public void setHasNasolabialFoldsRight(boolean hasNasolabialFoldsRight) {
        this.hasNasolabialFoldsRight = hasNasolabialFoldsRight;
    }

    public List<ArrayList<PointF>> getLeftNasolabialFoldsPath() {
        return leftNasolabialFoldsPath;
    }

    public void setLeftNasolabialFoldsPath(List<ArrayList<PointF>> leftNasolabialFoldsPath) {
        this.leftNasolabialFoldsPath = leftNasolabialFoldsPath;
    }

    public List<ArrayList<PointF>> getRightNasolabialFoldsPath() {
        return rightNasolabialFoldsPath;
    }

    public void setRightNasolabialFoldsPath(List<ArrayList<PointF>> rightNasolabialFoldsPath) {
        this.rightNasolabialFoldsPath = rightNasolabialFoldsPath;
    }

    public boolean hasForeHeadWrinkle() {
        return hasForeHeadWrinkle;
    }

    public void setHasForeHeadWrinkle(boolean hasForeHeadWrinkle) {
        this.hasForeHeadWrinkle = hasForeHeadWrinkle;
    }

    public List<ArrayList<PointF>> getForeHeadWrinklePathPoints() {
        return foreHeadWrinklePathPoints;
    }

    public void setForeHeadWrinklePathPoints(List<ArrayList<PointF>> foreHeadWrinklePathPoints) {
        this.foreHeadWrinklePathPoints = foreHeadWrinklePathPoints;
    }

    public RectF getFaceRect() {
        return faceRect;
    }

    public void setFaceRect(RectF faceRect) {
        // The rectangle is kept as given, without a copy.
        this.faceRect = faceRect;
    }
}

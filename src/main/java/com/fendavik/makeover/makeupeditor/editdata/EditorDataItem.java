package com.fendavik.makeover.makeupeditor.editdata;

/**
 * Face data stored with a model picture: the picture size the points refer to, the face size, and
 * the face points as x/y pairs.
 */
public class EditorDataItem {

    private int width;
    private int height;
    private float[] faceSize;
    private float[] pointCoords;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float[] getFaceSize() {
        return faceSize;
    }

    public void setFaceSize(float[] faceSize) {
        this.faceSize = faceSize;
    }

    public float[] getPointCoords() {
        return pointCoords;
    }

    public void setPointCoords(float[] pointCoords) {
        this.pointCoords = pointCoords;
    }
}

/* Stand-in for the face SDK's per-face features: the attribute codes the detector found (-1 when not detected) and the head angles. */
package com.renvozo.face.bean;

public class MTFaceFeature {
    /** Landmark points of the face in image pixels. */
    public android.graphics.PointF[] facePoints = new android.graphics.PointF[0];
    public int race = -1;
    public int gender = -1;
    public int age = -1;
    /** Head angles in degrees. */
    public float pitchAngle;
    public float yawAngle;
    /** Face rectangle in image pixels. */
    public android.graphics.RectF faceBounds = new android.graphics.RectF();
    /** Attribute values by attribute name, as the detector reports them. */
    public java.util.HashMap<String, Object> attributes = new java.util.HashMap<>();
    /** Eyelid codes of the left and right eye (0 single, 1 double, 2 inner double; -1 not detected). */
    public int leftEyelid = -1;
    public int rightEyelid = -1;
}

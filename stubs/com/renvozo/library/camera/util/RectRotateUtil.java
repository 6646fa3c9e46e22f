/* Stand-in for the vendor camera's rect helper: rotates a crop rect to the frame orientation. */
package com.renvozo.library.camera.util;

import android.graphics.RectF;

public class RectRotateUtil {
    /** Writes into out the rect in, rotated by the given multiple of 90 degrees in unit space. */
    public static void rotateRect(int rotation, RectF in, RectF out) {
        if (in == null || out == null) {
            return;
        }
        switch ((rotation % 360 + 360) % 360) {
            case 90:
                out.set(in.top, 1 - in.right, in.bottom, 1 - in.left);
                break;
            case 180:
                out.set(1 - in.right, 1 - in.bottom, 1 - in.left, 1 - in.top);
                break;
            case 270:
                out.set(1 - in.bottom, in.left, 1 - in.top, in.right);
                break;
            default:
                out.set(in);
                break;
        }
    }
}

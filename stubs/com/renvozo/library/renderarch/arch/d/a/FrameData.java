/* Stand-in for the vendor frame data: the frame picture, its rotation and whether it is a fresh detection frame. */
package com.renvozo.library.renderarch.arch.d.a;

import android.graphics.Bitmap;

public class FrameData {
    public boolean detectionFrame;
    public Bitmap bitmap;
    public int rotation;
}

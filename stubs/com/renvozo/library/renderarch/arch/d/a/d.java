/* Stand-in for the vendor frame data: the frame picture, its rotation and whether it is a fresh detection frame. */
package com.renvozo.library.renderarch.arch.d.a;

import android.graphics.Bitmap;

public class d {
    public boolean a;
    public Bitmap b;
    public int c;
}

/* Stand-in for the vendor render node: takes a frame and hands back the rendered frame. */
package com.renvozo.library.renderarch.arch.b.a_2;

import android.graphics.Bitmap;

public interface RenderNode {
    Bitmap render(Bitmap frame);
}

/* Stand-in for the vendor camera's display-area component interface: receives the preview area. */
package com.renvozo.library.camera.b.a;

import android.graphics.Rect;
import android.graphics.RectF;

public interface DisplayAreaComponent extends DataComponent {
    void onDisplayAreaChanged(RectF displayRect, boolean faceRectVisibility, Rect faceRect, boolean enable, Rect cropRect);

    void l();

    void m();
}

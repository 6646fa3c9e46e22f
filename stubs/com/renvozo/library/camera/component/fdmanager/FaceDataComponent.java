/* Stand-in for the vendor camera's face-result component interface: receives each detection result. */
package com.renvozo.library.camera.component.fdmanager;

import com.renvozo.face.ext.MTFaceData;

public interface FaceDataComponent {
    void onFaceData(MTFaceData faceData);
}

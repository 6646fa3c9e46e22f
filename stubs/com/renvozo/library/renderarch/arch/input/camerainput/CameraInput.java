/* Stand-in for the vendor camera input: holds the frame-rate callback type. */
package com.renvozo.library.renderarch.arch.input.camerainput;

import java.util.Map;

public class CameraInput {
    public interface FpsListener {
        void onFpsUpdate(long fps, Map<String, FpsSampler.AnalysisEntity> analysis);
    }
}

/* Stand-in for the vendor frame-rate sampler: holds one timing entry per render step. */
package com.renvozo.library.renderarch.arch.input.camerainput;

public class FpsSampler {
    public static class AnalysisEntity {
        public long totalTime;
        public int count;
    }
}

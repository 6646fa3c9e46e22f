/* Stand-in for the vendor detection results of a picture, keyed by detector. */
package com.renvozo.library.renderarch.arch.h.a_2;

import java.util.HashMap;
import java.util.Map;

public class DetectionResult {
    public final Map<String, Object> results = new HashMap<>();
}

/*
 * Supplies configuration file paths. The default returns a fixed public parameter config path
 * followed by the path the face detector registry reports, and implementations may return null.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.facedetector.config.FaceDetectorRegistry;

public interface PublicConfigProvider {
    PublicConfigProvider DEFAULT = new PublicConfigProvider() {
        @Override
        public String[] getConfigPaths() {
            return new String[]{
                    "arcorekit/arconfig/public_param_configuration.mtdata",
                    FaceDetectorRegistry.Provider.getInstance().getConfigPath()};
        }
    };

    @Nullable
    String[] getConfigPaths();
}

package com.fendavik.makeover.makeup.library.facedetector.config;

/**
 * Where the face detector keeps its configuration, for the components (such as the AR kernel)
 * that load the same face model.
 */
public class FaceDetectorRegistry {

    private FaceDetectorRegistry() {
    }

    public static class Provider {

        private volatile String configPath = "";

        private Provider() {
        }

        private static final class Holder {
            private static final Provider INSTANCE = new Provider();
        }

        public static Provider getInstance() {
            return Holder.INSTANCE;
        }

        /**
         * Path of the face detector configuration; empty until one is registered.
         */
        public String getConfigPath() {
            return configPath;
        }

        public void setConfigPath(String configPath) {
            this.configPath = configPath == null ? "" : configPath;
        }
    }
}

/* Stand-in for the vendor picture-collection settings. */
package com.renvozo.library.mtpicturecollection.core;

import android.content.Context;

public class CollectionConfig {

    final Context context;
    final int businessType;
    final int sceneType;
    final String appKey;
    final boolean testEnvironment;
    final boolean debug;

    private CollectionConfig(Builder builder) {
        this.context = builder.context;
        this.businessType = builder.businessType;
        this.sceneType = builder.sceneType;
        this.appKey = builder.appKey;
        this.testEnvironment = builder.testEnvironment;
        this.debug = builder.debug;
    }

    public static class Builder {
        private final Context context;
        private final int businessType;
        private final int sceneType;
        private final String appKey;
        private boolean testEnvironment;
        private boolean debug;

        public Builder(Context context, int businessType, int sceneType, String appKey) {
            this.context = context == null ? null : context.getApplicationContext();
            this.businessType = businessType;
            this.sceneType = sceneType;
            this.appKey = appKey;
        }

        public Builder setTestEnvironment(boolean testEnvironment) {
            this.testEnvironment = testEnvironment;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CollectionConfig build() {
            return new CollectionConfig(this);
        }
    }
}

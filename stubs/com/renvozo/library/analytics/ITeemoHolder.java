/* Stand-in for the vendor analytics holder: carries the app's values (the user id) for the analytics SDK. */
package com.renvozo.library.analytics;

public interface ITeemoHolder {

    /** Default holder: keeps the user id that Teemo.setUserId gives it. */
    class SimpleTeemoHolder implements ITeemoHolder {

        private volatile String userId;

        public String getUserId() {
            return userId;
        }

        void setUserId(String userId) {
            this.userId = userId;
        }
    }
}

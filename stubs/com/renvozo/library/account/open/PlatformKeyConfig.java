/* Stand-in for the account SDK platform key configuration: holds the app ids and keys of two login platforms. */
package com.renvozo.library.account.open;

public class PlatformKeyConfig {

    /** App id and key of the first platform. */
    public static class FirstPlatformKey {
        public final String appId;
        public final String appKey;

        public FirstPlatformKey(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    /** App id and key of the second platform. */
    public static class SecondPlatformKey {
        public final String appId;
        public final String appKey;

        public SecondPlatformKey(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    public final SecondPlatformKey second;
    public final FirstPlatformKey first;

    public PlatformKeyConfig(SecondPlatformKey second, FirstPlatformKey first) {
        this.second = second;
        this.first = first;
    }
}

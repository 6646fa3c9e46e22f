/* Stand-in for the account SDK platform key configuration: holds the app ids and keys of two login platforms. */
package com.renvozo.library.account.open;

public class l {

    /** App id and key of the first platform. */
    public static class b_2 {
        public final String appId;
        public final String appKey;

        public b_2(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    /** App id and key of the second platform. */
    public static class c_2 {
        public final String appId;
        public final String appKey;

        public c_2(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    public final c_2 second;
    public final b_2 first;

    public l(c_2 second, b_2 first) {
        this.second = second;
        this.first = first;
    }
}

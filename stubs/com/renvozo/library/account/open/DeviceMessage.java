/* Stand-in for the account SDK device info: carries the analytics device id. */
package com.renvozo.library.account.open;

public class DeviceMessage {

    private final String gid;

    public DeviceMessage(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}

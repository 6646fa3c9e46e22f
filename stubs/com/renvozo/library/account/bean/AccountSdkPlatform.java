/* Stand-in for the account SDK list of third-party login platforms. */
package com.renvozo.library.account.bean;

public enum AccountSdkPlatform {
    QQ("qq"),
    WECHAT("weixin"),
    SINA("weibo"),
    FACEBOOK("facebook"),
    GOOGLE("google");

    private final String value;

    AccountSdkPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

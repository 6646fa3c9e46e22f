/* Stand-in for the account SDK init configuration and its builder. */
package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.util.AccountSdkRequestConfig;

public class AccountSdkConfig {

    public final String channel;
    public final DeviceMessage deviceMessage;
    public final boolean testEnvironment;
    public final boolean debug;
    public final AccountSdkRequestConfig requestConfig;
    public final AccountSdkAgreementBean agreement;
    public final PrivacyConsentCallback privacyCallback;

    private AccountSdkConfig(Builder builder) {
        channel = builder.channel;
        deviceMessage = builder.deviceMessage;
        testEnvironment = builder.testEnvironment;
        debug = builder.debug;
        requestConfig = builder.requestConfig;
        agreement = builder.agreement;
        privacyCallback = builder.privacyCallback;
    }

    public static class Builder {
        private final String channel;
        private final DeviceMessage deviceMessage;
        private boolean testEnvironment;
        private boolean debug;
        private AccountSdkRequestConfig requestConfig;
        private AccountSdkAgreementBean agreement;
        private PrivacyConsentCallback privacyCallback;

        public Builder(String channel, DeviceMessage deviceMessage) {
            this.channel = channel;
            this.deviceMessage = deviceMessage;
        }

        /** Test environment and debug flags. */
        public Builder setEnvironment(boolean testEnvironment, boolean debug) {
            this.testEnvironment = testEnvironment;
            this.debug = debug;
            return this;
        }

        public Builder setRequestConfig(AccountSdkRequestConfig requestConfig) {
            this.requestConfig = requestConfig;
            return this;
        }

        public Builder setAgreement(AccountSdkAgreementBean agreement, PrivacyConsentCallback privacyCallback) {
            this.agreement = agreement;
            this.privacyCallback = privacyCallback;
            return this;
        }

        public AccountSdkConfig build() {
            return new AccountSdkConfig(this);
        }
    }
}

/* Stand-in for the account SDK init configuration and its builder. */
package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.util.ad;

public class a_2 {

    public final String channel;
    public final DeviceMessage deviceMessage;
    public final boolean testEnvironment;
    public final boolean debug;
    public final ad requestConfig;
    public final AccountSdkAgreementBean agreement;
    public final PrivacyConsentCallback privacyCallback;

    private a_2(a_3 builder) {
        channel = builder.channel;
        deviceMessage = builder.deviceMessage;
        testEnvironment = builder.testEnvironment;
        debug = builder.debug;
        requestConfig = builder.requestConfig;
        agreement = builder.agreement;
        privacyCallback = builder.privacyCallback;
    }

    public static class a_3 {
        private final String channel;
        private final DeviceMessage deviceMessage;
        private boolean testEnvironment;
        private boolean debug;
        private ad requestConfig;
        private AccountSdkAgreementBean agreement;
        private PrivacyConsentCallback privacyCallback;

        public a_3(String channel, DeviceMessage deviceMessage) {
            this.channel = channel;
            this.deviceMessage = deviceMessage;
        }

        /** Test environment and debug flags. */
        public a_3 a(boolean testEnvironment, boolean debug) {
            this.testEnvironment = testEnvironment;
            this.debug = debug;
            return this;
        }

        public a_3 a(ad requestConfig) {
            this.requestConfig = requestConfig;
            return this;
        }

        public a_3 a(AccountSdkAgreementBean agreement, PrivacyConsentCallback privacyCallback) {
            this.agreement = agreement;
            this.privacyCallback = privacyCallback;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}

/* Stand-in for the account SDK request options and their builder. */
package com.renvozo.library.account.util;

public class AccountSdkRequestConfig {

    public final boolean first;
    public final boolean second;
    public final boolean third;

    private AccountSdkRequestConfig(Builder builder) {
        first = builder.first;
        second = builder.second;
        third = builder.third;
    }

    public static class Builder {
        private boolean first;
        private boolean second;
        private boolean third;

        public Builder setFirst(boolean value) {
            first = value;
            return this;
        }

        public Builder setSecond(boolean value) {
            second = value;
            return this;
        }

        public Builder setThird(boolean value) {
            third = value;
            return this;
        }

        public AccountSdkRequestConfig build() {
            return new AccountSdkRequestConfig(this);
        }
    }
}

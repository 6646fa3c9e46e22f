/* Stand-in for the account SDK agreement link shown on its login pages. */
package com.renvozo.library.account.bean;

public class AccountSdkAgreementBean {

    public final String title;
    public final String url;
    public final String separator;
    public final int color;

    public AccountSdkAgreementBean(Builder builder) {
        title = builder.title;
        url = builder.url;
        separator = builder.separator;
        color = builder.color;
    }

    public static class Builder {
        private String title;
        private String url;
        private String separator;
        private int color;

        /** Link title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Link url. */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Separator between links. */
        public Builder setSeparator(String separator) {
            this.separator = separator;
            return this;
        }

        /** Link colour. */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }
    }
}

/* Stand-in for the account SDK agreement link shown on its login pages. */
package com.renvozo.library.account.bean;

public class AccountSdkAgreementBean {

    public final String title;
    public final String url;
    public final String separator;
    public final int color;

    public AccountSdkAgreementBean(a_2 builder) {
        title = builder.title;
        url = builder.url;
        separator = builder.separator;
        color = builder.color;
    }

    public static class a_2 {
        private String title;
        private String url;
        private String separator;
        private int color;

        /** Link title. */
        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        /** Link url. */
        public a_2 b(String url) {
            this.url = url;
            return this;
        }

        /** Separator between links. */
        public a_2 c(String separator) {
            this.separator = separator;
            return this;
        }

        /** Link colour. */
        public a_2 a(int color) {
            this.color = color;
            return this;
        }
    }
}

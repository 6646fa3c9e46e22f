/* Stand-in for the account SDK request options and their builder. */
package com.renvozo.library.account.util;

public class ad {

    public final boolean first;
    public final boolean second;
    public final boolean third;

    private ad(a_2 builder) {
        first = builder.first;
        second = builder.second;
        third = builder.third;
    }

    public static class a_2 {
        private boolean first;
        private boolean second;
        private boolean third;

        public a_2 a(boolean value) {
            first = value;
            return this;
        }

        public a_2 b(boolean value) {
            second = value;
            return this;
        }

        public a_2 c(boolean value) {
            third = value;
            return this;
        }

        public ad a() {
            return new ad(this);
        }
    }
}

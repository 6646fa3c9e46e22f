/*
 * Holds an immutable name and value pair with value equality. Two headers are equal when their
 * names match and their values match, and TextUtils.equals treats two nulls as equal.
 */
package net.jalletia.android.gms.internal.ads;

import android.text.TextUtils;

public final class Header {
    private final String value;
    private final String name;

    public Header(String str, String str2) {
        this.name = str;
        this.value = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() values means that only another Header can ever be equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Header header = (Header) obj;
        return TextUtils.equals(this.name, header.name) && TextUtils.equals(this.value, header.value);
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as name times 31 plus value, so equal headers produce the same
        // hash.
        return (this.name.hashCode() * 31) + this.value.hashCode();
    }

    @Override
    public final String toString() {
        String str = this.name;
        String str2 = this.value;
        // The builder is sized to the exact final length. The fixed text "Header[name=", ",value="
        // and "]" adds 20 characters. For example, name Accept and value text give 6 + 20 + 4 =
        // 30, which is the length of Header[name=Accept,value=text].
        return new StringBuilder((String.valueOf(str).length() + 20) + String.valueOf(str2).length()).append("Header[name=").append(str).append(",value=").append(str2).append("]").toString();
    }
}

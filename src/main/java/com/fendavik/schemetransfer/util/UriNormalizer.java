package com.fendavik.schemetransfer.util;

import android.net.Uri;

import java.util.Locale;

/**
 * Puts a scheme uri into the form the handlers are keyed by: scheme and host in lower case, the
 * rest as given.
 */
public class UriNormalizer {

    public static Uri normalize(Uri uri) {
        Uri.Builder builder = uri.normalizeScheme().buildUpon();
        String authority = uri.getEncodedAuthority();
        if (authority != null) {
            builder.encodedAuthority(authority.toLowerCase(Locale.US));
        }
        return builder.build();
    }
}

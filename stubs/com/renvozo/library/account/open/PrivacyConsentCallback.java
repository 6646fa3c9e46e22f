/* Stand-in for the account SDK privacy-consent callback: the app answers whether consent was given and records it. */
package com.renvozo.library.account.open;

public interface PrivacyConsentCallback {

    /** Whether the user agreed to the privacy terms. */
    boolean isAgreed();

    /** The user agreed inside the SDK. */
    void onAgreed();
}

/* Stand-in for the ad web kit's prompt types shown before leaving for another app. */
package com.fendavik.mtcpweb.constants;

public enum ContentType {
    /** Confirm dialog with allow and cancel buttons and a countdown. */
    DialogCountDownOptional,
    /** Confirm dialog with a single OK button and a countdown. */
    DialogCountDown,
    /** Countdown toast that shows the remaining seconds. */
    ToastShowCountDown,
    /** Countdown toast that hides the remaining seconds. */
    ToastHideCountDown
}

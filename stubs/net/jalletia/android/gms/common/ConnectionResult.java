/* Stand-in for the Play-services connection result: why a client could not connect. */
package net.jalletia.android.gms.common;

public class ConnectionResult {
    private final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

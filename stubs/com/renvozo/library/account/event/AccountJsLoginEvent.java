/* Stand-in for the account SDK event posted when a web page asks for a login. */
package com.renvozo.library.account.event;

public class AccountJsLoginEvent {

    private final String callback;

    public AccountJsLoginEvent(String callback) {
        this.callback = callback;
    }

    /** Id of the page callback that wants the result. */
    public String getCallback() {
        return callback;
    }
}

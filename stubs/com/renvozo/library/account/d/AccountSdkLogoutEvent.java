/* Stand-in for the account SDK event posted when the user logs out inside the SDK. */
package com.renvozo.library.account.d;

public class AccountSdkLogoutEvent {
}

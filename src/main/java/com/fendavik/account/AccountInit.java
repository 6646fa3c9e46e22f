/*
 * Offers a static init() entry point whose body does nothing.
 */
package com.fendavik.account;

public class AccountInit {

    public static void init() {
    }

}

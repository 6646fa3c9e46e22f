package com.fendavik.makeover.makeupaccount.event;

/**
 * Posted after the account was logged out and its saved profile dropped.
 */
public class AccountLogoutEvent {
}

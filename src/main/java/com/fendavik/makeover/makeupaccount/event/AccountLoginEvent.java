package com.fendavik.makeover.makeupaccount.event;

import com.fendavik.makeover.makeupcore.bean.AccountUser;

/**
 * Posted once the profile of a newly signed-in account is known. type and data are what a web
 * page that asked for the login receives (data is the user as JSON).
 */
public class AccountLoginEvent {

    public static final int TYPE_LOGIN = 1;

    private final AccountUser user;
    private final int type;
    private final String data;

    public AccountLoginEvent(AccountUser user, int type, String data) {
        this.user = user;
        this.type = type;
        this.data = data;
    }

    public AccountUser getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}

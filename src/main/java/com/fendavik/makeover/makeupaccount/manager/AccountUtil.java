package com.fendavik.makeover.makeupaccount.manager;

import com.fendavik.makeover.makeupcore.modular.prefs.ModularPrefs;

/**
 * Account helpers shared by the modules.
 */
public class AccountUtil {

    /**
     * Copies the uid of the signed-in account into the modular prefs that other modules read
     * (null when nobody is signed in).
     */
    public static void sync() {
        ModularPrefs.setAccountUid(AccountManager.getUid());
    }
}

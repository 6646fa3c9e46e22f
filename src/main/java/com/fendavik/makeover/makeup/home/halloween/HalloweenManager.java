package com.fendavik.makeover.makeup.home.halloween;

import java.util.Calendar;

/**
 * Decides whether the home page runs in its Halloween theme. The theme is on from October 24 to
 * November 1 (local time). The answer is fixed for the life of the process, so the home page,
 * banners and selfie button never switch theme half way.
 */
public class HalloweenManager {

    private static final int FIRST_DAY = 24;
    private static final int LAST_DAY = 1;

    private static volatile HalloweenManager instance;

    private final boolean halloween;

    private HalloweenManager(Calendar now) {
        halloween = isInSeason(now);
    }

    public static HalloweenManager getInstance() {
        if (instance == null) {
            synchronized (HalloweenManager.class) {
                if (instance == null) {
                    instance = new HalloweenManager(Calendar.getInstance());
                }
            }
        }
        return instance;
    }

    static boolean isInSeason(Calendar now) {
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        return (month == Calendar.OCTOBER && day >= FIRST_DAY)
                || (month == Calendar.NOVEMBER && day <= LAST_DAY);
    }

    public boolean isHalloween() {
        return halloween;
    }
}

package com.fendavik.makeover.makeup.location;

import android.content.Context;
import android.text.TextUtils;

import com.fendavik.countrylocation.Localizer;
import com.fendavik.countrylocation.LocationBean;
import com.fendavik.countrylocation.StartupPresenter;
import com.fendavik.countrylocation.utils.CountryUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.Locale;

/**
 * Finds the user's country without network or GPS: from the SIM card when there is one, else from
 * the device locale. The answer comes back at once, on the calling thread.
 */
public class LocationService {

    private static final String TAG = "LocationService";

    /**
     * The listener of the request in progress; cleared when the request ends or is stopped.
     */
    private static StartupPresenter pending;

    public static void locate(StartupPresenter presenter) {
        if (presenter == null) {
            return;
        }
        pending = presenter;
        Context context = BaseApplication.getApplication();
        Localizer.Type type = Localizer.Type.SIM;
        String countryIso = context == null ? null : CountryUtils.getSimCountryIso(context);
        if (TextUtils.isEmpty(countryIso)) {
            type = Localizer.Type.LOCALE;
            countryIso = Locale.getDefault().getCountry();
        }
        StartupPresenter listener = pending;
        pending = null;
        if (listener == null) {
            // Stopped while locating.
            return;
        }
        if (TextUtils.isEmpty(countryIso)) {
            Debug.c(TAG, "locate: no SIM country and no locale country");
            listener.onFailed();
            return;
        }
        countryIso = countryIso.toUpperCase(Locale.US);
        LocationBean bean = new LocationBean();
        bean.setCountry_code(countryIso);
        Debug.c(TAG, "locate: " + type + " " + countryIso);
        listener.onSuccessed(type, countryIso, bean);
    }

    /**
     * Drops the listener of a request still in progress, so it hears nothing more.
     */
    public static void stopLocation() {
        pending = null;
    }
}

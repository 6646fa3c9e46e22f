/* Stand-in for the country-location library's listener: the outcomes of one location request. */
package com.fendavik.countrylocation;

public abstract class StartupPresenter {

    public abstract void onFailed();

    public abstract void onTimeOut();

    public abstract void onLocationUpdated(double longitude, double latitude);

    public abstract void onSuccessed(Localizer.Type type, String countryIso, LocationBean locationBean);
}

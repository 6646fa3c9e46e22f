/* Stand-in for the country-location library's localizer: names the source a country came from. */
package com.fendavik.countrylocation;

public class Localizer {

    /**
     * Where a located country came from: the SIM card or the device locale.
     */
    public enum Type {
        SIM,
        LOCALE
    }
}

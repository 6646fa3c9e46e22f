/* Stand-in for the business ad kit's ad record: the id of the ad an event is about. */
package com.fendavik.hwbusinesskit.core.bean;

public class AdData {
    private final String adId;

    public AdData(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}

package com.fendavik.makeover.makeupshare.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Share platforms offered by the online config, in the order they are shown.
 */
public class ShareOnlineBean {

    private List<String> platforms = new ArrayList<>();

    public List<String> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms == null ? new ArrayList<String>() : platforms;
    }
}

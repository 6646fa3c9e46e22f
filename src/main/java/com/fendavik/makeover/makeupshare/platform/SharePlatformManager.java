package com.fendavik.makeover.makeupshare.platform;

import com.fendavik.makeover.makeupshare.ShareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of platforms a share dialog offers: the order of {@link SharePlatform}, limited
 * to the platforms of the online config when it names any, and to the platforms that can take
 * what is shared.
 */
public class SharePlatformManager {

    private static final SharePlatformManager INSTANCE = new SharePlatformManager();

    private SharePlatformManager() {
    }

    public static SharePlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * Platforms for sharing a picture, with the system picker last when withMore is set.
     */
    public List<SharePlatform> getPlatforms(boolean withMore) {
        return getPlatforms(true, withMore);
    }

    /**
     * @param hasImage what is shared has a picture; without one, picture-only platforms are left out
     * @param withMore add the system picker last
     */
    public List<SharePlatform> getPlatforms(boolean hasImage, boolean withMore) {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.init();
        List<String> online = shareManager.getPlatforms();
        List<SharePlatform> result = new ArrayList<>();
        for (SharePlatform platform : SharePlatform.values()) {
            if (platform == SharePlatform.MORE) {
                continue;
            }
            if (!hasImage && !platform.isLinkSupported()) {
                continue;
            }
            if (online != null && !online.isEmpty() && !containsIgnoreCase(online, platform.getPlatformName())) {
                continue;
            }
            result.add(platform);
        }
        if (withMore) {
            result.add(SharePlatform.MORE);
        }
        return result;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String item : names) {
            if (item != null && item.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}

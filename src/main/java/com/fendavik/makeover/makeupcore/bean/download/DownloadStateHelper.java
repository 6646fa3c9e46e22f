package com.fendavik.makeover.makeupcore.bean.download;

/**
 * Reads and writes the download state and progress of downloadable entities. Changes are made on
 * the entity only; callers save it when the state must persist.
 */
public class DownloadStateHelper {

    /**
     * A null item counts as INIT.
     */
    public static DownloadState getState(Downloadable item) {
        if (item == null) {
            return DownloadState.INIT;
        }
        return DownloadState.fromCode(item.getDownloadState());
    }

    public static void setState(Downloadable item, DownloadState state) {
        if (item == null || state == null) {
            return;
        }
        item.setDownloadState(state.getCode());
    }

    /**
     * Progress in percent; 0 for a null item.
     */
    public static int getProgress(Downloadable item) {
        return item == null ? 0 : item.getDownloadProgress();
    }

    /**
     * Clamped to 0..100.
     */
    public static void setProgress(Downloadable item, int progress) {
        if (item == null) {
            return;
        }
        item.setDownloadProgress(Math.max(0, Math.min(100, progress)));
    }
}

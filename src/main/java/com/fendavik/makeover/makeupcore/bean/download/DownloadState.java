package com.fendavik.makeover.makeupcore.bean.download;

/**
 * Download state of a material, makeup or product. Stored in the database as its code.
 */
public enum DownloadState {
    INIT(0),
    DOWNLOADING(1),
    FINISH(2);

    private final int code;

    DownloadState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isDownloading() {
        return this == DOWNLOADING;
    }

    /**
     * Unknown codes count as INIT.
     */
    public static DownloadState fromCode(int code) {
        for (DownloadState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return INIT;
    }
}

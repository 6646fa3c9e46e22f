package com.fendavik.scheme;

public final class R {
    public static final class string {
        private string() {

        }

        public static final int meitu_scheme_choose_file = 0x7f0e0314;

        public static final int meitu_scheme_download_failed = 0x7f0e0315;

        public static final int meitu_scheme_pic_save_at = 0x7f0e0316;

        public static final int meitu_scheme_pic_save_pop = 0x7f0e0317;

        public static final int meitu_scheme_saving = 0x7f0e0318;

        public static final int meitu_scheme_start_download = 0x7f0e0319;
    }
}

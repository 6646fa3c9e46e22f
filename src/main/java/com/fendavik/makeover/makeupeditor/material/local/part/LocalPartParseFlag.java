/*
 * Stores under IS_PARSER_LOCAL_PART whether the bundled part JSON has been imported, and isParsed
 * defaults to false. clearParsedFlag clears the whole named preference store, not only this key.
 */
package com.fendavik.makeover.makeupeditor.material.local.part;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.data.PreferenceUtils;

/**
 * <p>
 * 本地分部位素材是否已解析的标记
 */
public class LocalPartParseFlag {
    public static void setParsed(boolean parsed) {
        PreferenceUtils.putBoolean("meitu_data", "IS_PARSER_LOCAL_PART", parsed);
    }

    public static boolean isParsed(){
        return PreferenceUtils.getBoolean("meitu_data",
                "IS_PARSER_LOCAL_PART", false);
    }

    public static void clearParsedFlag(){
        PreferenceUtils.clear(BaseApplication.getApplication(), "meitu_data");
    }
}

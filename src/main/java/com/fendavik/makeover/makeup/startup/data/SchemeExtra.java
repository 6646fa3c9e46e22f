package com.fendavik.makeover.makeup.startup.data;

/**
 * Launch data parsed from the startup intent by StartupController.parseIntent.
 */
public class SchemeExtra {

    /**
     * The data URI of the launching intent, as a string.
     */
    public String url;

    /**
     * True when the url is an outer (third-party) scheme.
     */
    public boolean isFromOuterScheme;

    /**
     * True when the intent carries PARAM_FROM_OUTER_PUSH.
     */
    public boolean isFromOuterPush;

    /**
     * The "type" extra of an outer push, -1 when absent.
     */
    public int outerPushType = -1;
}

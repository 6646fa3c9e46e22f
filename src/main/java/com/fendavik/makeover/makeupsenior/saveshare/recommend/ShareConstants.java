/*
 * Holds two public static strings that start as null.
 */
package com.fendavik.makeover.makeupsenior.saveshare.recommend;

public class ShareConstants {

    public static String sharePrimary;
    public static String shareSecondary;

}

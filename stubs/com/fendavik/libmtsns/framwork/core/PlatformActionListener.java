/* Stand-in for the SNS SDK listener of platform action results. */
package com.fendavik.libmtsns.framwork.core;

import com.fendavik.libmtsns.framwork.bean.ResultMsg;

public abstract class PlatformActionListener {

    public abstract void onStatus(AbsPlatform plat, int action, ResultMsg result, Object... args);
}

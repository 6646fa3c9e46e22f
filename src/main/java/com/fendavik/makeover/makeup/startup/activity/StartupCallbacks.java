/*
 * Callback, implemented by MakeupStartupBaseActivity, exposes the start mode and wake-up flag plus
 * steps that move startup on: routing, init after settings sync, and opening a URL.
 */
package com.fendavik.makeover.makeup.startup.activity;

/**
 * 开机启动页面回调函数集合
 */

public interface StartupCallbacks {
    interface Callback{

        /**
         * 获取启动方式
         */
        int getStartMode();

        /**
         * 是否为唤醒启动
         */
        boolean isWakeUp();

        /**
         * 跳转到下一个页面
         */
        void goToNextPage();

        /**
         * 同步设置后开始初始化任务
         */
        void syncSettingsAndInit();

        void openUrl(String url);
    }
}

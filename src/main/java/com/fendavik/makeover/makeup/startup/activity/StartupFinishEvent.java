package com.fendavik.makeover.makeup.startup.activity;

/**
 * 结束开机启动页面
 */
public class StartupFinishEvent {
}

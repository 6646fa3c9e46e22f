/*
 * Carries a recent custom makeup concrete as the EventBus payload that CustomConcreteDownloadTask
 * posts whenever that concrete's download state or progress changes.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;

/**
 * 自定义妆容下载事件
 */
public class CustomConcreteDownloadEvent {

    public CustomConcreteDownloadEvent(RecentMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    private RecentMakeupConcrete concrete;

    public RecentMakeupConcrete getConcrete() {
        return concrete;
    }

}

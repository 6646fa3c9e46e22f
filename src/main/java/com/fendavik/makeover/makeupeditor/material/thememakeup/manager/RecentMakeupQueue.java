/*
 * Keeps up to ten recent makeups in one shared bounded queue, created lazily through the holder
 * class, and passes offer, poll, remove, contains and clear straight through to it.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.manager;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 最近使用的美妆队列，最多保存 10 个
 */

public class RecentMakeupQueue {

    private ArrayBlockingQueue<RecentMakeupConcrete> queue;

    private RecentMakeupQueue() {
        // Capacity is fixed at 10. Once the queue is full, offerConcrete returns false and drops
        // the new item instead of evicting the oldest, so a caller must poll first to make room.
        queue = new ArrayBlockingQueue<>(10);
    }

    public static RecentMakeupQueue getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final RecentMakeupQueue INSTANCE = new RecentMakeupQueue();
    }

    public boolean offerConcrete(RecentMakeupConcrete concrete) {
        return queue.offer(concrete);
    }

    public int getCount() {
        return queue.size();
    }

    public boolean removeConcrete(RecentMakeupConcrete concrete) {
        return queue.remove(concrete);
    }

    @Nullable
    public RecentMakeupConcrete pollConcrete() {
        return queue.poll();
    }

    public boolean containsConcrete(RecentMakeupConcrete recentMakeupConcrete) {
        return queue.contains(recentMakeupConcrete);
    }

    public void clearAll() {
        queue.clear();
    }
}

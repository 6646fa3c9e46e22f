/*
 * Deletes every row of the native online bean table while holding this class's lock.
 */
package com.fendavik.makeover.makeupeditor.query;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;

public class FilterCacheCleaner {
    public synchronized static void clearAll() {
        MakeupDatabase.getNativeOnlineBeanDao().deleteAll();
    }
}

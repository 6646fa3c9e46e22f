/*
 * Takes every entry in the shared list as items to delete, as DeleteAction does, then empties that
 * list.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

import java.util.List;

/**
 * 清理动作
 */

public class ClearAction extends DeleteAction {

    @Override
    public void collectTo(List<PlistData> dataList) {
        super.collectTo(dataList);
        dataList.clear();
    }
}

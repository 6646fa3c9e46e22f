/*
 * Deletes the native data of a fixed list of PlistData given at construction. collectTo takes
 * those items out of the shared list and marks them active. apply releases each one through
 * deleteItem, which skips items that cannot be deleted or have no native data.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.List;

/**
 * 移除动作
 */

public class RemoveAction extends BasePlistAction {
    public RemoveAction(List<PlistData> mPlistDataList) {
        super(mPlistDataList);
    }

    @Override
    public void apply(ARKernelInterfaceJNI interfaceJNI) {
        if (this.isEmpty()) {
            return;
        }
        for (PlistData data : this.getItems()) {
            this.deleteItem(interfaceJNI, data);
        }
    }

    /**
     * 移除动作时后收集状态表现为：移除（使之在已应用的数据列表中移除）
     */
    @Override
    public void collectTo(List<PlistData> dataList) {
        if (this.isEmpty()) {
            return;
        }
        List<PlistData> items = getItems();
        dataList.removeAll(items);
        for (PlistData data : items) {
            data.setActive(true);
        }
    }
}

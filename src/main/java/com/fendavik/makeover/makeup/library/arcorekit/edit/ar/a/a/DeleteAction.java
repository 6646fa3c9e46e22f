/*
 * Starts with no items and gets them in collectTo, which copies every entry of the shared list and
 * marks each one active. apply then releases each item's native data through deleteItem. The
 * shared list itself is left unchanged.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.util.ListUtils;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除动作（删除收集到的全部plist的本地数据）
 */

public class DeleteAction extends BasePlistAction {
    public DeleteAction() {
        super(null);
    }

    @Override
    public void apply(ARKernelInterfaceJNI interfaceJNI) {
        if (this.isEmpty()) {
            return;
        }
        for (PlistData data : getItems()) {
            this.deleteItem(interfaceJNI, data);
        }
    }

    @Override
    public void collectTo(List<PlistData> dataList) {
        // An empty shared list leaves the items as they were, which is null for a fresh action.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        ArrayList<PlistData> list = new ArrayList(dataList);
        setItems(list);
        for (PlistData data : list) {
            data.setActive(true);
        }
    }
}

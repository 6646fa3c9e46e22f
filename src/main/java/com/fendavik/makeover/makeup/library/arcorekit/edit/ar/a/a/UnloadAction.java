/*
 * Snapshots the shared list in collectTo and marks every entry inactive without changing the list.
 * load then creates native data for any entry that lacks it. apply switches each entry on and
 * registers those that are loaded, as ApplyAction does for its own items.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.PlistOperation;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动作
 */

public class UnloadAction extends BasePlistAction implements PlistOperation.JniLoadable {
    public UnloadAction() {
        super(null);
    }

    @Override
    public void apply(ARKernelInterfaceJNI interfaceJNI) {
        if (this.isEmpty()) {
            return;
        }
        for (PlistData data : this.getItems()) {
            this.applyItem(data);
        }
    }

    @Override
    public void collectTo(List<PlistData> dataList) {
        // Unlike DeleteAction, an empty list is copied too, so the items become an empty list
        // rather than staying as before.
        ArrayList<PlistData> list = new ArrayList<>(dataList);
        setItems(list);
        for (PlistData data : list) {
            data.setActive(false);
        }
    }

    @Override
    public void load(ARKernelInterfaceJNI interfaceJNI) {
        if (this.isEmpty()) {
            return;
        }
        for (PlistData data : this.getItems()) {
            this.loadItem(interfaceJNI, data);
        }
    }
}

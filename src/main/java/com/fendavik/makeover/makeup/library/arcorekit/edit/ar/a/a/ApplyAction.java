/*
 * Loads and applies a fixed list of PlistData given at construction. load creates and loads a
 * native handle for each item that lacks one. apply switches each item's handle on and registers
 * it if it is loaded. collectTo appends the items to the shared list and marks them inactive. Each
 * method does nothing when isEmpty reports no items.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.PlistOperation;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.List;

/**
 * 应用（记录对应的plist，并加载和应用之）
 */

public class ApplyAction extends BasePlistAction implements PlistOperation.JniLoadable {

    public ApplyAction(List<PlistData> dataList) {
        super(dataList);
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
        if (this.isEmpty()) {
            return;
        }
        List<PlistData> items = this.getItems();
        // Appends rather than replaces, so entries added by earlier actions stay in the shared
        // list.
        dataList.addAll(items);
        for (PlistData data : items) {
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

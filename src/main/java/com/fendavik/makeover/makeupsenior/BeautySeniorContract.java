package com.fendavik.makeover.makeupsenior;

import com.fendavik.makeover.makeupsenior.bean.PartItemBean;

/**
 * What the part makeup presenter reports to the part makeup panel.
 */
public interface BeautySeniorContract {

    interface View {
        /** The selected material needs a newer app version. */
        void showUpdateTip();

        /** The part's materials and selection were loaded. */
        void onPartItemChanged(PartItemBean partItemBean);
    }
}

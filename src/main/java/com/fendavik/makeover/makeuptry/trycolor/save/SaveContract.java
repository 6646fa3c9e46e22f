/*
 * Declares the callbacks a view receives from the save task. The path passed to onSaveFinished may
 * be null.
 */
package com.fendavik.makeover.makeuptry.trycolor.save;

import android.support.annotation.Nullable;

public interface SaveContract {

    public interface SaveView {

        void onSaveRequested();

        void onSaveFinished(@Nullable String imagePath);

        void onShareRequested();
    }
}

/*
 * Callback through which the category presenter hands its screen either a page of products or an
 * error, each with whether more remain.
 */
package com.fendavik.makeover.makeuptry.tryhome.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.Product;

import java.util.List;

public interface TryMakeupCategoryView {

    interface Callback {

        void showError(boolean isNext,@Nullable String error);

        void showProducts(@NonNull List<Product> products, boolean isNext);
    }
}

/*
 * Callbacks a product list view gets from its presenter: an error, a page replacing the list, or a
 * page appended, each saying whether more pages remain.
 */
package com.fendavik.makeover.makeuptry.trylist.trend;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.Product;

import java.util.List;

public interface TrendContract {
    interface TrendView {
        void showError();

        void showRefreshedProducts(@NonNull List<Product> products, boolean hasMore);

        void showMoreProducts(@NonNull List<Product> products, boolean hasMore);
    }
}

/*
 * Defines the view side of the brand screen: show and hide loading, show a toast message, and
 * display a list of BrandCategory.
 */
package com.fendavik.makeover.makeuptry.mirror;

import com.fendavik.makeover.makeupcore.bean.BrandCategory;

import java.util.List;

public class BrandContract {

    public interface BrandView {

        void showLoading();

        void hideLoading();

        void showToast(String msg);

        void showBrands(List<BrandCategory> brands);
    }
}

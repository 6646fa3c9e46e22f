/*
 * Defines what MaterialCenterPresenter hands back after loading a tab. MaterialCenterData carries
 * either items, filled for a single tab, or recommend, star and style, filled together for the
 * RECOMMEND tab. Lists that a load does not fill stay null, so readers must check the ones that do
 * not belong to their tab.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;

import java.util.List;

public interface MaterialCenterContract {

    class MaterialCenterData {
        List<ThemeMakeupCategory> items;
        List<ThemeMakeupCategory> recommend;
        // 大咖
        List<ThemeMakeupCategory> star;
        // 风格
        List<ThemeMakeupCategory> style;

        List<ThemeMakeupCategory> getItems() {
            return items;
        }

        void setItems(List<ThemeMakeupCategory> items) {
            this.items = items;
        }

        List<ThemeMakeupCategory> getRecommend() {
            return recommend;
        }

        void setRecommend(List<ThemeMakeupCategory> recommend) {
            this.recommend = recommend;
        }

        List<ThemeMakeupCategory> getStar() {
            return star;
        }

        void setStar(List<ThemeMakeupCategory> star) {
            this.star = star;
        }

        List<ThemeMakeupCategory> getStyle() {
            return style;
        }

        void setStyle(List<ThemeMakeupCategory> style) {
            this.style = style;
        }
    }

    interface Callback {
        /**
         * Invoked from the presenter's onPostExecute, and only while a view is attached.
         */
        void onDataLoaded(@NonNull MaterialCenterData materialCenterData);
    }
}

/*
 * Stores try-on categories in a greenDAO table through static helpers that list, save, wipe and
 * flag them by CategoryId. The next value tells whether a category has more products to load; the
 * presenter reads it through isNext and hands it on as the view's isNext flag.
 */
package com.fendavik.makeover.makeuptry.tryhome.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;
import com.fendavik.makeover.makeupcore.bean.dao.TryHomeCategoryBeanDao;
import com.fendavik.makeover.makeupcore.util.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TryHomeCategoryCache {

    private static QueryBuilder<TryHomeCategoryBean> buildQuery(){
        return MakeupDatabase.getTryHomeCategoryBeanDao().queryBuilder();
    }

    public static List<TryHomeCategoryBean> getAll() {
        return buildQuery().build().list();
    }

    public static void updateNext(String id,int next){
        if(TextUtils.isEmpty(id)){
            return;
        }
        // unique returns null when no row has this id, and greenDAO throws if more than one row
        // matches.
        TryHomeCategoryBean bean = buildQuery().where(TryHomeCategoryBeanDao.Properties.CategoryId.eq(id)).build().unique();
        if (bean == null) {
            return;
        }
        bean.setNext(next);
        MakeupDatabase.getTryHomeCategoryBeanDao().update(bean);
    }

    public static void saveAll(@NonNull List<TryHomeCategoryBean> colors) {
        if(ListUtils.isEmpty(colors)){
            return;
        }
        // Existing keys are replaced, and the whole list goes in one transaction.
        MakeupDatabase.getTryHomeCategoryBeanDao().insertOrReplaceInTx(colors);
    }

    public static boolean isNext(String id) {
        if(!TextUtils.isEmpty(id)) {
            TryHomeCategoryBean bean = buildQuery().where(TryHomeCategoryBeanDao.Properties.CategoryId.eq(id)).build().unique();
            if (bean == null) {
                return false;
            }
            // Only the value 1 counts as having more; 0 or any other number reads as no more.
            return bean.getNext()==1;
        }else {
            return false;
        }
    }

    public static void clearAll() {
        MakeupDatabase.getTryHomeCategoryBeanDao().deleteAll();
    }
}

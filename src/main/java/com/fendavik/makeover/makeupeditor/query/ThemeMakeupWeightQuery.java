/*
 * Loads every weight row at once with no condition and no ordering, so rows arrive in the
 * database's default order.
 */
package com.fendavik.makeover.makeupeditor.query;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupWeight;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ThemeMakeupWeightQuery {
    public static List<ThemeMakeupWeight> listWeights() {
        return queryWeights().list();
    }

    private static QueryBuilder<ThemeMakeupWeight> queryWeights() {
        return MakeupDatabase.getThemeMakeupWeightDao().queryBuilder();
    }
}

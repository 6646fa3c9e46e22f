package com.fendavik.makeover.makeupsenior.saveshare.materialcourse;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.MaterialCourseAd;
import com.fendavik.makeover.makeupcore.bean.dao.MaterialCourseAdDao;

import java.util.List;

/**
 * The material course ads (a tutorial shown on the save screen for a theme makeup), kept in the
 * database by makeup id.
 */
public class MaterialCourseAdManager {

    private static final MaterialCourseAdManager INSTANCE = new MaterialCourseAdManager();

    public static MaterialCourseAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The course ad of a theme makeup, or null.
     */
    public MaterialCourseAd getById(String makeupId) {
        if (TextUtils.isEmpty(makeupId)) {
            return null;
        }
        try {
            List<MaterialCourseAd> list = MakeupDatabase.getMaterialCourseAdDao().queryBuilder()
                    .where(MaterialCourseAdDao.Properties.MakeupId.eq(makeupId)).limit(1).list();
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces all stored course ads.
     */
    public void replaceAll(List<MaterialCourseAd> ads) {
        MaterialCourseAdDao dao = MakeupDatabase.getMaterialCourseAdDao();
        dao.deleteAll();
        if (ads != null && !ads.isEmpty()) {
            dao.insertOrReplaceInTx(ads);
        }
    }
}

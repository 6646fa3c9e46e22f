package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;

import java.util.List;

/**
 * One makeup category as the server sends it, with its makeups. Names and descriptions come in
 * simplified Chinese, traditional Chinese and English; the entity gets the one for the app
 * language ("zh", "tw", anything else English).
 */
public class ThemeMakeupCategoryBean extends BaseBean {

    private long id;
    private String name_zh;
    private String name_tw;
    private String name_en;
    private String desc_zh;
    private String desc_tw;
    private String desc_en;
    private String thumbnail;
    private int is_recommend;
    /** Material center tab (MaterialCenterTab id) and the order inside it. */
    private int tab_id;
    private int tab_sort;
    /** 1 when the category is among the top ones of the recommend tab, in top_sort order. */
    private int is_top;
    private int top_sort;
    private List<MakeupBean> makeups;

    private static String pick(String zh, String tw, String en) {
        String language = LanguageUtils.getLanguage();
        if ("zh".equals(language)) {
            return zh;
        } else if ("tw".equals(language)) {
            return tw;
        }
        return en;
    }

    public ThemeMakeupCategory convertToDBEntity() {
        ThemeMakeupCategory category = new ThemeMakeupCategory();
        updateDBEntity(category);
        return category;
    }

    /**
     * Copies the server fields onto a stored category. Local state (new, update, download flags,
     * orders) is left alone.
     */
    public void updateDBEntity(ThemeMakeupCategory category) {
        category.setCategoryId(id);
        category.setName(pick(name_zh, name_tw, name_en));
        category.setDescription(pick(desc_zh, desc_tw, desc_en));
        category.setThumbnail(thumbnail);
        category.setIsRecommend(is_recommend == 1);
        category.setTabId(tab_id);
        category.setGroupSort(tab_sort);
        category.setTop(is_top == 1);
        category.setTopSort(top_sort);
    }

    public long getId() {
        return id;
    }

    public String getName_zh() {
        return name_zh;
    }

    public String getName_tw() {
        return name_tw;
    }

    public String getName_en() {
        return name_en;
    }

    public String getDesc_zh() {
        return desc_zh;
    }

    public String getDesc_tw() {
        return desc_tw;
    }

    public String getDesc_en() {
        return desc_en;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public List<MakeupBean> getMakeups() {
        return makeups;
    }

    /**
     * One makeup of the category. material_id is the makeup's key.
     */
    public static class MakeupBean extends BaseBean {
        private String material_id;
        private String title_zh;
        private String title_tw;
        private String title_en;
        private String thumbnail;
        private int update_version;
        private String minversion;
        private String maxversion;
        private String show_minversion;
        private String show_maxversion;
        private int support_real;
        private int half_face;
        private List<MakeupMaterialBean> materials;

        public ThemeMakeupConcrete convertToDBEntity() {
            ThemeMakeupConcrete concrete = new ThemeMakeupConcrete();
            updateDBEntity(concrete);
            return concrete;
        }

        /**
         * Copies the server fields onto a stored makeup. Local state (download state, favorite,
         * orders) is left alone.
         */
        public void updateDBEntity(ThemeMakeupConcrete concrete) {
            concrete.setMakeupId(material_id);
            concrete.setName(pick(title_zh, title_tw, title_en));
            concrete.setThumbnail(thumbnail);
            concrete.setUpdateVersion(update_version);
            concrete.setMinVersion(minversion);
            concrete.setMaxVersion(maxversion);
            concrete.setIsSupportReal(support_real == 1);
            concrete.setIsHalfFace(half_face == 1);
        }

        public String getMaterial_id() {
            return material_id;
        }

        public String getTitle_zh() {
            return title_zh;
        }

        public String getTitle_tw() {
            return title_tw;
        }

        public String getTitle_en() {
            return title_en;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getUpdate_version() {
            return update_version;
        }

        public String getMinversion() {
            return minversion;
        }

        public String getMaxversion() {
            return maxversion;
        }

        public String getShow_minversion() {
            return show_minversion;
        }

        public String getShow_maxversion() {
            return show_maxversion;
        }

        public int getSupport_real() {
            return support_real;
        }

        public int getHalf_face() {
            return half_face;
        }

        public List<MakeupMaterialBean> getMaterials() {
            return materials;
        }
    }
}

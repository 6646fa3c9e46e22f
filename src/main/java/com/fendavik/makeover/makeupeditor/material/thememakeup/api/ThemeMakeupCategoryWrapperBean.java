package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import com.fendavik.makeover.makeupcore.bean.BaseBean;

import java.util.List;

/**
 * Response of the makeup category list: the categories and the update flag of the whole list.
 */
public class ThemeMakeupCategoryWrapperBean extends BaseBean {

    private String flag;
    private List<ThemeMakeupCategoryBean> data;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ThemeMakeupCategoryBean> getData() {
        return data;
    }

    public void setData(List<ThemeMakeupCategoryBean> data) {
        this.data = data;
    }
}

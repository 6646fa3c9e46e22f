/*
 * Holds one makeup material record, with its flags stored as ints, and copies it onto a
 * ThemeMakeupMaterial entity. convertDBEntity and convertDBEntityForSelfie build a fresh entity,
 * while the update methods write into an existing one. The selfie variant runs the general copy
 * first and then adds the selfie sort and thumbnail. An int flag becomes a boolean true only when
 * it equals 1. Two entity fields are guarded: the thumbnail is kept when the entity is marked
 * local, and the update flag is kept once the entity holds "-1".
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;

/**
 * 妆容数据的单个妆容实体类
 */
public class MakeupMaterialBean extends BaseBean {
  /**
   * Copied to the entity as its materialId.
   */
  private long material_id;
  private String title;
  private String color;
  // 妆容资源下载地址
  private String down_url;
  //update_flag 更新标志位，本地为-1时不更新
  private int update_version;
  /**
   * Written to the entity only when the entity's current flag is not "-1". Example: an entity
   * holding "-1" keeps it even when this bean carries "2".
   */
  private String update_flag;
  //1表示显示
  private int show;
  //缩略图
  private String thumbnail;
  //是否是推荐
  private int is_recommended;
  private String minversion;
  private String maxversion;
  /**
   * filter and real_filter are copied to the entity as given, with no range check.
   */
  private int filter;
  private int real_filter;
  //妆容位置
  private int position;
  // 自拍排序和展示
  private int sort;
  /**
   * Only the selfie copy uses this field. It becomes the entity's real thumbnail, and sort becomes
   * its real sort.
   */
  private String selfie_thumb;
  private int mouthType;
  private int removeEyebrow;
  /**
   * single_type and single_sort are copied unchanged by both copy paths.
   */
  private int single_type;
  private int single_sort;
  //广告图
  private String ad_pic;
  //广告链接
  private String ad_url;
  //是否跟随美型
  private int follow_facelift;
  private int support_real;

  /**
   * Returns a new entity filled by updateDBEntity; the selfie-only fields are not written.
   */
  public ThemeMakeupMaterial convertDBEntity() {
    ThemeMakeupMaterial entity = new ThemeMakeupMaterial();
    updateDBEntity(entity);
    return entity;
  }

  /**
   * Does the same as convertDBEntity and also writes realSort and realThumbnail.
   */
  public ThemeMakeupMaterial convertDBEntityForSelfie() {
    ThemeMakeupMaterial entity = new ThemeMakeupMaterial();
    updateDBEntityForSelfie(entity);
    return entity;
  }

  public String getAd_pic() {
    return ad_pic;
  }

  public String getAd_url() {
    return ad_url;
  }

  public String getColor() {
    return color;
  }

  public String getDown_url() {
    return down_url;
  }

  public int getFilter() {
    return filter;
  }

  public int getFollow_facelift() {
    return follow_facelift;
  }

  public int getIs_recommended() {
    return is_recommended;
  }

  public long getMaterial_id() {
    return material_id;
  }

  public String getMaxversion() {
    return maxversion;
  }

  public String getMinversion() {
    return minversion;
  }

  public int getMouthType() {
    return mouthType;
  }

  public int getPosition() {
    return position;
  }

  public int getReal_filter() {
    return real_filter;
  }

  public int getRemoveEyebrow() {
    return removeEyebrow;
  }

  public String getSelfie_thumb() {
    return selfie_thumb;
  }

  public int getShow() {
    return show;
  }

  public int getSingle_sort() {
    return single_sort;
  }

  public int getSingle_type() {
    return single_type;
  }

  public int getSort() {
    return sort;
  }

  public int getSupport_real() {
    return support_real;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getTitle() {
    return title;
  }

  public String getUpdate_flag() {
    return update_flag;
  }

  public int getUpdate_version() {
    return update_version;
  }

  public void setAd_pic(String ad_pic) {
    this.ad_pic = ad_pic;
  }

  public void setAd_url(String ad_url) {
    this.ad_url = ad_url;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setDown_url(String down_url) {
    this.down_url = down_url;
  }

  public void setFilter(int filter) {
    this.filter = filter;
  }

  public void setFollow_facelift(int follow_facelift) {
    this.follow_facelift = follow_facelift;
  }

  public void setIs_recommended(int is_recommended) {
    this.is_recommended = is_recommended;
  }

  public void setMaterial_id(long material_id) {
    this.material_id = material_id;
  }

  public void setMaxversion(String maxversion) {
    this.maxversion = maxversion;
  }

  public void setMinversion(String minversion) {
    this.minversion = minversion;
  }

  public void setMouthType(int mouthType) {
    this.mouthType = mouthType;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setReal_filter(int real_filter) {
    this.real_filter = real_filter;
  }

  public void setRemoveEyebrow(int removeEyebrow) {
    this.removeEyebrow = removeEyebrow;
  }

  public void setSelfie_thumb(String selfie_thumb) {
    this.selfie_thumb = selfie_thumb;
  }

  public void setShow(int show) {
    this.show = show;
  }

  public void setSingle_sort(int single_sort) {
    this.single_sort = single_sort;
  }

  public void setSingle_type(int single_type) {
    this.single_type = single_type;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setSupport_real(int support_real) {
    this.support_real = support_real;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUpdate_flag(String update_flag) {
    this.update_flag = update_flag;
  }

  public void setUpdate_version(int update_version) {
    this.update_version = update_version;
  }

  public void updateDBEntity(ThemeMakeupMaterial material) {
    material.setMaterialId(getMaterial_id());
    material.setPartPosition(getPosition());
    // partPosition keeps the raw value, while nativePosition stores the PartPosition value for
    // that same position, so the two always come from one input.
    material.setNativePosition(PartPosition.get(getPosition()).getNativeValue());
    material.setTitle(getTitle());
    material.setColor(getColor());
    material.setDownUrl(getDown_url());
    material.setUpdateVersion(getUpdate_version());
    // Example: show 1 gives needShow true, and show 0 or any other number gives false.
    // is_recommended and follow_facelift follow the same rule.
    material.setNeedShow(getShow() == 1);
    material.setIsRecommend(getIs_recommended() == 1);
    material.setMinVersion(getMinversion());
    material.setMaxVersion(getMaxversion());
    material.setFilter(getFilter());
    material.setRealFilter(getReal_filter());
    // An entity marked local keeps its own thumbnail; otherwise the bean's thumbnail replaces it.
    if (!BooleanUtils.isTrue(material.getIsLocal())) {
      material.setThumbnail(getThumbnail());
    }
    if (!"-1".equals(material.getUpdateFlag())) {
      material.setUpdateFlag(getUpdate_flag());
    }
    material.setSingleType(getSingle_type());
    material.setSingleSort(getSingle_sort());
    material.setAdPic(getAd_pic());
    material.setAdUrl(getAd_url());
    material.setFollowFaceLift(getFollow_facelift() == 1);
  }

  /**
   * Runs the general copy first, so the selfie fields are written last.
   */
  public void updateDBEntityForSelfie(ThemeMakeupMaterial material) {
    updateDBEntity(material);
    material.setRealSort(getSort());
    material.setRealThumbnail(getSelfie_thumb());
  }
}

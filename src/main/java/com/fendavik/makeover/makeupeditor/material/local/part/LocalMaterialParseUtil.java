/*
 * Imports the bundled per-part makeup materials from a JSON asset into the material database, once
 * per install, as recorded by LocalPartParseFlag. parse checks that flag, then parseAssetJson
 * reads the asset into a LocalSmallPartBean, whose sixteen lists each belong to one PartPosition,
 * and hands each list to saveParts. saveParts turns every entry into a ThemeMakeupMaterial,
 * reusing the stored record with the same ID if one exists, fills in its display and position
 * fields, and saves the whole list in one batch call. LocalMaterialLoader calls parse on a worker
 * thread before copying the material package.
 */
package com.fendavik.makeover.makeupeditor.material.local.part;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.data.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 解析assets中的本地分部位素材，并存入数据库
 */
public class LocalMaterialParseUtil {

    /**
     * Synchronized so two threads cannot import at the same time; once the flag is set, later
     * calls return at once, even after the app restarts.
     */
    public synchronized static void parse() {
        if(LocalPartParseFlag.isParsed()){
            //已解析
            return;
        }
        try {
            // The flag is set whenever parseAssetJson returns, and that method catches its own
            // exceptions, so a failed read or parse still marks the import as done.
            parseAssetJson("senior_materials/makeup_material_smallpart.json");
            LocalPartParseFlag.setParsed(true);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Reads the whole asset into a string before parsing it, and the finally block closes the
     * stream whether or not reading or parsing throws.
     */
    private static void parseAssetJson(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = IoUtils.openAsset(BaseApplication.getApplication(), fileName);
            LocalSmallPartBean list = JsonUtils.fromJson(IoUtils.readString(inputStream), LocalSmallPartBean.class);
            // A null result saves nothing; each list inside it may also be null, which saveParts
            // ignores.
            if (list != null) {
                // Each call maps one JSON list to its PartPosition; for example, the Fundation
                // list feeds FOUNDATION and the Eye list feeds EYE_SHADOW.
                saveParts(list.getFundation(), PartPosition.FOUNDATION);
                saveParts(list.getMouth(), PartPosition.MOUTH);
                saveParts(list.getBlusher(), PartPosition.BLUSHER);
                saveParts(list.getBlusherColor(), PartPosition.BLUSHER_COLOR);
                saveParts(list.getBronzers(), PartPosition.BRONZERS);
                saveParts(list.getEyeBrows(), PartPosition.EYE_BROW);
                saveParts(list.getEyeBrowColors(), PartPosition.EYE_BROW_COLOR);
                saveParts(list.getEye(), PartPosition.EYE_SHADOW);
                saveParts(list.getEyePupil(), PartPosition.EYE_PUPIL);
                saveParts(list.getAccessories(), PartPosition.ACCESSORIES);
                saveParts(list.getDoubleEyelid(), PartPosition.DOUBLE_EYELID);
                saveParts(list.getEyeLiner(), PartPosition.EYE_LINER);
                saveParts(list.getEyeLinerColors(), PartPosition.EYE_LINER_COLOR);
                saveParts(list.getEyeLash(), PartPosition.EYE_LASH);
                saveParts(list.getEyeLashColors(), PartPosition.EYE_LASH_COLOR);
                saveParts(list.getHair(), PartPosition.HAIR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }


    /**
     * Converts one part's entries and saves them together; a null or empty list returns without
     * touching the database.
     */
    private static void saveParts(List<LocalMaterialBean> list, PartPosition position) {
        List<ThemeMakeupMaterial> materials = new ArrayList<>();

        if (list != null && list.size() > 0) {
            // The base for insert orders is read once per list, so entries in the same list get
            // consecutive values.
            long nt = System.currentTimeMillis();
            for (LocalMaterialBean mo : list) {
                long id;
                try {
                    // An ID that does not parse, including a null one, skips only this entry, and
                    // the rest of the list continues.
                    id = Long.parseLong(mo.getID());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // A stored record keeps its own update version and download state; only a new
                // record starts at version 0 with state FINISH.
                ThemeMakeupMaterial material = ThemeMakeupMaterialQuery.findById(id);
                if (material == null) {
                    material = new ThemeMakeupMaterial();
                    material.setMaterialId(id);
                    material.setUpdateVersion(0);
                    DownloadStateHelper.setState(material, DownloadState.FINISH);
                }
                // These fields are overwritten on every import, even for records that already
                // existed.
                material.setStaticsId(mo.getStaticsID());
                material.setColor(mo.getCoverColor());

                // 1：简体中文  2：繁体中文  其它：英文
                switch (ApiEnvironment.getLanguageType(true)) {
                    case 1:
                        material.setTitle(mo.getTitle_zh());
                        break;
                    case 2:
                        material.setTitle(mo.getTitle_tw());
                        break;
                    default:
                        material.setTitle(mo.getTitle_en());
                        break;
                }
                // The record keeps both the native value and the plain value of the same
                // PartPosition.
                material.setNativePosition(position.getNativeValue());
                material.setPartPosition(position.getValue());
                // Marked as local and shown, with the Icon value from the JSON as its thumbnail.
                material.setIsLocal(true);
                material.setNeedShow(true);
                material.setThumbnail(mo.getIcon());


                // Pre-increment gives the first entry base + 1: with a clock of 5000, three
                // entries get 5001, 5002 and 5003, following their JSON order.
                material.setInsertOrder(++nt); // insert_order按json中的顺序递增
                materials.add(material);
            }
            // Saved once per part; if every ID failed to parse, the list passed here is empty.
            ThemeMakeupMaterialQuery.saveMaterials(materials);
        }
    }

    /**
     * Root of the part JSON, with one list per part, read by parseAssetJson and passed unchanged
     * to saveParts. A list that JsonUtils does not fill stays null and is skipped.
     */
    private static class LocalSmallPartBean extends BaseBean {


        private List<LocalMaterialBean> Fundation;
        private List<LocalMaterialBean> Mouth;
        private List<LocalMaterialBean> Blusher;
        private List<LocalMaterialBean> BlusherColor;
        private List<LocalMaterialBean> Bronzers;
        private List<LocalMaterialBean> EyeBrows;
        private List<LocalMaterialBean> EyeBrowColors;
        private List<LocalMaterialBean> Eye;
        private List<LocalMaterialBean> EyePupil;
        private List<LocalMaterialBean> Accessories;
        private List<LocalMaterialBean> DoubleEyelid;
        private List<LocalMaterialBean> EyeLiner;
        private List<LocalMaterialBean> EyeLinerColors;
        private List<LocalMaterialBean> EyeLash;
        private List<LocalMaterialBean> EyeLashColors;
        private List<LocalMaterialBean> Hair;

        public List<LocalMaterialBean> getAccessories() {
            return Accessories;
        }

        public List<LocalMaterialBean> getBlusher() {
            return Blusher;
        }

        public List<LocalMaterialBean> getBlusherColor() {
            return BlusherColor;
        }

        public List<LocalMaterialBean> getBronzers() {
            return Bronzers;
        }

        public List<LocalMaterialBean> getDoubleEyelid() {
            return DoubleEyelid;
        }

        public List<LocalMaterialBean> getEye() {
            return Eye;
        }

        public List<LocalMaterialBean> getEyeBrowColors() {
            return EyeBrowColors;
        }

        public List<LocalMaterialBean> getEyeBrows() {
            return EyeBrows;
        }

        public List<LocalMaterialBean> getEyeLash() {
            return EyeLash;
        }

        public List<LocalMaterialBean> getEyeLashColors() {
            return EyeLashColors;
        }

        public List<LocalMaterialBean> getEyeLiner() {
            return EyeLiner;
        }

        public List<LocalMaterialBean> getEyeLinerColors() {
            return EyeLinerColors;
        }

        public List<LocalMaterialBean> getEyePupil() {
            return EyePupil;
        }

        public List<LocalMaterialBean> getFundation() {
            return Fundation;
        }

        public List<LocalMaterialBean> getHair() {
            return Hair;
        }

        public List<LocalMaterialBean> getMouth() {
            return Mouth;
        }

        public void setAccessories(List<LocalMaterialBean> accessories) {
            Accessories = accessories;
        }

        public void setBlusher(List<LocalMaterialBean> blusher) {
            Blusher = blusher;
        }

        public void setBlusherColor(List<LocalMaterialBean> blusherColor) {
            BlusherColor = blusherColor;
        }

        public void setBronzers(List<LocalMaterialBean> bronzers) {
            Bronzers = bronzers;
        }

        public void setDoubleEyelid(List<LocalMaterialBean> doubleEyelid) {
            DoubleEyelid = doubleEyelid;
        }

        public void setEye(List<LocalMaterialBean> eye) {
            Eye = eye;
        }

        public void setEyeBrowColors(List<LocalMaterialBean> eyeBrowColors) {
            EyeBrowColors = eyeBrowColors;
        }

        public void setEyeBrows(List<LocalMaterialBean> eyeBrows) {
            EyeBrows = eyeBrows;
        }

        public void setEyeLash(List<LocalMaterialBean> eyeLash) {
            EyeLash = eyeLash;
        }

        public void setEyeLashColors(List<LocalMaterialBean> eyeLashColors) {
            EyeLashColors = eyeLashColors;
        }

        public void setEyeLiner(List<LocalMaterialBean> eyeLiner) {
            EyeLiner = eyeLiner;
        }

        public void setEyeLinerColors(List<LocalMaterialBean> eyeLinerColors) {
            EyeLinerColors = eyeLinerColors;
        }

        public void setEyePupil(List<LocalMaterialBean> eyePupil) {
            EyePupil = eyePupil;
        }

        public void setFundation(List<LocalMaterialBean> fundation) {
            Fundation = fundation;
        }

        public void setHair(List<LocalMaterialBean> hair) {
            Hair = hair;
        }

        public void setMouth(List<LocalMaterialBean> mouth) {
            Mouth = mouth;
        }
    }

}

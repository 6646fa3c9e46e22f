/*
 * Keeps one lazily built list of makeup materials per part position, shared through a single
 * instance. getMaterials fills a position on its first request from the material query. It usually
 * puts a "none" entry with id -1 in front, sorts some positions with sortComparator, and for the
 * three colour positions falls back to bundled JSON assets when the query is empty and the network
 * is down. addMaterial and resetMaterialState both go through getMaterials, so they also fill the
 * cache. Returned lists are the cached objects themselves, so caller edits persist until clear()
 * empties every position.
 */
package com.fendavik.makeover.makeupsenior.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalMaterialBean;
import com.fendavik.makeover.makeupsenior.R;
import com.renvozo.library.application.BaseApplication;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MakeupMaterialCache {

    //保护缓存读写的锁
    private final Object materialLock = new Object();

    /**
     * Cache keyed by part position; a position with no entry has not been loaded yet, while a
     * cached empty list is kept and returned as is until clear().
     */
    private SparseArray<List<ThemeMakeupMaterial>> materialsByPosition = new SparseArray<>();

    /**
     * Orders by rank first, then within a rank by realSort for rank 4 and by insertOrder for the
     * others; for example a recommended item with insertOrder 20 comes before a local one with
     * insertOrder 10, and two local items with insertOrder 11 and 12 keep that order.
     */
    private Comparator<ThemeMakeupMaterial> sortComparator = new Comparator<ThemeMakeupMaterial>() {

        private int rankOf(ThemeMakeupMaterial material) {
            //优先级  1推荐  2本地  3已下载 4自拍  5其余
            if (material.getMaterialId() == -1) {
                // The none entry gets -1, below every real rank, so it stays at the front of any
                // sorted list.
                return -1;
            }
            // Checks run in this order, so an item that is both recommended and local ranks 1, and
            // a finished download counts as 3 only if it is neither recommended nor local.
            if (material.getIsRecommend()) {
                return 1;
            } else if (material.getIsLocal()) {
                return 2;
            } else if (DownloadStateHelper.getState(material) == DownloadState.FINISH) {
                return 3;
            } else if (material.getIsSelfie()) {
                return 4;
            } else {
                return 5;
            }
        }

        @Override
        public int compare(ThemeMakeupMaterial material, ThemeMakeupMaterial other) {
            int currentRank = rankOf(material);
            int otherRank = rankOf(other);
            // Ranks lie between -1 and 5, so this subtraction cannot overflow.
            if (currentRank - otherRank == 0) {
                if (currentRank == 4) {
                    return Integer.compare(material.getRealSort(), other.getRealSort());
                } else {
                    return Long.compare(material.getInsertOrder(), other.getInsertOrder());
                }
            } else {
                return Integer.compare(currentRank, otherRank);
            }
        }
    };

    /**
     * Builds materials for a colour position from a bundled JSON asset, turning each parsed entry
     * into a finished, local, shown material. An entry whose id fails to parse skips just that
     * entry, while any other failure is logged and returns whatever was built so far, possibly an
     * empty list.
     */
    private List<ThemeMakeupMaterial> loadLocalMaterials(int position) {
        List<ThemeMakeupMaterial> result = new ArrayList<>();
        String jsonFileName = "";

        //预设颜色
        PartPosition partPosition = null;

        switch (position) {
            //睫毛
            case 1101:
                jsonFileName = "";
                partPosition = PartPosition.EYE_LASH_COLOR;
                break;
            //眉毛
            case 401:
                jsonFileName = "";
                partPosition = PartPosition.EYE_BROW_COLOR;
                break;
            //眼线
            case 1001:
                jsonFileName = "";
                partPosition = PartPosition.EYE_LINER_COLOR;
                break;
        }

        // With no asset name chosen, returns the empty list without opening any asset.
        if (TextUtils.isEmpty(jsonFileName)) {
            return result;
        }

        InputStream is = null;
        try {
            is = com.renvozo.library.util.d.StreamHelper.openAsset(BaseApplication.getApplication(), jsonFileName);
            ArrayList<LocalMaterialBean> values = JsonUtils.parseArray(com.renvozo.library.util.d.StreamHelper.readString(is), LocalMaterialBean.class);
            if (values != null && values.size() > 0) {
                // insertOrder values start just above the current time and rise by one per entry,
                // e.g. 1000 gives 1001, 1002 and so on, so sortComparator keeps the JSON order.
                long timestamp = System.currentTimeMillis();
                for (LocalMaterialBean value : values) {
                    long id = 0;
                    try {
                        id = Long.parseLong(value.getID());
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    ThemeMakeupMaterial material = new ThemeMakeupMaterial();
                    material.setMaterialId(id);
                    material.setUpdateVersion(0);
                    DownloadStateHelper.setState(material, DownloadState.FINISH);
                    material.setStaticsId(value.getStaticsID());
                    material.setColor(value.getCoverColor());
                    String title;
                    // Language type 1 picks the zh title, 2 the tw title, and any other value the
                    // en title.
                    switch (ApiEnvironment.getLanguageType(true)) {
                        case 1:
                            title = value.getTitle_zh();
                            break;
                        case 2:
                            title = value.getTitle_tw();
                            break;
                        default:
                            title = value.getTitle_en();
                            break;
                    }
                    material.setTitle(title);
                    material.setNativePosition(partPosition.getNativeValue());
                    material.setPartPosition(partPosition.getValue());
                    material.setIsLocal(true);//本地素材
                    material.setNeedShow(true);
                    material.setThumbnail(value.getIcon());
                    material.setInsertOrder(++timestamp);
                    result.add(material);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the asset stream is closed even after a parse
            // error.
            com.renvozo.library.util.d.StreamHelper.closeQuietly((Closeable) is);
        }
        return result;
    }

    /**
     * Sentinel entry with id -1 that sortComparator ranks first and MaterialVisibility never
     * displays; its title comes from a string resource via the application context.
     */
    @NonNull
    private ThemeMakeupMaterial createNoneMaterial() {
        //无
        ThemeMakeupMaterial none = new ThemeMakeupMaterial();
        none.setMaterialId(-1);
        //TODO: 加载的时候，谨防Application context为null
        none.setTitle(BaseApplication.getApplication().getString(R.string.makeup_none));
        return none;
    }

    /**
     * Returns the cached list for a position, building and caching it on the first call while
     * holding materialLock, so concurrent first calls query only once.
     */
    public List<ThemeMakeupMaterial> getMaterials(int position) {
        synchronized (materialLock) {
            List<ThemeMakeupMaterial> materials = materialsByPosition.get(position);
            if (materials != null) {
                //返回缓存
                return materials;
            }

            // Created on every miss, but only some cases below insert it; the three colour
            // positions and position 3 leave it out.
            ThemeMakeupMaterial none = createNoneMaterial();

            switch (position) {
                case 1:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    // Positions 1 and 7 to 12 keep query order with none at index 0; they are not
                    // sorted until addMaterial adds to them.
                    materials.add(0, none);
                    materialsByPosition.append(1, materials);
                    break;
                case 2:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    // Sorting after inserting none still leaves it first, since its rank is -1.
                    Collections.sort(materials, sortComparator);
                    materialsByPosition.append(2, materials);
                    break;
                case 3:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    Collections.sort(materials, sortComparator);
                    materialsByPosition.append(3, materials);
                    break;
                case 4:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    Collections.sort(materials, sortComparator);
                    materialsByPosition.append(4, materials);
                    break;
                case 5:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    Collections.sort(materials, sortComparator);
                    materialsByPosition.append(5, materials);
                    break;
                case 6:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    Collections.sort(materials, sortComparator);
                    materialsByPosition.append(6, materials);
                    break;
                case 7:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    materialsByPosition.append(7, materials);
                    break;
                case 8:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    materialsByPosition.append(8, materials);
                    break;
                case 9:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    materialsByPosition.append(9, materials);
                    break;
                case 10:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    materialsByPosition.append(10, materials);
                    break;
                case 11:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    materialsByPosition.append(11, materials);
                    break;
                case 12:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    materialsByPosition.append(12, materials);
                    break;
                //眉毛颜色
                case 401:
                    List<ThemeMakeupMaterial> eyebrowColors = ThemeMakeupMaterialQuery.listByCodeGroups("");
                    materials = eyebrowColors;
                    // Falls back to the bundled asset only when the query gives nothing and there
                    // is no network; with a network the empty result is cached as is.
                    if (ListUtils.isEmpty(materials) && !ApiEnvironment.isNetworkAvailable()) {
                        //加载本地预设数据
                        materials = loadLocalMaterials(401);
                    }
                    materialsByPosition.append(401, materials);
                    break;
                case 601:
                    materials = ThemeMakeupMaterialQuery.listByCode("");
                    materials.add(0, none);
                    Collections.sort(materials, sortComparator);
                    materialsByPosition.append(601, materials);
                    break;
                //眼线颜色
                case 1001:
                    List<ThemeMakeupMaterial> eyeLine = ThemeMakeupMaterialQuery.listByCodeGroups("");
                    materials = eyeLine;
                    if (ListUtils.isEmpty(materials) && !ApiEnvironment.isNetworkAvailable()) {
                        materials = loadLocalMaterials(1001);
                    }
                    materialsByPosition.append(1001, materials);
                    break;
                //睫毛颜色
                case 1101:
                    List<ThemeMakeupMaterial> eyelashes = ThemeMakeupMaterialQuery.listByCodeGroups("");
                    materials = eyelashes;
                    if (ListUtils.isEmpty(materials) && !ApiEnvironment.isNetworkAvailable()) {
                        materials = loadLocalMaterials(1101);
                    }
                    materialsByPosition.append(1101, materials);
                    break;
            }

            // A position that matches no case caches nothing and gets a new empty list on each
            // call.
            if (materials != null) {
                return materials;
            } else {
                return new ArrayList<>();
            }

        }

    }

    /**
     * 改方法主要用于手动删除对应的已下载的任务
     */
    public void resetMaterialState(long materialId, int position) {
        // Sets the first matching non-local material back to INIT and saves it, then stops. Local
        // materials and ids not in the list are left alone. The loop runs outside materialLock.
        List<ThemeMakeupMaterial> materials = getMaterials(position);
        if (materials != null) {
            for (ThemeMakeupMaterial material : materials) {
                if (materialId == material.getMaterialId() && !material.getIsLocal()) {
                    DownloadStateHelper.setState(material, DownloadState.INIT);
                    ThemeMakeupMaterialQuery.saveMaterial(material);
                    return;
                }
            }
        }
    }

    /**
     * 已下载完成添加到缓存中
     */
    public void addMaterial(ThemeMakeupMaterial material) {
        // Accepts only a shown, version-supported material whose download is FINISH; anything else
        // returns without touching the cache.
        if (material == null) {
            return;
        }

        if (!material.getNeedShow()) {
            return;
        }
        if (!VersionUtils.isVersionSupported(material.getMaxVersion(), material.getMinVersion())) {
            return;
        }
        //完成状态才进行更新
        if (DownloadStateHelper.getState(material) != DownloadState.FINISH) {
            return;
        }

        int position = material.getNativePosition();

        // Loads the position's list first if needed; an item already in it, as judged by contains,
        // is not added twice.
        List<ThemeMakeupMaterial> materialsInPosition = getMaterials(position);
        if (materialsInPosition != null && materialsInPosition.contains(material)) {
            return;
        } else {
            if (materialsInPosition != null) {
                synchronized (materialLock) {
                    // Adds to the live cached list and re-sorts it, so new downloads fall into
                    // rank order. For a position with no case in getMaterials this list is new,
                    // and append caches it.
                    materialsInPosition.add(material);
                    Collections.sort(materialsInPosition, sortComparator);
                    materialsByPosition.append(position, materialsInPosition);
                }
            }
        }

    }

    private MakeupMaterialCache() {
    }

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and only once.
     */
    public static MakeupMaterialCache getInstance() {
        return Holder.instance;
    }

    public void clear() {
        // After this, every position is rebuilt from the query on its next getMaterials call;
        // lists handed out earlier are not emptied.
        synchronized (materialLock) {
            if (materialsByPosition != null) {
                materialsByPosition.clear();
            }
        }

    }

    private static class Holder {
        private static final MakeupMaterialCache instance = new MakeupMaterialCache();
    }

}

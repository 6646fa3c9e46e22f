/*
 * Turns the current per-part selections held by MakeupDataManager into a saved recent makeup.
 * collectConfigs asks createPartConfig for each position in a fixed order, skipping parts with no
 * selection and adding a colour or companion part only after its base part, all tagged with one
 * fresh UUID. buildRecentMakeup wraps those configs in a RecentMakeupConcrete and names it from
 * the recent queue, replacing the oldest once ten exist. It then stores the concrete, replaces its
 * configs and marks recent makeup as updated.
 */
package com.fendavik.makeover.makeupsenior.model;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.query.RecentMakeupQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConfigQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.RecentMakeupQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecentMakeupBuilder {

    //将当前的美妆build为一个最近使用的美妆
    private ThemeMakeupConcreteConfig createPartConfig(String concreteId, int position) {
        // Returns null when the position has no selected material id above zero; otherwise the
        // filter comes from MakeupDataManager's alpha for that material id.
        long partMaterialId = 0;

        if (position == 401 ||
                position == 1001 ||
                position == 1101) {
            //眉毛 眼线 睫毛素材单独处理
            partMaterialId = MakeupDataManager.getInstance().getMaterialId(position);
        } else {
            partMaterialId = MakeupDataManager.getInstance().getMaterialId(position);
        }

        if (partMaterialId <= 0) {
            if (position == 3) {
                partMaterialId = MakeupDataManager.getInstance().getMaterialId(position);
            }
        }

        if (partMaterialId <= 0) {
            return null;
        }

        int filterId = MakeupDataManager.getInstance().getAlpha(partMaterialId);

        ThemeMakeupConcreteConfig config = buildConfig(concreteId, partMaterialId, filterId);

        //眉毛
        long eyebrowType = 0;
        // Only the eyebrow part (4) reads the id stored under 402; any nonzero id sets
        // removeEyebrow, e.g. 7 gives true and 0 gives false. Other positions always get false.
        if (position == 4) {
            eyebrowType = MakeupDataManager.getInstance().getMaterialIdOrDefault(402, 0);
        }
        config.setRemoveEyebrow(eyebrowType != 0);

        //嘴唇类型
        int mouthType = 0;
        // Only the mouth part (2) reads a mouth type from the id stored under 201, cast to int;
        // every other position gets 0.
        if (position == 2) {
            mouthType = (int) MakeupDataManager.getInstance().getMaterialIdOrDefault(201, 0);
        }

        config.setMouthType(mouthType);

        return config;
    }

    //build 配置项信息
    private ThemeMakeupConcreteConfig buildConfig(String concreteId, long partMaterialId, int filterId) {
        ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
        config.setConcreteId(concreteId);
        config.setPartMaterialId(partMaterialId);
        config.setFilter(filterId);
        return config;
    }

    //美妆名称
    private String formatIndex(int index) {
        // Pads values below 10 with a leading zero: 3 gives "03", 10 gives "10".
        return index < 10 ? "0" + index : String.valueOf(index);
    }

    //将配置项存储流程化
    private List<ThemeMakeupConcreteConfig> collectConfigs(String concreteId) {
        // List order follows the calls below: 1, 8, 5, 9, 6, 7, the wig, 2, 4, 10, 11, 601, then
        // 13, 14 and 17, with each colour or companion config right after its base part.
        List<ThemeMakeupConcreteConfig> partConfigs = new ArrayList<>();

        ThemeMakeupConcreteConfig position1Config = createPartConfig(concreteId, 1);
        if (position1Config != null) {
            partConfigs.add(position1Config);
        }

        ThemeMakeupConcreteConfig position8Config = createPartConfig(concreteId, 8);
        if (position8Config != null) {
            partConfigs.add(position8Config);
        }

        ThemeMakeupConcreteConfig position5Config = createPartConfig(concreteId, 5);
        if (position5Config != null) {
            partConfigs.add(position5Config);
        }

        ThemeMakeupConcreteConfig position9Config = createPartConfig(concreteId, 9);
        if (position9Config != null) {
            partConfigs.add(position9Config);
        }

        ThemeMakeupConcreteConfig position6Config = createPartConfig(concreteId, 6);
        if (position6Config != null) {
            partConfigs.add(position6Config);
        }

        ThemeMakeupConcreteConfig position7Config = createPartConfig(concreteId, 7);
        if (position7Config != null) {
            partConfigs.add(position7Config);
        }
        //假发
        long hairStyleId = MakeupDataManager.getInstance().getMaterialId(12);
        if (hairStyleId > 0) {
            int filterId = MakeupDataManager.getInstance().getHairIntensity(hairStyleId);
            ThemeMakeupConcreteConfig wigsPartConfig = buildConfig(concreteId, hairStyleId, filterId);
            if (wigsPartConfig != null) {
                wigsPartConfig.setFilter(filterId);
                partConfigs.add(wigsPartConfig);
            }
        }

        //嘴唇
        ThemeMakeupConcreteConfig mouthPartConfig = createPartConfig(concreteId, 2);
        if (mouthPartConfig != null) {
            partConfigs.add(mouthPartConfig);
        }

        //眉毛及眉毛颜色
        ThemeMakeupConcreteConfig eyebrowPartConfig = createPartConfig(concreteId, 4);
        if (eyebrowPartConfig != null) {
            partConfigs.add(eyebrowPartConfig);

            // The eyebrow colour is looked up only when an eyebrow is selected, so a colour alone
            // is never saved.
            ThemeMakeupConcreteConfig eyebrowColorConfig = createPartConfig(concreteId, 401);
            if (eyebrowColorConfig != null) {
                partConfigs.add(eyebrowColorConfig);
            }
        }

        //眼线及眼线颜色
        ThemeMakeupConcreteConfig eyeLinePartConfig = createPartConfig(concreteId, 10);
        if (eyeLinePartConfig != null) {
            partConfigs.add(eyeLinePartConfig);

            ThemeMakeupConcreteConfig eyeLineColorConfig = createPartConfig(concreteId, 1001);
            if (eyeLineColorConfig != null) {
                partConfigs.add(eyeLineColorConfig);
            }
        }

        //睫毛及睫毛颜色
        ThemeMakeupConcreteConfig eyelashPartConfig = createPartConfig(concreteId, 11);
        if (eyelashPartConfig != null) {
            // Same rule as for eyebrow and eye line: the eyelash colour counts only with an
            // eyelash selected, and it is added after the eyelash config.
            ThemeMakeupConcreteConfig eyelashColorConfig = createPartConfig(concreteId, 1101);

            partConfigs.add(eyelashPartConfig);
            if (eyelashColorConfig != null) {
                partConfigs.add(eyelashColorConfig);
            }
        }

        ThemeMakeupConcreteConfig position601Config = createPartConfig(concreteId, 601);
        if (position601Config != null) {
            partConfigs.add(position601Config);

            // Position 3 is saved only when 601 has a selection.
            ThemeMakeupConcreteConfig position3Config = createPartConfig(concreteId, 3);
            if (position3Config != null) {
                partConfigs.add(position3Config);
            }
        }

        ThemeMakeupConcreteConfig position13Config = createPartConfig(concreteId, 13);
        if (position13Config != null) {
            partConfigs.add(position13Config);
        }

        ThemeMakeupConcreteConfig position14Config = createPartConfig(concreteId, 14);
        if (position14Config != null) {
            partConfigs.add(position14Config);
        }

        ThemeMakeupConcreteConfig position17Config = createPartConfig(concreteId, 17);
        if (position17Config != null) {
            partConfigs.add(position17Config);
        }

        return partConfigs;
    }

    //生成美妆
    @Nullable
    @WorkerThread
    public synchronized RecentMakeupConcrete buildRecentMakeup(String previewPath) {

        //先生成UUID，因为后续任务要用到
        String concreteId = UUID.randomUUID().toString();
        List<ThemeMakeupConcreteConfig> configs = collectConfigs(concreteId);
        //如果当前美妆为没有任何美妆配置项
        if (ListUtils.isEmpty(configs)) {
            // With no part selected, nothing is queued or stored and null is returned.
            return null;
        }

        RecentMakeupConcrete concrete = new RecentMakeupConcrete();
        concrete.setConcreteId(concreteId);
        DownloadStateHelper.setState(concrete, DownloadState.FINISH);
        concrete.setInsertOrder(System.currentTimeMillis());
        concrete.setThumbnail(previewPath);
        // Half-face is true only when the id stored under -5 equals 1.
        concrete.setIsHalfFace(MakeupDataManager.getInstance().getMaterialId(-5) == 1);
        //保存更换后的美妆名称,index为当前最近使用已更换过美妆的总数+1
        int count = RecentMakeupQueue.getInstance().getCount();

        // Below ten, the name is count+1, e.g. count 3 gives "04". At ten or more, the oldest is
        // polled, its name is reused and its row is deleted. The method is synchronized, so two
        // builds on this builder cannot read the same count.
        if (count < 10) {
            concrete.setName(formatIndex(count + 1));

            //缓存中，保存对应的最近使用的美妆
            RecentMakeupQueue.getInstance().offerConcrete(concrete);
        } else {
            //如果已使用的count已达到10,直接替换即可
            RecentMakeupConcrete oldMakeup = RecentMakeupQueue.getInstance().pollConcrete();
            if (oldMakeup != null) {
                //获取老的美妆名称
                concrete.setName(oldMakeup.getName());
                //删除最前面老的美妆,向前移动
                RecentMakeupQuery.deleteRecent(oldMakeup);
                //向队列中添加最新的美妆
                RecentMakeupQueue.getInstance().offerConcrete(concrete);
                //入库
                RecentMakeupQuery.saveRecent(concrete);
            }
        }

        //入库
        RecentMakeupQuery.saveRecent(concrete);
        //配置项入库
        ThemeMakeupConfigQuery.replaceConfigs(concreteId, configs);
        // Set only after the concrete and its configs are written.
        ThemeMakeupPrefs.markRecentMakeupUpdated();
        return concrete;
    }

}

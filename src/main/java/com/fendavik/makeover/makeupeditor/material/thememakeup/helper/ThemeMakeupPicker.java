/*
 * Picks a makeup concrete at random, either with equal odds or by weight. randomConcrete gathers
 * usable concretes from downloaded categories with positive ids and picks one uniformly. For
 * weighted picks, buildThemeMakeupWeights loads the weight list and drops entries whose concrete
 * is missing or unusable, lacks real-time support when asked from the MV tab, or comes from the AR
 * category. randomWeight then draws from what remains, leaving out the previous makeup id. Usable
 * means the app version is within the concrete's range and its download state is FINISH.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.helper;

import android.os.SystemClock;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupWeight;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupWeightQuery;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ThemeMakeupPicker {
    private static final String tag = "Debug_" + ThemeMakeupPicker.class.getSimpleName();

    /**
     * The id pair comes from the concrete found in the database, not from the weight entry.
     */
    public static class WeightResult {
        public String makeupId;
        public long categoryId;

        WeightResult(String makeupId, long categoryId) {
            this.makeupId = makeupId;
            this.categoryId = categoryId;
        }

        @Override
        public String toString() {
            return "WeightResult{" +
                    "makeupId=" + makeupId +
                    ", categoryId=" + categoryId +
                    '}';
        }
    }

    public static ThemeMakeupConcrete randomConcrete(boolean isFromMvTab, List<ThemeMakeupCategory> categoryList) {
        List<ThemeMakeupConcrete> all = new ArrayList<>();
        for (ThemeMakeupCategory category : categoryList) {
            // Categories with an id of 0 or below, or not yet downloaded, are skipped as a whole.
            if (category.getCategoryId() > 0 && category.getIsDownloaded()) {
                for (final ThemeMakeupConcrete concrete : category.getConcreteList(isFromMvTab)) {
                    if (isConcreteAvailable(concrete)) {
                        // From the MV tab, only concretes that support real-time use qualify.
                        if (isFromMvTab && !concrete.getIsSupportReal()) {
                            continue;
                        }
                        all.add(concrete);
                    }
                }
            }
        }

        // This also covers an empty categoryList.
        if (all.isEmpty()) {
            return null;
        }

        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so each collected entry has a 1/n chance. A concrete listed
        // under two categories is collected twice and counts twice.
        return all.get(random.nextInt(all.size()));
    }

    public static WeightResult randomWeight(List<ThemeMakeupWeight> themeMakeupWeightList, String lastMakeupId) {
        if (themeMakeupWeightList == null || themeMakeupWeightList.isEmpty()) {
            Debug.c(tag, "randomWeight()...themeMakeupWeightList is null or empty");
            return null;
        }

        // The first pass sums the weights of every entry except the one matching lastMakeupId.
        int weightSum = 0;
        for (ThemeMakeupWeight themeMakeupWeight : themeMakeupWeightList) {
            // 同样的素材不要随机
            if (null != lastMakeupId && lastMakeupId.equals(themeMakeupWeight.getId())) {
                continue;
            }
            weightSum += themeMakeupWeight.getWeight();
        }

        // The sum is 0 when every candidate weighs 0 or the only entry was the last makeup.
        // nextInt(0) would throw, so the method returns null instead.
        if (weightSum == 0) {
            Debug.c(tag, "randomWeight()...weightSum == 0");
            return null;
        }

        // The draw is uniform over 0 to weightSum-1.
        final int randomWeight = new Random().nextInt(weightSum);

        Debug.c(tag, "randomWeight()...weightSum=" + weightSum + ",randomWeight=" + randomWeight);

        int begin = 0;
        for (ThemeMakeupWeight themeMakeupWeight : themeMakeupWeightList) {
            // 同样的素材不要随机
            if (null != lastMakeupId && lastMakeupId.equals(themeMakeupWeight.getId())) {
                continue;
            }

            // Each candidate owns the half-open range [begin, end). For example, weights 2, 5 and
            // 3 give [0,2), [2,7) and [7,10); a draw of 6 lands in the second. Each entry's chance
            // is therefore its weight divided by the sum, and a zero weight gets an empty range.
            int end = begin + themeMakeupWeight.getWeight();
            if (randomWeight >= begin && randomWeight < end) {
                String makeupId = themeMakeupWeight.getId();
                final ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey(makeupId);
                // A drawn id with no concrete in the database returns null; no second draw is
                // made.
                if (null == concrete) {
                    Debug.c(tag, "randomWeight()...query result unusable,makeupId=" + makeupId);
                    return null;
                }
                WeightResult weightResult =
                        new WeightResult(concrete.getMakeupId(), concrete.getCategoryId());
                Debug.c(tag, "randomWeight()...weightResult=" + weightResult);
                return weightResult;
            }

            begin = end;
        }

        // Not reached while all weights are non-negative, because the ranges then cover 0 to
        // weightSum-1.
        return null;
    }

    public static List<ThemeMakeupWeight> buildThemeMakeupWeights(boolean isFromMVTab) {
        long begin = SystemClock.elapsedRealtime();

        // This list is pruned in place through its iterator and returned, so the query result must
        // allow removal.
        final List<ThemeMakeupWeight> themeMakeupWeightList = ThemeMakeupWeightQuery.listWeights();

        Iterator<ThemeMakeupWeight> iterator = themeMakeupWeightList.iterator();
        while (iterator.hasNext()) {
            ThemeMakeupWeight themeMakeupWeight = iterator.next();
            ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey(themeMakeupWeight.getId());
            // Each weight entry costs one concrete lookup; the total time is logged below.
            if (null == concrete || !isConcreteAvailable(concrete)) {
                iterator.remove();
            } else if (isFromMVTab && !concrete.getIsSupportReal()) {
                iterator.remove();
            } else if (concrete.getIsFromArCategory()) {//AR分类素材不参与随机
                iterator.remove();
            }
        }

        long end = SystemClock.elapsedRealtime();
        Debug.c(tag, "buildThemeMakeupWeight()...time=" + (end - begin) + "ms");

        return themeMakeupWeightList;
    }

    /**
     * Both conditions must hold: the app version lies within the concrete's min and max, and its
     * download has finished.
     */
    private static boolean isConcreteAvailable(final ThemeMakeupConcrete concrete) {
        return VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())
                && DownloadStateHelper.getState(concrete) == DownloadState.FINISH;
    }
}

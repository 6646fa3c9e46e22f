package com.fendavik.makeover.makeupeditor.filter;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupeditor.query.MakeupFilterQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera filters: the stored filter list plus the "original" entry, which means no filter and is
 * never stored.
 */
public class FilterUtils {

    /**
     * Filter id of the original (no filter) entry.
     */
    public static final String ORIGINAL_FILTER_ID = "0";

    private final MakeupFilter originalFilter;

    private FilterUtils() {
        originalFilter = new MakeupFilter();
        originalFilter.setFilterId(ORIGINAL_FILTER_ID);
        originalFilter.setAlpha(0);
        originalFilter.setSort(-1);
    }

    private static final class Holder {
        private static final FilterUtils INSTANCE = new FilterUtils();
    }

    public static FilterUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * True for the original entry, which applies no filter.
     */
    public static boolean isDefaultFilter(MakeupFilter filter) {
        return filter != null && ORIGINAL_FILTER_ID.equals(filter.getFilterId());
    }

    public MakeupFilter getOriginalFilter() {
        return originalFilter;
    }

    /**
     * The stored filters in their sort order, without the original entry.
     */
    public List<MakeupFilter> getFilters() {
        List<MakeupFilter> filters = MakeupFilterQuery.listSorted();
        return filters == null ? new ArrayList<MakeupFilter>() : filters;
    }

    /**
     * The original entry for its id, otherwise the stored filter; null when there is none.
     */
    public MakeupFilter getFilterById(String filterId) {
        if (TextUtils.isEmpty(filterId)) {
            return null;
        }
        if (ORIGINAL_FILTER_ID.equals(filterId)) {
            return originalFilter;
        }
        return MakeupFilterQuery.findByName(filterId);
    }
}

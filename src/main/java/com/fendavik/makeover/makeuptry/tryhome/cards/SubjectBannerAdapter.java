/*
 * Card banner of subjects. The listener supplies each card's picture URL and opens the subject's
 * detail screen on click, ignoring out-of-range positions and repeated taps. Opening a subject
 * logs a click event and raises the shared click throttle interval.
 */
package com.fendavik.makeover.makeuptry.tryhome.cards;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.widget.banner.CardBannerAdapter;
import com.fendavik.makeover.makeupcore.widget.banner.CardBannerView;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.trylist.subject.activity.SubjectDetailActivity;

import java.util.List;

public class SubjectBannerAdapter extends CardBannerAdapter<Subject> {

    public SubjectBannerAdapter(CardBannerView cbvBanner, List<Subject> subjects) {
        super(cbvBanner, subjects, 0.88533336F);
    }

    @Override
    public void onBannerItemClick(int position) {
        onSubjectPick(items.get(position), 1);
    }

    private void onSubjectPick(Subject subject, int position) {
    }


    @Override
    public ItemListener createListener() {
        return new ItemListener() {
            @Override
            public String getImageUrl(int position) {
                // Out-of-range positions get an empty string instead of an
                // IndexOutOfBoundsException.
                if (items == null || items.size() <= position) {
                    return "";
                }
                return items.get(position).getPic();
            }

            @Override
            public void onItemClick(int position) {
                // Taps within 500 ms of the previous one are dropped before the position is
                // checked.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                if (items == null || items.size() <= position) {
                    return;
                }
                openSubject(items.get(position));
            }
        };
    }

    /**
     * Starts SubjectDetailActivity with the subject id as a string, using the adapter's context.
     */
    private void openSubject(Subject subject) {
        if (subject == null) {
            return;
        }
        // Sets the inherited click throttle's interval to 1000 ms before the detail screen opens.
        clickThrottle.setInterval(1000L);
        //item 专题点击
        EventStatistics.SubjectClick.log("", String.valueOf(subject.getId()));
        //启动专题详情
        context.startActivity(SubjectDetailActivity.createIntent(context, String.valueOf(subject.getId())));
    }

}

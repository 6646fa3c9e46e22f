/*
 * Hosts either the skin report fragment or the makeup report fragment, chosen by the boolean extra
 * is_skin_report that start puts into the intent. Title-bar buttons go back, share the fragment's
 * share data with an entrance that matches the report type, or open the authority page. The title
 * text stays hidden until the fragment reports a scroll past 30 dp.
 */
package com.fendavik.makeover.makeupassistant.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.report.makeup.MakeupReportFragment;
import com.fendavik.makeover.makeupassistant.report.skin.SkinReportFragment;
import com.fendavik.makeover.makeupassistant.share.AssistantAnalysisShareActivity;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.renvozo.library.util.a.ResourceHelper;
import com.renvozo.library.util.c.DeviceHelper;

public class ReportActivity extends MTBaseActivity implements View.OnClickListener {


    /**
     * Defaults to false, so a missing extra shows the makeup report.
     */
    private boolean isSkinReport;

    private ReportFragment reportFragment;

    private TextView titleView;

    public static void start(Activity activity, boolean isSkinReport) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("is_skin_report", isSkinReport);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.report_titlebar_back_ifv) {
            finish();
        } else if (v.getId() == R.id.report_titlebar_share_ifv) {
            AssistantAnalysisShareActivity.EntranceEnum entrance = isSkinReport ? AssistantAnalysisShareActivity.EntranceEnum.SKIN
                    : AssistantAnalysisShareActivity.EntranceEnum.MAKEUP;
            // Share data is taken from the fragment at click time, so it reflects what the
            // fragment currently holds.
            AssistantAnalysisShareActivity.start(this, entrance, reportFragment.getShareData());
            AnalyticsEvents.ShareEvents.logShare(entrance);
        } else if (v.getId() == R.id.report_titlebar_authority_ifv) {
            // The helper's parameter means "is makeup report", hence the negation.
            AnalyticsEvents.ReportEvents.logAuthorityClick(!isSkinReport);
            AssistantAuthorityActivity.start(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_report_activity);
        // Reading the extra happens before the fragment and title are chosen, since both depend on
        // it.
        if (getIntent() != null) {
            isSkinReport = getIntent().getBooleanExtra("is_skin_report", false);
        }
        View titleBar = findViewById(R.id.assistant_report_titlebar);
        titleView = (TextView) findViewById(R.id.report_titlebar_title_tv);

        useImmersiveMode(titleBar, true, false);
        findViewById(R.id.report_titlebar_back_ifv).setOnClickListener(this);
        findViewById(R.id.report_titlebar_share_ifv).setOnClickListener(this);
        findViewById(R.id.report_titlebar_authority_ifv).setOnClickListener(this);

        //fragment
        reportFragment = isSkinReport ? SkinReportFragment.newInstance()
                : MakeupReportFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On every onCreate, including after recreation, a new fragment replaces whatever sits in
        // the container under the same tag.
        transaction.replace(R.id.assistant_report_fragment, reportFragment, ReportFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();

        titleView.setText(ResourceHelper.getString(isSkinReport ? R.string.skin_report_title :
                R.string.makeup_report_title));
        // 30 dp is converted to pixels once and captured by the listener below.
        final int threshold = DeviceHelper.dpToPx(30f);
        reportFragment.setScrollListener(new ReportFragment.ScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // The title shows only when scrollY is strictly greater than the threshold; at
                // exactly the threshold it stays GONE.
                titleView.setVisibility(scrollY > threshold ? View.VISIBLE :
                        View.GONE);
            }
        });
    }
}

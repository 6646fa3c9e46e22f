/*
 * Lays out the skin report content: setResults copies the given results and inflates one section
 * per result into the content view, with the level shown only when it is above 0. onTabSelected
 * turns a tab position into a section index and finds the owning ReportFragment by climbing the
 * view parents to the view tagged with report_fragment_tag, then asks it to scroll. setSingleMode
 * and setCurrentPosition must be called before tabs are selected, since onTabSelected reads both.
 */
package com.fendavik.makeover.makeupassistant.report.skin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.skin.SkinReportResult;
import com.fendavik.makeover.makeupassistant.report.ReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the content of the skin report page with one section per skin result and scrolls to the
 * section of a selected tab.
 */
class StartupPresenter {

    private final ViewGroup contentView;
    /**
     * A private copy, so later changes to the caller's list do not touch the sections.
     */
    private final List<SkinReportResult> results = new ArrayList<>();
    private boolean singleMode;
    private int currentPosition;

    StartupPresenter(View contentView) {
        this.contentView = (ViewGroup) contentView;
    }

    void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /** Position of the shown result in the full list (single mode). */
    void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    void setResults(List<SkinReportResult> results) {
        this.results.clear();
        // A null list clears both the results and the content.
        if (results != null) {
            this.results.addAll(results);
        }
        contentView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        for (SkinReportResult result : this.results) {
            View section = inflater.inflate(R.layout.skin_report_result_item, contentView, false);
            ((TextView) section.findViewById(R.id.skin_report_result_name_tv)).setText(result.getName());
            TextView levelView = (TextView) section.findViewById(R.id.skin_report_result_level_tv);
            levelView.setText(result.getLevel_string());
            // A level of 0 or less hides the level text.
            levelView.setVisibility(result.getLevel() > 0 ? View.VISIBLE : View.GONE);
            ((TextView) section.findViewById(R.id.skin_report_result_description_tv)).setText(result.getDescription());
            ((TextView) section.findViewById(R.id.skin_report_result_suggestion_tv)).setText(result.getSuggestion());
            contentView.addView(section);
        }
    }

    /**
     * Scrolls to the section of the tab; in single mode only the shown result has a section.
     */
    void onTabSelected(int position) {
        // In single mode the one section belongs to currentPosition; with currentPosition 3, tab 3
        // scrolls to section 0 and tab 1 does nothing.
        if (singleMode && position != currentPosition) {
            return;
        }
        int section = singleMode ? 0 : position;
        View parent = (View) contentView.getParent();
        // The climb stops at the first parent that is not a View; if no tagged view is found,
        // nothing scrolls.
        while (parent != null) {
            if (parent.getTag(R.id.report_fragment_tag) instanceof ReportFragment) {
                ((ReportFragment) parent.getTag(R.id.report_fragment_tag)).scrollToSection(section);
                return;
            }
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
    }
}

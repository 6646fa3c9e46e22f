package com.fendavik.makeover.makeupassistant.report;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.renvozo.library.util.Debug.Debug;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the skin and makeup report pages: a scrolling page with a header (getLayoutId), a tab
 * strip under it, and one content section per report result. A second tab strip sticks to the
 * top once the first scrolls away. With a "position" argument the page is in single mode and
 * shows only the result at that position.
 */
public abstract class ReportFragment extends Fragment {

    public interface ScrollListener {
        void onScrollChanged(int scrollY);
    }

    protected View headerView;
    /** Holds one child per shown result, in tab order. */
    protected ViewGroup contentView;
    protected MagicIndicator topIndicator;
    /** The sticky strip over the page. */
    protected MagicIndicator bottomIndicator;
    protected int currentPosition;

    private ScrollView scrollView;
    private ScrollListener scrollListener;
    private final ViewTreeObserver.OnScrollChangedListener onScrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onPageScrolled();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.report_fragment, container, false);
        // Lets the content sections find the page to scroll.
        root.setTag(R.id.report_fragment_tag, this);
        FrameLayout headerContainer = (FrameLayout) root.findViewById(R.id.report_header_fl);
        headerView = inflater.inflate(getLayoutId(), headerContainer, false);
        headerContainer.addView(headerView);
        contentView = (ViewGroup) root.findViewById(R.id.report_content_ll);
        topIndicator = (MagicIndicator) root.findViewById(R.id.report_top_indicator_mi);
        bottomIndicator = (MagicIndicator) root.findViewById(R.id.report_bottom_indicator_mi);
        scrollView = (ScrollView) root.findViewById(R.id.report_scroll_sv);
        Bundle args = getArguments();
        if (args != null) {
            currentPosition = args.getInt("position", 0);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        loadData();
        if (!hasData()) {
            return;
        }
        bindViews();
        initTabs();
        if (isSingleMode()) {
            topIndicator.setVisibility(View.GONE);
        }
        refreshData();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChanged);
    }

    @Override
    public void onDestroyView() {
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChanged);
        }
        super.onDestroyView();
    }

    /**
     * Called once the page views exist, before the data is loaded.
     */
    public void onViewCreated(View view) {
    }

    /** Whether loadData found a report to show; without one the page stays empty. */
    protected boolean hasData() {
        return true;
    }

    public abstract int getLayoutId();

    public abstract void loadData();

    public abstract void bindViews();

    public abstract void initTabs();

    public abstract void refreshData();

    /** currentPosition changed while scrolling. */
    public abstract void updateSelectedResult();

    public abstract void onPageSelected(int position);

    public boolean isSingleMode() {
        return getArguments() != null && getArguments().containsKey("position");
    }

    /**
     * Called once the content sections are in place.
     */
    protected void afterRefresh() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                onPageScrolled();
            }
        });
    }

    /**
     * Scrolls the page to the section at the position.
     */
    public void scrollToSection(int position) {
        if (scrollView == null || position < 0 || position >= contentView.getChildCount()) {
            return;
        }
        int y = contentView.getTop() + contentView.getChildAt(position).getTop() - topIndicator.getHeight();
        scrollView.smoothScrollTo(0, Math.max(0, y));
    }

    private void onPageScrolled() {
        if (scrollView == null || getView() == null) {
            return;
        }
        int scrollY = scrollView.getScrollY();
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollY);
        }
        boolean sticky = !isSingleMode() && topIndicator.getHeight() > 0 && scrollY >= topIndicator.getTop();
        bottomIndicator.setVisibility(sticky ? View.VISIBLE : View.GONE);
        if (isSingleMode()) {
            return;
        }
        // The section whose top has passed under the sticky strip is the current one.
        int line = scrollY + bottomIndicator.getHeight() - contentView.getTop();
        int position = 0;
        for (int i = 0; i < contentView.getChildCount(); i++) {
            if (contentView.getChildAt(i).getTop() <= line) {
                position = i;
            }
        }
        if (position != currentPosition) {
            onPageSelected(position);
            updateSelectedResult();
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Draws the whole report page into a picture in the assistant folder for sharing; null when
     * the page is not laid out or the file cannot be written.
     */
    public String getShareData() {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return null;
        }
        View page = scrollView.getChildAt(0);
        if (page.getWidth() <= 0 || page.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        String path = AssistantPaths.newPictureFilePath();
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            Debug.b("ReportFragment", e);
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

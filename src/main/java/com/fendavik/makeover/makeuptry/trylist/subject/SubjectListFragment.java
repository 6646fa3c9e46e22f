/*
 * Shows the stored subjects in a list and opens a subject's detail page when a row is tapped. When
 * the view is created, initViews hands the adapter the shared subjects list. loadSubjects then
 * reads the database on a worker thread, appends the rows to that same list and posts an empty
 * message to RefreshHandler. The handler's handleMessage runs on the main thread and tells the
 * adapter to redraw. The handler holds the fragment only weakly, and onDestroy drops any queued
 * messages. scrollToTop may be called from outside once the views exist.
 */
package com.fendavik.makeover.makeuptry.trylist.subject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.MTSwipeRefreshLayout;
import com.fendavik.makeover.makeupcore.widget.loadmore.HeaderFooterRecyclerView;
import com.fendavik.makeover.makeupcore.widget.loadmore.LoadMoreRecyclerView;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.trylist.subject.adapter.SubjectAdapter;
import com.fendavik.makeover.makeuptry.trylist.subject.activity.SubjectDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends BaseFragment {

    /**
     * Shared by the adapter and the loader. It is filled in place rather than replaced, so the
     * adapter built in initViews sees the loaded rows without being rebuilt.
     */
    private List<Subject> subjects = new ArrayList<>();

    /**
     * Created with the fragment. It posts to the thread that constructs the fragment, which is
     * where handleMessage and refreshList run.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    private LoadMoreRecyclerView recyclerView;

    private SubjectAdapter adapter;

    private MTLinearLayoutManager layoutManager;

    /**
     * The tapped position is used directly as an index into subjects. The subject's numeric id,
     * turned into text, goes both to the click statistic and to the detail page.
     */
    private HeaderFooterRecyclerView.OnItemClickListener itemClickListener = new HeaderFooterRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //上报专题点击事件统计
            EventStatistics.SubjectClick.log("", String.valueOf(subjects.get(position).getId()));
            SubjectDetailActivity.start(getActivity(), String.valueOf(subjects.get(position).getId()));
        }
    };

    public static SubjectListFragment newInstance() {
        return new SubjectListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_subject_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback and message, so a refresh already posted by
        // the loader does not run after destroy.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadSubjects();
    }

    private void initViews(View view) {
        ((MTSwipeRefreshLayout) view.findViewById(R.id.try_makeup_list_srl)).setEnabled(false);
        recyclerView = view.findViewById(R.id.try_makeup_list_lmrl);
        recyclerView.setCanLoadMore(false);
        layoutManager = new MTLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
        decoration.setDrawable(getResources().getDrawable(R.drawable.try_makeup_subject_item_divider));
        recyclerView.addItemDecoration(decoration);

        // The adapter wraps the same list object that loadSubjects fills. It has to exist before
        // the first refresh message arrives, because refreshList calls it.
        adapter = new SubjectAdapter(subjects);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(itemClickListener);
    }

    private void loadSubjects() {
        // A view made again over the kept fragment loads the whole list again.
        subjects.clear();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A null or empty result leaves the list empty, but the
                // refresh message below is still sent, so the adapter redraws in every case.
                List<Subject> subjectList = MakeupDatabase.getSubjects(-1);
                if (subjectList != null && subjectList.size() > 0) {
                    subjects.addAll(subjectList);
                }
                refreshHandler.obtainMessage().sendToTarget();
            }
        });
    }

    /**
     * Reached only through RefreshHandler, so it always runs on the handler's thread.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        // Scrolls smoothly to row 0, with no RecyclerView state passed. It needs initViews to have
        // run first, since it uses both the layout manager and the view.
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }

    /**
     * 防止内存泄漏
     */
    private static class RefreshHandler extends Handler {
        /**
         * With a weak reference the fragment can be collected while a message waits. When that
         * happens, handleMessage finds null and does nothing.
         */
        private WeakReference<SubjectListFragment> fragmentRef;

        RefreshHandler(SubjectListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SubjectListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.refreshList();
        }
    }

}

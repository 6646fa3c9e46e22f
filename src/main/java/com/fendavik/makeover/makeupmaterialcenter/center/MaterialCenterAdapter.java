/*
 * Binds theme makeup categories to list or grid cards and runs each card's download button through
 * three states. convert fills the cover, name and item count, or blanks them for placeholder
 * entries from MaterialRepository. The payload overload and refreshCategory redraw only the button
 * and progress ring while a download runs. One shared click listener reads the category back from
 * the button's tag. In INIT it checks the network and versions, slides the button away and then
 * starts ThemeMakeupDownloader; in FINISH it hands the first concrete to ActionListener. Setter
 * values take effect at the next bind, since convert reads layoutStyle, dependSide and fixedHeight
 * every time.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.ratio.RatioRelativeLayout;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialRepository;
import com.renvozo.library.application.BaseApplication;

import java.util.List;
import java.util.Locale;

public class MaterialCenterAdapter extends BaseRecyclerAdapter<ThemeMakeupCategory> {

    /**
     * Chooses the cover ratio in convert: LINEAR gives 2:1 and any other style gives 1:1.
     */
    private MaterialCenterTab.LayoutStyle layoutStyle = MaterialCenterTab.LayoutStyle.LINEAR;

    /**
     * Passed unchanged to RatioRelativeLayout.setDependSide on every bind, whatever the layout
     * style.
     */
    private int dependSide = 0;

    /**
     * May stay null; every call on it is guarded.
     */
    private ActionListener listener;

    /**
     * A negative value means no fixed height. Zero or more is applied as the cover height, with
     * wrap-content widths.
     */
    private int fixedHeight = -1;

    /**
     * Passed to getConcreteList both when counting items and when picking the concrete to use, so
     * the count and the selection read the same filtered list.
     */
    private boolean allowAll;

    /**
     * Shared by every row. The row's category comes from the view tag that convert sets just
     * before attaching this listener.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps for which isFastClick(300) returns true are dropped before any state is read.
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            ThemeMakeupCategory category = (ThemeMakeupCategory) view.getTag();
            // Only INIT and FINISH react; a tap while DOWNLOADING does nothing.
            if (category.getDownloadState() == DownloadState.INIT) {
                // Without a connection the user gets a toast and the category stays in INIT.
                if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
                    ToastUtils.show(view.getContext().getString(R.string.material_download_disconnect));
                    return;
                }

                // 如果 maxVersion 或者 minVersion 当前版本不满足
                boolean versionError = false;
                // Checks the unfiltered concrete list, not the allowAll one. The first unsupported
                // concrete stops the loop and blocks the whole category.
                for (ThemeMakeupConcrete concrete : category.getConcreteList()) {
                    if (!VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        versionError = true;
                        break;
                    }
                }

                if (versionError) {
                    if (listener != null) {
                        listener.onVersionUnsupported();
                    }
                } else {
                    // The cast holds because this listener is only attached to
                    // package_download_iv.
                    startDownloadAnimation(category, (ImageView) view);
                }
            } else if (category.getDownloadState() == DownloadState.FINISH) {
                // Uses the filtered list. An empty or null list ends the tap without a callback.
                List<ThemeMakeupConcrete> concreteList = category.getConcreteList(allowAll);
                if (ListUtils.isEmpty(concreteList)) {
                    return;
                }
                // 使用单品的ID
                ThemeMakeupConcrete concrete = concreteList.get(0);
                if (listener != null) {
                    listener.onConcreteSelected(concrete);
                }
            }
        }

        /**
         * 动画
         */
        private void startDownloadAnimation(final ThemeMakeupCategory category, ImageView imageView) {
            // Slides the button down by its own height over 300 ms. updateDownloadState sets
            // translationY back to 0 when the row is next bound in INIT or FINISH.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(imageView, "translationY",
                    0f, imageView.getHeight()).setDuration(300);
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The downloader is created only when the slide ends, so the animation always
                    // runs before the download starts.
                    ThemeMakeupDownloader downloader = new ThemeMakeupDownloader(category);
                    downloader.setCategoryFilter(new ThemeMakeupDownloader.CategoryFilter() {
                        @Override
                        public void onConcreteDownloaded(ThemeMakeupConcrete concrete) {
                            // Logs a start-download event each time the filter reports a
                            // downloaded concrete.
                            MaterialCenterTracker.DownloadStats.logStartDownload("");
                        }
                    });
                    downloader.start();
                    downloader.setCategoryFilter(null);
                    // Resets the finish animation state to 0 after start; updateDownloadState sets
                    // it to 3 on each FINISH bind.
                    category.setFinishAnimState(0);

                    if (listener != null) {
                        // Called after the downloader has been started and the animation state
                        // reset.
                        listener.onCategoryDownloaded(category);
                    }
                }
            });
            translationAnimator.start();
        }
    };

    /**
     * Read once in the constructor and used to fill the name and count views of placeholder rows.
     */
    private int placeholderColor;

    /**
     * allowAll is fixed for the adapter's lifetime, since no setter changes it.
     */
    MaterialCenterAdapter(List<ThemeMakeupCategory> items, boolean allowAll) {
        super(items);
        placeholderColor = BaseApplication.getApplication().getResources().getColor(R.color.colorf3f3f3);
        this.allowAll = allowAll;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same card layout.
        return R.layout.material_center_package_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, ThemeMakeupCategory item) {
        RatioRelativeLayout ratioRelativeLayout = (RatioRelativeLayout) holder.getView(R.id
                .cover_ratio_rl);
        // Applied only when fixedHeight is zero or more. With the default of -1, the cover keeps
        // the layout params it already has.
        if (fixedHeight >= 0) {
            ViewGroup.LayoutParams layoutParams = ratioRelativeLayout.getLayoutParams();
            // 这里采用自适应
            layoutParams.height = fixedHeight;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.getItemView().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 这里指定高度
        if (layoutStyle == MaterialCenterTab.LayoutStyle.LINEAR) {
            ratioRelativeLayout.setDependSide(dependSide);
            ratioRelativeLayout.setRatio(2, 1);
        } else {
            ratioRelativeLayout.setDependSide(dependSide);
            ratioRelativeLayout.setRatio(1, 1);
        }

        TextView nameTextView = holder.getTextView(R.id.package_name_tv);
        TextView concreteCountTextView = holder.getTextView(R.id.concrete_count_tv);
        FrameLayout downloadFrameLayout = (FrameLayout) holder.getView(R.id
                .package_download_fl);
        RoundProgressBar coverLoadingProgressBar = (RoundProgressBar) holder.getView(R.id
                .cover_loading_rpb);
        // 加载缩率图
        ThemeMakeupImageLoader.loadCategoryCover(item, holder.getImageView(R.id.cover_iv),
                coverLoadingProgressBar);
        // -----------------------------------------------通过holder获取所有控件/设置信息
        // 如果是占位符,不显示任何东西
        if (MaterialRepository.getInstance().isPlaceholder(item)) {
            nameTextView.setText(null);
            nameTextView.setBackgroundColor(placeholderColor);
            concreteCountTextView.setText(null);
            concreteCountTextView.setBackgroundColor(placeholderColor);
            // 下载按钮也隐藏
            downloadFrameLayout.setVisibility(View.GONE);
        } else {
            // Backgrounds are reset because a recycled view may have been bound to a placeholder
            // before.
            nameTextView.setBackgroundColor(Color.TRANSPARENT);
            concreteCountTextView.setBackgroundColor(Color.TRANSPARENT);
            downloadFrameLayout.setVisibility(View.VISIBLE);
            // 分类名称
            nameTextView.setText(item.getName());
            List<ThemeMakeupConcrete> concreteList = item.getConcreteList(allowAll);
            // A null or empty filtered list shows a count of 0.
            int concreteCount = ListUtils.isEmpty(concreteList) ? 0 : concreteList.size();
            String concreteCountContent;
            if (concreteCount > 1) {
                String languageCode = Locale.getDefault().getLanguage();
                if ("".equalsIgnoreCase(languageCode)
                        || "".equalsIgnoreCase(languageCode)
                        || "".equalsIgnoreCase(languageCode)
                        || "".equalsIgnoreCase(languageCode)) {
                    concreteCountContent = holder.getItemView().getResources()
                            .getString(R.string.material_center_concrete_count, concreteCount) + "";
                } else if ("".equalsIgnoreCase(
                        languageCode)) {
                    concreteCountContent = holder.getItemView().getResources()
                            .getString(R.string.material_center_concrete_count, concreteCount) + "";
                } else {
                    concreteCountContent = holder.getItemView().getResources().getString(R
                            .string.material_center_concrete_count, concreteCount);
                }
            } else {
                // Counts of 0 or 1 format the same material_center_concrete_count resource with
                // the number.
                concreteCountContent = holder.getItemView().getResources().getString(R
                        .string.material_center_concrete_count, concreteCount);
            }
            concreteCountTextView.setText(concreteCountContent);

            // ---------------------------------------------三种状态区换
            ImageView downloadImageView = (ImageView) holder.getView(R.id.package_download_iv);
            RoundProgressBar downloadRoundProgressBar = (RoundProgressBar) holder.getView(R.id
                    .package_download_rpb);
            // Picks whether the icon or the progress ring is visible before the tag and the click
            // listener are attached.
            updateDownloadState(item, downloadImageView, downloadRoundProgressBar);
            downloadImageView.setTag(item);
            // 点击事件,进行下载逻辑
            downloadImageView.setOnClickListener(downloadClickListener);
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, ThemeMakeupCategory item,
                         @NonNull List<Object> payloads) {
        super.convert(holder, position, item, payloads);
        // Partial bind path. Each "UPDATE_PROGRESS" payload redraws only the download icon and
        // ring, leaving the cover and texts untouched.
        for (Object payload : payloads) {
            if (payload.equals("UPDATE_PROGRESS")) {
                updateDownloadState(item, (ImageView) holder.getView(R.id.package_download_iv),
                        (RoundProgressBar) holder.getView(R.id.package_download_rpb));
            }
        }
    }

    /**
     * Finds the row with items.indexOf, so equals decides the match; a category that is not in the
     * list is ignored. Only DOWNLOADING sends the "UPDATE_PROGRESS" payload that the partial
     * convert handles; other states pass null.
     */
    void refreshCategory(ThemeMakeupCategory category) {
        int index = items.indexOf(category);
        if (index != -1) {
            notifyItemChanged(index, category.getDownloadState() == DownloadState.DOWNLOADING
                    ? "UPDATE_PROGRESS" : null);
        }
    }

    /**
     * Shows the icon or the progress ring by download state. INIT and FINISH reset translationY to
     * undo the slide from startDownloadAnimation and differ only in the drawable. DOWNLOADING
     * hides the icon and shows category.getProgress(). Any other state leaves the views as they
     * were.
     */
    private void updateDownloadState(ThemeMakeupCategory category, ImageView imageView, RoundProgressBar
            progressBar) {
        switch (category.getDownloadState()) {
            case INIT:
                imageView.setVisibility(View.VISIBLE);
                imageView.setTranslationY(0);
                imageView.setImageResource(R.drawable.material_center_download_ic);
                progressBar.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(category.getProgress());
                break;
            case FINISH:
                imageView.setVisibility(View.VISIBLE);
                imageView.setTranslationY(0);
                imageView.setImageResource(R.drawable.material_center_use_makeup_ic);
                progressBar.setVisibility(View.GONE);
                // Set on every FINISH bind, including rebinds of rows that were already finished.
                category.setFinishAnimState(3);
                break;
            default:
                break;
        }
    }

    void setLayoutStyle(@NonNull MaterialCenterTab.LayoutStyle layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * A negative value turns the fixed height off at the next bind.
     */
    void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    void setDependSide(int dependSide) {
        this.dependSide = dependSide;
    }


    /**
     * Callbacks from the download button: the first concrete of a finished category, a download
     * blocked by version limits, and a download that has just been started.
     */
    public interface ActionListener {
        void onConcreteSelected(ThemeMakeupConcrete concrete);

        void onVersionUnsupported();

        void onCategoryDownloaded(ThemeMakeupCategory category);
    }
}

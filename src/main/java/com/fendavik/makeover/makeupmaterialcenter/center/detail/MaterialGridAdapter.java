/*
 * Binds theme makeup items into grid cells, each showing a name, a cover image and a download
 * button that mirrors the item's download state. Every cell's button carries its item as a view
 * tag. One shared click listener reads that tag back and, depending on the state, either slides
 * the button away and starts a download, or asks the GridItemListener to use the item. refreshItem
 * lets the owner redraw a single cell; while a download runs, it sends a payload so that only the
 * progress views are rebound.
 */
package com.fendavik.makeover.makeupmaterialcenter.center.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.renvozo.library.application.BaseApplication;

import java.util.List;

public class MaterialGridAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {

  MaterialGridAdapter(List<ThemeMakeupConcrete> dataList) {
    super(dataList);
  }

  @Override
  public int getLayoutId(int type) {
    return R.layout.material_detail_grid_item;
  }

  @Override
  public void convert(
      RecyclerViewHolder holder, int position, ThemeMakeupConcrete concrete) {
    // Full bind of the cell. The button's tag is set to the item, so the click listener needs no
    // position lookup.
    holder.getTextView(R.id.name_tv).setText(concrete.getName());
    ImageView coverIV = holder.getImageView(R.id.cover_iv);
    ThemeMakeupImageLoader.loadConcreteCoverImage(concrete, coverIV);
    ImageView downloadIV = (ImageView) holder.getView(R.id.package_download_iv);
    RoundProgressBar progressRPB = (RoundProgressBar) holder.getView(R.id.package_download_rpb);
    updateDownloadState(concrete, downloadIV, progressRPB);
    downloadIV.setTag(concrete);
    downloadIV.setOnClickListener(itemClickListener);
  }

  @Override
  public void convert(RecyclerViewHolder holder, int position, ThemeMakeupConcrete concrete,
      @NonNull List<Object> payloads) {
    // After the base class handles the call, each UPDATE_PROGRESS payload rebinds only the
    // download button and progress ring, not the name or cover.
    super.convert(holder, position, concrete, payloads);
    for (Object payload : payloads) {
      if (payload.equals("UPDATE_PROGRESS")) {
        ImageView downloadIV = (ImageView) holder.getView(R.id.package_download_iv);
        RoundProgressBar progressRPB = (RoundProgressBar) holder.getView(R.id.package_download_rpb);
        updateDownloadState(concrete, downloadIV, progressRPB);
      }
    }
  }

  private void updateDownloadState(ThemeMakeupConcrete concrete, ImageView downloadIV,
      RoundProgressBar progressRPB) {
    // INIT and FINISH reset translationY to 0, undoing the slide-down from animateAndDownload on
    // reused views. DOWNLOADING swaps the button for the ring. Any other state leaves the views as
    // they were.
    DownloadState downloadState = DownloadStateHelper.getState(concrete);
    switch (downloadState) {
      case INIT:
        downloadIV.setVisibility(View.VISIBLE);
        downloadIV.setTranslationY(0);
        downloadIV.setImageResource(R.drawable.material_center_download_ic);
        progressRPB.setVisibility(View.GONE);
        break;

      case DOWNLOADING:
        downloadIV.setVisibility(View.GONE);
        progressRPB.setVisibility(View.VISIBLE);
        progressRPB.setProgress(DownloadStateHelper.getProgress(concrete));
        break;

      case FINISH:
        downloadIV.setVisibility(View.VISIBLE);
        downloadIV.setTranslationY(0);
        downloadIV.setImageResource(R.drawable.material_center_use_makeup_ic);
        progressRPB.setVisibility(View.GONE);
        break;
    }
  }

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // A click within 300 ms of the previous one is ignored, as judged by isFastClick.
      if (BaseFragment.isFastClick(300)) {
        return;
      }
      final ThemeMakeupConcrete concrete = (ThemeMakeupConcrete) v.getTag();
      DownloadState downloadState = DownloadStateHelper.getState(concrete);

      // Only INIT and FINISH react, so a click during DOWNLOADING does nothing.
      switch (downloadState) {
        case INIT:
          // The checks run in order: offline shows a toast, an unsupported version range asks the
          // listener to prompt for an update, and only otherwise does the download begin.
          if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            String tips = v.getContext().getString(R.string.material_download_disconnect);
            ToastUtils.show(tips);
          } else if (!VersionUtils.isVersionSupported(concrete.getMaxVersion(),
              concrete.getMinVersion())) {
            if (listener != null) {
              listener.onUpdateRequired();
            }
          } else {
            animateAndDownload(concrete, (ImageView) v);
          }
          break;

        case FINISH:
          if (listener != null) {
            listener.onItemUse(concrete);
          }
          break;
      }
    }

    private void animateAndDownload(final ThemeMakeupConcrete concrete, final ImageView button) {
      // Slides the button down by its own height over 300 ms. The download task is created only
      // when the slide ends.
      ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationY", 0, button.getHeight())
          .setDuration(300);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          MakeupDownloadTask downloadTask = new MakeupDownloadTask(concrete, true);
          downloadTask.start();
          if (listener != null) {
            // onDownloadFinished is called right after the task's start() returns.
            listener.onDownloadFinished(concrete);
          }
        }
      });
      animator.start();
    }
  };

  /**
   * Null until setListener is called, which is why every callback above checks it first.
   */
  private GridItemListener listener;
  void setListener(GridItemListener listener) {
    this.listener = listener;
  }

  public interface GridItemListener {

    void onUpdateRequired();

    void onItemUse(ThemeMakeupConcrete concrete);

    void onDownloadFinished(ThemeMakeupConcrete concrete);
  }

  void refreshItem(ThemeMakeupConcrete concrete) {
    // indexOf compares with equals and returns -1 for a missing item, which equals NO_POSITION, so
    // unknown items are skipped.
    int pos = items.indexOf(concrete);
    if (pos != RecyclerView.NO_POSITION) {
      // Example: an item at index 4 that is DOWNLOADING gets notifyItemChanged(4,
      // "UPDATE_PROGRESS"), so only its progress is rebound. Once it is FINISH, the null payload
      // makes the first convert redraw the whole cell.
      String payload = DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING
          ? "UPDATE_PROGRESS" : null;
      notifyItemChanged(pos, payload);
    }
  }
}

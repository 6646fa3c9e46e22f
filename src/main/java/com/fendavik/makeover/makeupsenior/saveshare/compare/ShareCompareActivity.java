/*
 * Shows a compare poster and a horizontal row of share platforms; tapping a platform saves a
 * snapshot of the poster to an image file on a background executor and passes the share text and
 * file path to a ShareFragment that has no view. onCreate has to run first, because it sets up the
 * poster, the adapter, the loading dialog and the fragment that the click handler and
 * ShareImageTask use. When ComparePicManager calls reloadCompareItems, a LoadingTaskDialog runs
 * CompareImageChecker.canReadAll and posts the result to messageHandler. The handler then either
 * applies the images or shows a toast and finishes. onDestroy releases ComparePicManager.
 */
package com.fendavik.makeover.makeupsenior.saveshare.compare;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.fendavik.libmtsns.framwork.SnsManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;
import com.fendavik.makeover.makeupcore.dialog.LoadingTaskDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.ViewSnapshotUtils;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.CompareImage;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.CompareImageChecker;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.CompareImageManager;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.ComparePicManager;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.PosterItemView;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.PosterLayout;
import com.fendavik.makeover.makeupshare.ShareFragment;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.helper.SharePlatformHelper;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.platform.SharePlatformManager;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class ShareCompareActivity extends MTBaseActivity implements ComparePicManager.PosterCompareCallback {
    private RecyclerView platformList;
    private List<SharePlatform> platforms;
    private PlatformAdapter platformAdapter;
    private PosterLayout posterLayout;
    private ShareFragment shareFragment = null;
    /**
     * Written only by saveCompareImage when a save is needed, then read by onSaveFinished; when no
     * save is needed, the path left by the previous save is shared, or null if nothing was ever
     * saved.
     */
    private String savedImagePath;
    private MTLinearLayoutManager layoutManager;
    private CommonDialog shareDialog;

    /**
     * Created while the activity is constructed, so it is bound to that thread's Looper and
     * handles results on the main thread. It handles only message code 1, whose obj is the Boolean
     * from runTask; a null or false value goes to showReadFailure, which finishes the activity.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Boolean fileReadableFlag = (Boolean) msg.obj;
                if (fileReadableFlag != null && fileReadableFlag) {
                    CompareImageManager.getInstance().applyImages(compareItems);
                    onShareFinished();
                } else {
                    showReadFailure();
                }
            }
        }
    };
    /**
     * Replaced by each checkCompareItems call with the manager's current list; the background
     * check and the handler both read this same reference.
     */
    private ArrayList<CompareImage> compareItems = new ArrayList<>();

    private void startPicCompare() {
        AppModuleBridge.startMainActivity(this);
    }

    /**
     * When the manager returns null or an empty list, nothing runs and no message is sent, so
     * neither onShareFinished nor showReadFailure is called.
     */
    private void checkCompareItems() {
        compareItems = CompareImageManager.getInstance().getImages();
        if (compareItems != null && compareItems.size() != 0) {
            new LoadingTaskDialog(this) {
                @Override
                public void runTask() {
                    boolean canReadAll = CompareImageChecker.canReadAll(compareItems);
                    // The result goes back through messageHandler rather than touching the UI
                    // here, so applyImages and finish run on the handler's thread.
                    Message msg = messageHandler.obtainMessage();
                    msg.obj = canReadAll;
                    msg.what = 1;
                    msg.sendToTarget();
                }
            }.start();
        }
    }

    /**
     * Does nothing while finishing, before onCreate has built shareDialog, or when the dialog is
     * already showing, so a second call in a row has no effect; hideProgress mirrors this for
     * dismissal.
     */
    public void showProgress() {
        if (!isFinishing() && shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Left empty; onPosterItemRefresh forwards null here.
     */
    public void onPosterItemSelected(PosterItemView itemView){

    }

    public void hideProgress() {
        if (!isFinishing() && shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }


    public void showReadFailure() {
        com.renvozo.library.util.ui.b.ToastHelper.show(getString(R.string.picture_read_fail), 0);
        finish();
    }

    /**
     * Reached only after the images have been applied, so the loading dialog closes once the
     * reload is complete.
     */
    public void onShareFinished() {
        hideProgress();
    }

    @Override
    public void reloadCompareItems() {
        checkCompareItems();
    }

    @Override
    public void onPosterItemRefresh() {
        onPosterItemSelected(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment is normally created in onCreate and gets the result; SnsManager receives it
        // only if setup failed before the fragment existed. super runs in both cases.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SnsManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("ShareCompareActivity" ,">>>onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Exception thrown during setup is caught by the outer catch, and the status bar
        // adjustment at the end still runs.
        try{
            setContentView(R.layout.compare_puzzle_activity);
            long t1 = System.currentTimeMillis();
            // A poster Exception shows data_lost and returns before the platform list and fragment
            // are built. Any other Throwable also opens the main activity through AppModuleBridge.
            // Both paths return, so they skip the status bar adjustment.
            try {
                posterLayout = findViewById(R.id.poster_layout);
                ComparePicManager.getInstance().init(posterLayout,this);
                ComparePicManager.getInstance().loadPoster();
            }catch (Exception e){
                Debug.b(e);
                ToastUtils.show(R.string.data_lost);
                return;
            }catch (Throwable t){
                Debug.b(t);
                ToastUtils.show(R.string.data_lost);
                startPicCompare();
                return;
            }
            Debug.b("ShareCompareActivity" ,"" + (System.currentTimeMillis() - t1) + " -----");
            platformList = findViewById(R.id.share_platform_list);
            platforms = SharePlatformManager.getInstance().getPlatforms(false);
            platformAdapter = new PlatformAdapter(platforms);
            platformList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            layoutManager = new MTLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            platformList.setLayoutManager(layoutManager);
            platformList.setAdapter(platformAdapter);
            final SharePlatformStatistics.Module module = SharePlatformStatistics.Module.PIC_COMPARE;
            platformAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    // Taps for which isFastClick(500L) is true are dropped before any statistics
                    // call or task.
                    if (MTBaseActivity.isFastClick(500L)) {
                        return;
                    }
                    final SharePlatform platform = platforms.get(pos);
                    SharePlatformStatistics.onPlatformClick(module, platform);
                    // prepareSave runs on the main thread before the task is queued, so it comes
                    // before the background snapshot of posterLayout.
                    ComparePicManager.getInstance().prepareSave();
                    // The empty argument array is passed on to saveCompareImage, which ignores it.
                    new ShareImageTask(platform).executeOnExecutor(ThreadUtils.getExecutor(), new String[0]);
                }
            });
            // The dialog cannot be cancelled by the user, so it stays up until hideProgress is
            // called from the task or the reload path.
            shareDialog = new CommonDialog.LoadingDialogBuilder(this).setCancelable(false).setCanceledOnTouchOutside(false).create();
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    ActivityUtils.applyCloseAnimation(ShareCompareActivity.this);
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is looked up by the module name first, so after the activity is
            // recreated the existing instance is reused instead of a second one being added. When
            // needed it is added with a tag only and no container.
            shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());
            if (shareFragment == null) {
                shareFragment = ShareFragment.newInstance(module);
                transaction.add(shareFragment, module.name());
                transaction.commit();
            }
        }catch (Exception e){
            Debug.b(e);
        }
        DisplayUtil.adjustForStatusBar(findViewById(R.id.btn_close));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComparePicManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes with the close animation, and the key is still passed to super,
        // whose return value is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityUtils.applyCloseAnimation(ShareCompareActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are forwarded so the fragment can handle callbacks that come back from a
        // share.
        if (shareFragment != null) {
            shareFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onPreExecute shows the loading dialog on the main thread, doInBackground writes the
     * snapshot, and onPostExecute hides the dialog and shares only on success.
     */
    private class ShareImageTask extends AsyncTask<String, Void, Boolean> {
        private SharePlatform platform;

        public ShareImageTask(SharePlatform platform) {
            this.platform = platform;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return saveCompareImage(params);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveFinished(result);
        }

        protected void onSaveFinished(Boolean result) {
            super.onPostExecute(result);
            hideProgress();
            // A false result, meaning the snapshot failed, just closes the dialog without sharing;
            // exceptions from the share call are caught so they do not reach the main thread.
            if (result) {
                String shareText = SharePlatformHelper.getShareText(ShareCompareActivity.this, platform);
                try {
                    if (shareFragment != null) {
                        shareFragment.share(platform, ShareContent.ShareContentFactory.create(shareText, savedImagePath));
                    }
                } catch (Exception e) {
                    Debug.b(e);
                }
            }
        }

        protected Boolean saveCompareImage(String... params) {
            // When the manager reports that no save is needed, the method returns true without
            // writing a file, so the earlier savedImagePath is shared again.
            if (!ComparePicManager.getInstance().needsSave()) return true;
            savedImagePath = AppContextHolder.getSaveImagePath();
            // Any old file at the target path is deleted before saveToFile writes the new
            // snapshot; an exception during the save leaves saved false.
            com.renvozo.library.util.d.FileHelper.delete(savedImagePath);
            boolean saved = false;
            try {
                saved = ViewSnapshotUtils.saveToFile(posterLayout, savedImagePath);
            } catch (Exception e) {
                Debug.b(e);
            }
            return saved;
        }
    }


    /**
     * Each row shows only the platform's try-share icon; taps are handled by the listener set in
     * onCreate, which looks up the same index in platforms.
     */
    private class PlatformAdapter extends BaseRecyclerAdapter<SharePlatform> {
        public PlatformAdapter(List<SharePlatform> items) {
            super(items);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.share_compare_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int pos, SharePlatform item) {
            holder.setImageResource(R.id.imgView_share_icon, item.getTryShareIcon());
        }
    }
}

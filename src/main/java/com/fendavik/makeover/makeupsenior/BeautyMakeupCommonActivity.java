/*
 * Base activity for makeup editing screens: it holds the session bitmap, the loading and progress
 * dialogs, and the exit flow. onCreate builds the dialogs and takes the bitmap from the
 * BeautyPhotoSession singleton, keeping it as both mainBitmap and originalBitmap, and finish
 * recycles them along with the session bitmap. ActivityHandler turns integer message codes into
 * dialog and loading-view calls, and it holds the activity only weakly. Saving goes through
 * prepareMaterials, which may start material copying and show the wait dialog, and then
 * saveMakeup, which writes the current makeup on a background executor and calls onMakeupSaved
 * when done.
 */
package com.fendavik.makeover.makeupsenior;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyCommonExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.RawEffectPlayer;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalMaterialParseUtil;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupeditor.util.MaterialUtils;
import com.fendavik.makeover.makeupeditor.widget.LoadingDialog;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public abstract class BeautyMakeupCommonActivity extends MTBaseActivity {
	/**
	 * 保存进度
	 */
	protected LoadingDialog progressDialog;
	/**
	 * 保存中
	 */
	protected CommonDialog waitDialog;
	/**
	 * 返回时提示是否保存退出
	 */
	protected CommonAlertDialog unsaveAlertDialog;
	/**
	 * Set from the session in onCreate, then recycled and nulled in finish.
	 */
	protected Bitmap mainBitmap;
	protected BeautyPhotoSession bitmapManager = null;
	protected BeautyCommonExtra commonExtra;
	/**
	 * After onCreate this is the same object as mainBitmap. recycleBitmaps compares the session
	 * bitmap against it.
	 */
	protected Bitmap originalBitmap = null;
	/**
	 * confirmExit shows the unsaved-changes alert only when this is above zero and confirmUnsave
	 * is true.
	 */
	protected int changeCount = 0;
	protected boolean exitConfirmed = false;
	protected boolean isLocked = false;
	protected int selectedIndex = -1;

	protected boolean confirmUnsave = true;
	protected boolean autoSave = true;
	protected boolean allowBack = true;
	protected boolean hasSaved = false;
	/**
	 * When true, exitEditor finishes directly and skips the launch-from-another-app path.
	 */
	protected boolean finishOnExit = false;
	/**
	 * When false, recycleBitmaps leaves the session's image data and bitmap untouched.
	 */
	protected boolean recycleBitmap = true;
	protected ImageView loadingView;
	/**
	 * Created in the field initializer, so the no-argument Handler binds to the looper of the
	 * thread that constructs the activity.
	 */
	protected ActivityHandler handler = new ActivityHandler(this);

	protected AnimationDrawable loadingAnimation;
	//音效播放
	private RawEffectPlayer activityRef = null;
	/**
	 * Set by prepareMaterials while materials are being prepared. While it is true,
	 * dismissWaitDialog keeps the wait dialog up, and clearBusyAndShowProgress resets it.
	 */
	protected boolean busy = false;

	/**
	 * The weak reference lets the activity be collected while messages are still queued. Any
	 * message that arrives after that is dropped.
	 */
	protected static class ActivityHandler extends Handler {
		private final WeakReference<BeautyMakeupCommonActivity> activityRef;

		private ActivityHandler(BeautyMakeupCommonActivity activity) {
			super();
			this.activityRef = new WeakReference<BeautyMakeupCommonActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BeautyMakeupCommonActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Codes not listed reach the empty default and are ignored. Code 2 is also posted by
			// showLoading itself, two seconds after it starts.
			switch (msg.what) {
				case 2:
					activity.hideLoading();
					return;
				case 5:
					activity.clearBusyAndShowProgress();
					return;
				case 6:
					activity.updateProgress(LoadingDialog.STYLE_NORMAL);
					return;
				case 7:
					activity.updateProgress(LoadingDialog.STYLE_LARGE);
					return;
				case 8:
					activity.dismissProgressDialog();
					return;
				case 9:
					activity.showLoading();
					return;
				case 17:
					activity.showProgressDialog();
					return;
				case 18:
					activity.dismissWaitDialog();
					return;
				default:
			}
		}
	}

	/**
	 * If finishOnExit is false, commonExtra must already be set. For a launch from another app, a
	 * ClassWhitelist event is posted on the default EventBus before the main activity is started.
	 */
	public void exitEditor() {
		if (finishOnExit) {
			finish();
		} else if (commonExtra.mFromOtherAppExtra.mFromOtherApp) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new ClassWhitelist());
			releaseModules();
		} else {
			finish();
		}
	}

	/**
	 * Starts the main screen first, then ends this activity through ActivityUtils rather than
	 * through this class's finish.
	 */
	private void releaseModules() {
		AppModuleBridge.startMainActivity(this);
		ActivityUtils.finishActivity(this);
	}

	/**
	 * Static, so it holds no implicit reference to the activity. The activity reaches
	 * onPostExecute only through the ActivityAsyncTask base.
	 */
	private static class SaveMakeupTask extends ActivityAsyncTask<Void, Boolean, BeautyMakeupCommonActivity> {

		private SaveMakeupTask(BeautyMakeupCommonActivity activity) {
			super(activity);
		}

		protected Boolean saveMakeupData(Void... params) {

			// Materials are copied before the current theme and recent makeup are written. Either
			// value that is null is skipped, and the method returns true in every case.
			MaterialCopier.copyMaterialsQuietly();

			ThemeMakeupConcrete saveThemeMakeup = MakeupDataManager.getInstance()
					.getCurrentConcrete();
			RecentMakeupConcrete saveRecentMakeup = MakeupDataManager.getInstance()
					.getCurrentRecent();

			if (saveThemeMakeup != null) {
				MaterialUtils.saveThemeMakeup(saveThemeMakeup);
			}
			if (saveRecentMakeup != null) {
				MaterialUtils.saveRecentMakeup(saveRecentMakeup);
			}

			return true;
		}

		@Override
		protected void onPostExecute(@NonNull BeautyMakeupCommonActivity activity, Boolean result) {
			// The result is ignored, so onMakeupSaved runs whatever saveMakeupData returned.
			activity.onMakeupSaved();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return saveMakeupData(params);
		}
	}

	/**
	 * 素材仍在拷贝时返回 true，需等待拷贝完成
	 */
	public boolean prepareMaterials() {
		// States 1 and 0 set busy, show the wait dialog and return true. State 0 also runs parsing
		// and copying in sequence on the ThreadUtils executor. State 2 and any other value return
		// false. Nothing here clears busy or hides the dialog.
		int state = MaterialCopier.getCopyState();
		switch (state) {
			case 1:
				busy = true;
				showProgressDialog();
				return true;
			case 2:
				// 拷贝完成，可直接完成保存
				return false;
			case 0:
				busy = true;
				showProgressDialog();
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						LocalMaterialParseUtil.parse();
						ThemeMakeupJsonLoader.parseInnerMakeup();
						MaterialCopier.copyMaterialsIfNeeded();
					}
				});
				return true;
		}
		return false;
	}

	protected void showProgressDialog() {

		// This shows the wait dialog, not progressDialog. It does nothing while progressDialog is
		// already showing, so the two are not stacked.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		if (waitDialog != null) {
			waitDialog.show();
		}

	}

	protected void recycleBitmaps() {
		if (bitmapManager == null || !recycleBitmap) {
			return;
		}
		// Image bytes are always cleared. The bitmap is detached and recycled only when it is no
		// longer the object captured as originalBitmap, which finish recycles separately.
		bitmapManager.setImageData((byte[]) null);
		Bitmap sessionBitmap=bitmapManager.getBitmap();
		if (sessionBitmap != originalBitmap) {
			bitmapManager.setBitmap((Bitmap) null);
			com.renvozo.library.util.b.BitmapHelper.recycle(sessionBitmap);
		}
	}

	private void createDialogs() {
		// Neither dialog can be cancelled by the back key or an outside touch, so only code
		// dismisses them.
		progressDialog = new LoadingDialog(this, R.style.FaceDialog);

		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		waitDialog = new CommonDialog.LoadingDialogBuilder(this)
				.setCancelable(false)
				.setTheme(R.style.FaceDialog)
				.setCanceledOnTouchOutside(false)
				.create(3, 0);
	}

	/**
	 * Runs on the ThreadUtils executor through executeOnExecutor, not on AsyncTask's default
	 * executor.
	 */
	protected void saveMakeup() {
		SaveMakeupTask saveMakeupTask = new SaveMakeupTask(this);
		Executor executor = ThreadUtils.getExecutor();
		saveMakeupTask.executeOnExecutor(executor);
	}

	private void showLoading() {
		if (loadingView == null) {
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		if (loadingAnimation != null) {
			loadingView.setBackgroundDrawable(loadingAnimation);
			loadingAnimation.start();
		}
		if (!inBackground && CameraDataUtil.isSoundEnabled()) {
			activityRef.play();
		}
		// Queues code 2 so hideLoading runs after 2000 ms. onDestroy removes the message if it is
		// still pending.
		handler.sendEmptyMessageDelayed(2, 2000L);
	}


	private void hideLoading() {
		if (loadingView == null) {
			return;
		}
		loadingView.setBackgroundDrawable(null);
		loadingView.setVisibility(View.GONE);
		if (loadingAnimation != null) {
			// With the animation dropped, a later showLoading shows the view without animating
			// unless loadingAnimation is assigned again.
			loadingAnimation = null;
		}
	}

	/**
	 * The style applies only while progressDialog is showing. Handler codes 6 and 7 pass
	 * STYLE_NORMAL and STYLE_LARGE.
	 */
	public void updateProgress(int style) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setStyle(style);
		}
	}

	/**
	 * 完成保存后执行
	 */
	protected void onMakeupSaved() {

	}

	/**
	 * super.finish runs first, then the preview holder is released and both bitmaps are recycled
	 * and nulled. Because originalBitmap is null by the time recycleBitmaps runs, it detaches and
	 * recycles any bitmap still held by the session.
	 */
	@Override
	public void finish() {
		super.finish();
		PreviewBitmapHolder.getInstance().release();
		com.renvozo.library.util.b.BitmapHelper.recycle(originalBitmap);
		com.renvozo.library.util.b.BitmapHelper.recycle(mainBitmap);
		originalBitmap = null;
		mainBitmap = null;
		recycleBitmaps();
	}

	protected void confirmExit() {

		// The alert is built once and reused. Its positive button calls exitEditor, and its
		// negative button only closes it.
		if (confirmUnsave && changeCount > 0) {

			if (unsaveAlertDialog == null) {
				unsaveAlertDialog = new CommonAlertDialog.Builder(this)
						.setCancelable(false).setMessage(R.string.makeup_unsave_tip).setMessageSize(17.0F).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitEditor();
							}
						}).setNegativeButton(R.string.cancel, null).create();
			}
			unsaveAlertDialog.show();
		} else {
			exitEditor();
		}
	}

	/**
	 * Reached through handler code 5. Clearing busy lets dismissWaitDialog work again.
	 */
	protected void clearBusyAndShowProgress() {
		busy = false;
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state means the activity was recreated. The toast and main-activity start
		// happen, but the setup below still runs.
		if (savedInstanceState != null) {
			ToastUtils.show(R.string.data_lost);
			AppModuleBridge.startMainActivity(this);
		}
		createDialogs();
		bitmapManager = BeautyPhotoSession.getInstance();
		mainBitmap= bitmapManager.getBitmap();
		originalBitmap = mainBitmap;
		activityRef = new RawEffectPlayer(R.raw.beauty);

	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed first, so none reaches the activity after its dialogs are
		// torn down.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.release();
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		if (activityRef != null) {
			activityRef.release();
		}
		if (unsaveAlertDialog != null) {
			unsaveAlertDialog.dismiss();
			unsaveAlertDialog = null;
		}
	}

	protected void dismissWaitDialog() {
		// Ignored while busy, so the wait dialog stays until clearBusyAndShowProgress has run.
		if (busy) {
			return;
		}
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	protected void dismissProgressDialog() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}

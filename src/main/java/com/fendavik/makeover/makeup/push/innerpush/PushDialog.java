/*
 * Builds an in-app push prompt from a PushData, choosing the layout by the number of button
 * labels. One label gives a single confirm button, two labels give cancel plus confirm, and any
 * other count leaves the dialog null, so show does nothing. The confirm action depends on
 * openType: open a link, download a file, download an update APK, or fire a view intent. Each
 * confirm is logged to analytics and reported to the listener. The latest context, data and
 * listener sit in static fields, so a new createDialog call replaces those that earlier dialogs
 * and show rely on.
 */
package com.fendavik.makeover.makeup.push.innerpush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.common.webview.MakeupCommonWebViewActivity;
import com.fendavik.makeover.makeup.push.PushProtocol;
import com.fendavik.makeover.makeup.service.download.DownloadService;
import com.fendavik.makeover.makeup.service.download.DownloadStore;
import com.fendavik.makeover.makeup.service.download.DownloadTaskManager;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.DownloadHelper;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;

public class PushDialog {
	/**
	 * Stays null when the data has no button labels or more than two.
	 */
	private Dialog dialog = null;
	private static PushData currentData;
	private static Context dialogContext;
	private static String logTag = "push";
	private static PushDialog.PushDialogListener dialogListener;
	
	public static PushDialog createDialog(final Context context,
			final PushData data, final PushDialog.PushDialogListener listener) {
		// The listener is stored before the null check, so even a call that returns null replaces
		// the previous listener.
		dialogListener = listener;
		if (data == null) {
			Debug.b("when create PushDialog, pushData is empty!");
			return null;
		}
		dialogContext = context;
		currentData = data;
		final PushDialog pushDialog = new PushDialog();
		if (data.btnTextList != null && data.btnTextList.size() > 0) {
			if (data.btnTextList.size() == 1) {
				// With a single button, the dialog cannot be cancelled. Confirm logs the event
				// with the item id, calls onSingleConfirm and dismisses, and it performs no URL
				// action.
				pushDialog.dialog = new CommonAlertDialog.Builder(context)
						.setTitle(data.title)
						.setMessage(data.content)
						.setSubTitle(data.subtitle)
						.setPositiveButton(data.btnTextList.get(0), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Debug.a(getLogTag(), "onclick single");
										HashMap<String, String> map = new HashMap<String, String>(
												1);
										map.put("机内push确定", "" + data.id);
										AnalyticsAgent.logEvent(
												"inpushyes", map);
										if (dialogListener != null) {
											dialogListener.onSingleConfirm();
										}
										dismissDialog(pushDialog);
									}
								}).setCancelable(false).create();
			} else if (data.btnTextList.size() == 2) {
				pushDialog.dialog = new CommonAlertDialog.Builder(context)
						.setTitle(data.title)
						.setMessage(data.content)
						.setSubTitle(data.subtitle)
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (data.openType == 4) {
											if (!DownloadStore.canAutoDownload()) {
												return;
											}
											if (NetworkUtil.isMarketChannel()) {
												return;
											}
											if (!com.renvozo.library.util.e.NetworkHelper.isWifi(context)) {
												return;
											}
											if (DownloadService
													.isRunning(context)) {
												return;
											}
											if (DownloadTaskManager.getInstance()
													.isDownloading()) {
												return;
											}
											int versionCode = DownloadStore
													.getDownloadVersion();
											int version;
											try {
												version = Integer
														.valueOf(data.version);
											} catch (NumberFormatException e) {
												return;
											}
											if (version <= versionCode) {
												return;
											}
											DownloadTaskManager.getInstance().start(
													version, data.url);
										}
									}
								}).setPositiveButton(data.btnTextList.get(1), new DialogInterface.OnClickListener() {
									@Override
									public void onClick( DialogInterface dialog, int which) {
										Debug.a(getLogTag(), "onclick ok");
										HashMap<String, String> map = new HashMap<String, String>(1);
										map.put("机内push确定", "" + data.id);
										AnalyticsAgent.logEvent("inpushyes", map);
										if (dialogListener != null) {
											dialogListener.onConfirm();
										}
										int netWorkState;
										// With an empty URL, confirm only logs, notifies and
										// dismisses.
										if (!TextUtils.isEmpty(data.url)) {
											if (data.openType == 3) {
												netWorkState = com.renvozo.library.util.e.NetworkHelper.getNetworkState(context);
												// Network states 1 and -5 let the action go ahead.
												// Any other state with an http or https URL shows
												// the no-network dialog and returns before the final
												// dismiss, so the prompt stays open. Non-network
												// URLs skip this check.
												if (netWorkState != 1
														&& netWorkState != -5
														&& URLUtil.isNetworkUrl(data.url)) {
													try {
														// The cast needs an Activity context; a failure here
														// is logged and swallowed.
														com.renvozo.library.util.e.NetworkHelper.showNoNetworkDialog((Activity) context, netWorkState);
													} catch (Exception e) {
														Debug.b(e);
													}
													return;
												}
												// openType 3 downloads the URL into the download
												// directory, creating the directory first. Any
												// exception shows the data-error toast.
												String savePath;
												try {
													savePath = AppConfig.DOWNLOAD_DIR
															+ "/";
													com.renvozo.library.util.d.FileHelper
															.createDir(savePath);
													Debug.a(
															getLogTag(),
															" url="
																	+ data.url
																	+ " savePath="
																	+ savePath);
													DownloadService
															.startDownload(context,
																	data.url,
																	savePath);
												} catch (Exception e) {
													e.printStackTrace();
													ToastUtils.show(R.string.push_data_error);
												}
											} else if (data.openType == 4) {
												netWorkState = com.renvozo.library.util.e.NetworkHelper
														.getNetworkState(context);
												if (netWorkState != 1
														&& netWorkState != -5
														&& URLUtil.isNetworkUrl(data.url)) {
													try {
														com.renvozo.library.util.e.NetworkHelper.showNoNetworkDialog(
																(Activity) context,
																netWorkState);
													} catch (Exception e) {
														Debug.b(e);
													}
													return;
												}
												// Market-channel builds open this app's store
												// listing instead of downloading the APK themselves.
												if (NetworkUtil.isMarketChannel()) {
													DownloadHelper
															.openMarketLink((Activity) context,
																	context.getString(R.string.google_update_url),
																	com.renvozo.library.util.a.AppInfoHelper
																			.getPackageName());
												} else {
													try {
														String savePath = AppConfig.DOWNLOAD_DIR
																+ "/";
														com.renvozo.library.util.d.FileHelper.createDir(savePath);
														Debug.a(
																getLogTag(),
																" url="
																		+ data.url
																		+ " savePath="
																		+ savePath);
														// A running download task is cancelled first, so the
														// update APK replaces it.
														if (DownloadTaskManager
																.getInstance().isDownloading()) {
															DownloadTaskManager
																	.getInstance().cancel();
														}
														// A non-numeric version throws here and ends up as
														// the data-error toast, with no download started.
														int version = Integer
																.valueOf(data.version);
														DownloadService
																.downloadApk(context,
																		data.url,
																		version,
																		savePath);
													} catch (Exception e) {
														e.printStackTrace();
														ToastUtils.show(R.string.push_data_error);
													}
												}
											} else if (data.openType == 1) {
												int netWorkState2 = com.renvozo.library.util.e.NetworkHelper
														.getNetworkState(context);
												if (netWorkState2 != 1
														&& netWorkState2 != -5
														&& URLUtil.isNetworkUrl(data.url)) {
													try {
														com.renvozo.library.util.e.NetworkHelper.showNoNetworkDialog((Activity) context, netWorkState2);
													} catch (Exception e) {
														Debug.b(e);
													}
													return;
												}
												if (!TextUtils.isEmpty(data.url)) {
													Uri uri = null;
													Intent intent = null;
													// App-scheme URLs go straight to a view intent;
													// other URLs load in the in-app web view activity.
													if (PushProtocol.isMakeupScheme(data.url)) {
														uri = Uri.parse(data.url);
														intent = new Intent(Intent.ACTION_VIEW, uri);
														context.startActivity(intent);
													} else {
													    intent = MakeupCommonWebViewActivity
															.createIntentWithUrl(
																	context,
																	data.url);
														context.startActivity(intent);
													}
												}
											} else {
												// Any other failure closes the dialog before it propagates.
												try {
													// An unparsable URI or an intent that no activity
													// handles shows the toast, and the dialog still
													// closes below.
													try {
														Uri uri2 = Uri.parse(data.url);
														Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
														context.startActivity(intent2);
													} catch (Exception e) {
														ToastUtils.show(R.string.push_data_error);
													}
												} catch (Throwable t) {
													dismissDialog(pushDialog);
													throw t;
												}
											}
										}
										// Every confirm path reaches this dismiss except the
										// no-network returns.
										dismissDialog(pushDialog);
									}
								}).setCancelable(false).create();

				// Only two-button dialogs get this listener. It logs the decline with the item id,
				// calls onCancel2 and dismisses.
				pushDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Debug.a(getLogTag(), "onclick cancel");
						HashMap<String, String> map = new HashMap<String, String>(1);
						map.put("机内push取消", "" + data.id);
						AnalyticsAgent.logEvent("inpushno", map);
						if (dialogListener != null) {
							dialogListener.onCancel2();
						}
						dismissDialog(pushDialog);
					}
				});
			}
		} else {
			Debug.a(logTag, "no btnText info~!");
		}
		return pushDialog;
	}

	/**
	 * Clears the static context only when a dialog exists, while the stored data and listener
	 * remain. pushDialog must be non-null.
	 */
	public static void dismissDialog(PushDialog pushDialog) {
		if (pushDialog.dialog != null) {
			pushDialog.dialog.dismiss();
			dialogContext = null;
		}
	}

	static String getLogTag() {
		return logTag;
	}

	/**
	 * onConfirm fires for the two-button confirm, onCancel2 when that dialog is cancelled, and
	 * onSingleConfirm for the one-button confirm.
	 */
	public interface PushDialogListener {
		void onConfirm();

		void onCancel2();
		
		void onSingleConfirm();
	}

	/**
	 * Display errors are logged, and the shown report is still sent after a failed show. Nothing
	 * happens when no dialog was built.
	 */
	public void show() {
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
				Debug.b(e);
			}
			PushReporter.onPushShown(dialogContext, currentData);
		}
	}
}

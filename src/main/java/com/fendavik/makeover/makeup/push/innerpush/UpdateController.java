/*
 * Fetches the server's update descriptor and turns it into an update prompt. checkUpdate runs
 * requestUpdate on a worker thread. requestUpdate posts the request and saves any share data. It
 * then parses the "updatedata" object twice, as an UpdateInfo and as a PushData, records the
 * server version and reports a newer version through UpdateListener. showUpdateDialog stores the
 * offered version as the max version code in the "push" preferences before PushReporter shows it.
 */
package com.fendavik.makeover.makeup.push.innerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.net.DownloadManager;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateController {
	
	/**
	 * requestUpdate starts from this value and calls onResult only when the outcome differs. A run
	 * that finds a newer version keeps this value, so it produces no onResult.
	 */
	public static int lastResultCode = 0;
	public static int CODE_INVALID_RESPONSE = 103;
	public static int CODE_NO_DATA = 104;
	public static int CODE_NO_UPDATE = 105;
	public static int CODE_ERROR = 199;
	private static UpdateInfo cachedUpdateInfo = null;
	private boolean checkForDialog = false;
	private UpdateListener listener = null;

	public static int getMaxVersionCode(Context context){
		SharedPreferences shared = context.getSharedPreferences("push", 0);
		return shared.getInt("maxversioncode", 0);
	}
	
	/**
	 * Returns null for null input or a disallowed channel. If the version does not parse, for
	 * example "", the exception is caught and the already built item is returned.
	 */
	public static PushData parsePushData(JSONObject updateJson){

		if (updateJson == null ) {
			return null;
		}
		
		PushData pushData = null;
			try {
				pushData = buildPushData(updateJson);
				
				Debug.a("readUpdateData", "updateData data:" + pushData);
				if (pushData != null) {
					int version = Integer.parseInt(pushData.version);
					if (version > com.renvozo.library.util.a.AppInfoHelper.getVersionCode()) {
						UpdateSource updateSource = UpdateSource.getUpateSource(ApiEnvironment.getChannel());
						// For a newer version from a non-default source, a source-specific item
						// replaces the generic one when buildSourceUpdate returns one.
						if (!updateSource.equals(UpdateSource.SETUP)) {
							PushData appStorePushData = buildSourceUpdate(updateJson, updateSource);
							if (appStorePushData != null) {
								return appStorePushData ;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return pushData;
	}

	public static enum UpdateSource {

		SETUP, APPSORE_360;

		/**
		 * The channel argument is ignored; the result depends only on the ApiEnvironment check.
		 */
		public static UpdateSource getUpateSource(String channel) {
	 		if (ApiEnvironment.isAppStore360()) { 
				return APPSORE_360;
			} 
			return SETUP;
		}
	}
	

	public static PushData buildSourceUpdate(JSONObject updateJson, UpdateSource source) {
		return null;
	}

	public static void showUpdateDialog(final Context context, final PushData pushData,
			final boolean forced) {
		if (pushData == null) {
			Log.e("update", "showUpdateDialog pushData is null");
			return;
		}
		// Saving first means a later check with checkForDialog set offers only versions above this
		// one. A non-numeric version skips the save but still shows the dialog.
		if (!TextUtils.isEmpty(pushData.version)) {
			try {
				saveMaxVersionCode(context, Integer.parseInt(pushData.version));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		PushReporter.showPushDialog(context, pushData, new PushDialog.PushDialogListener() {
			@Override
			public void onSingleConfirm() {
			}
			@Override
			public void onConfirm() {
				if (forced) {
				}
			}
			@Override
			public void onCancel2() {
				if (forced) {
				}
			}
		});
	}

	public static void setCachedUpdateInfo(UpdateInfo info) {
		cachedUpdateInfo = info;
	}
	
	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean saveMaxVersionCode(Context context, int versionCode) {
		SharedPreferences shared = context.getSharedPreferences("push", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("maxversioncode", versionCode);
		return editor.commit();
	}

	/**
	 * Every item gets id 0, a cancel button and an "update now" button in that order, and openType
	 * 4. PushDialog therefore builds its two-button layout with the APK-download confirm. Absent
	 * keys become "", so the version may be empty. A channel that is not allowed yields null.
	 */
	public static PushData buildPushData(JSONObject json) {
		PushData data = new PushData();
		data.id = 0;
		data.updateType = json.optInt("updatetype");
		data.version = json.optString("version");
		data.title = json.optString("title");
		data.subtitle = json.optString("subtitle");
		data.content = json.optString("content");
		data.url = json.optString("url");
		data.channelOpen = json.optString("channelopen");
		data.channelForbidden = json.optString("channelforbidden");

		if (!NetworkUtil.isChannelAllowed(data.channelOpen , data.channelForbidden)) {
			return null;
		}
		
		data.btnTextList = new ArrayList<String>(2);
		data.btnTextList.add(BaseApplication.getApplication().getResources().getString(R.string.cancel));
		data.btnTextList.add(BaseApplication.getApplication().getResources().getString(R.string.update_now));
		data.openType = 4;
		return data;
	}

	public interface UpdateListener {
		void onResult(int code);

		void onUpdateFound(PushData pushData);

		void onUpdateAccepted(PushData pushData);

		void onUpdateDeclined(PushData pushData);
	}

	/**
	 * Parsed counterpart of PushData that carries the update type; requestUpdate needs both to
	 * succeed.
	 */
	public static class UpdateInfo {

		public int versionCode = -1;
		public boolean typeOneUpdate = false;
		public String reservedText = null;
		public String reservedNote = null;
		public String title = null;
		public String subtitle = null;
		public String url = null;
		public String content = null;
		public int channelType;
		public String channelOpen;
		public String channelForbidden;

		private UpdateInfo() {
		}

		/**
		 * Expects the full response and reads its "updatedata" object. If that key is missing,
		 * getJSONObject throws and null is returned. If "version" or "updatetype" is missing, the
		 * partly filled object is returned, for example with versionCode set and typeOneUpdate
		 * false. typeOneUpdate is true only when updatetype is exactly 1.
		 */
		public static UpdateInfo parse(JSONObject json) {
			UpdateInfo data = null;
			try {
				 
				json = json.getJSONObject("updatedata");
				if (json != null) {
					data = new UpdateInfo();
					data.versionCode = json.getInt("version");
					data.typeOneUpdate = json.getInt("updatetype") == 1;

					data.title = json.optString("title");
					data.subtitle = json.optString("subtitle");
					data.content = json.optString("content");
					data.url = json.optString("url");
					data.channelType = json.optInt("channeltype");
					data.channelOpen = json.optString("channelopen");
					data.channelForbidden = json.optString("channelforbidden");
					if (!NetworkUtil.isChannelAllowed(data.channelOpen , data.channelForbidden)) {
						return null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}
	}

	public UpdateController() {
	}

	/**
	 * Resets dialog mode, so results arrive through onUpdateFound and onResult.
	 */
	public void checkUpdate() {
		checkForDialog = false;
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				requestUpdate();
			}
		});
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Makes a blocking network call on the caller's thread; checkUpdate is the path that moves it
	 * off the calling thread.
	 */
	public void requestUpdate() {
		int result = lastResultCode;
		try {
			String url = "https://api.data.example/update/data";
			String json = null;
			if (!TextUtils.isEmpty(url)) {
				HashMap<String, String> params = PushReporter.getRequestParams();
				com.fendavik.grace.http.HttpResponse response = DownloadManager.getInstance().request(url, params, null, null);
				if (response != null) {
					json = response.getBodyText();
				}
			}
			// An empty body counts as no update and sets the server version to -1. A non-JSON body
			// reports an invalid response and leaves the stored server version as it was.
			if (TextUtils.isEmpty(json)) {
				result = CODE_NO_UPDATE;
				AppSettings.setServerVersionCode(-1);
			} else if (!JsonUtils.isJson(json)) {
				result = CODE_INVALID_RESPONSE;
			} else {
			    JSONObject jsonObject = new JSONObject(json); 
			    JSONObject sharedata;
				try {
					// Share data is saved before the update is parsed, and any failure here does
					// not affect the update check.
					sharedata = jsonObject.optJSONObject("sharedata");
					PushReporter.saveShareData(sharedata);
				} catch (Exception e) { 
					Debug.b(e);
				}
				UpdateInfo updateInfo = UpdateInfo.parse(jsonObject);
				PushData pushData = parsePushData(jsonObject.optJSONObject("updatedata"));
				// Both parses must succeed. For example, server version 130 against installed 125
				// calls onUpdateFound, while 125 gives CODE_NO_UPDATE.
				if (pushData != null && updateInfo != null) {
					int version = Integer.parseInt(pushData.version);
					AppSettings.setServerVersionCode(version);
					int versionCode = com.renvozo.library.util.a.AppInfoHelper.getVersionCode();
					if (version > versionCode) {
						if (!checkForDialog) {
							if (listener != null) {
								listener.onUpdateFound(pushData);
							}
						} else {
							// In dialog mode, only versions above the saved max are offered.
							// Update type 1 caches the info and calls onUpdateAccepted; other
							// types call onUpdateDeclined.
							int maxversionCode = getMaxVersionCode(BaseApplication.getApplication());
							if (version > maxversionCode) {
								if (updateInfo.typeOneUpdate) {
									setCachedUpdateInfo(updateInfo);
									if (listener != null) {
										listener.onUpdateAccepted(pushData);
									}
								} else {
									if (listener != null) {
										listener.onUpdateDeclined(pushData);
									}
								}
							}
						}
					} else {
						result = CODE_NO_UPDATE;
					}
				} else {
					result = CODE_NO_UPDATE;
					AppSettings.setServerVersionCode(-1);
				}
			}
		} catch (Exception e) {
			// Any failure, including a non-numeric version or bad JSON, becomes CODE_ERROR.
			Debug.b(e);
			result = CODE_ERROR;
		}
		// onResult is never called in dialog mode.
		if (result != lastResultCode && listener != null && !checkForDialog) {
			listener.onResult(result);
		}
	}
}

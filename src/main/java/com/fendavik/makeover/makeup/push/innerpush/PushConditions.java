/*
 * Static checks that decide whether a push item applies to this device, plus a parser that turns a
 * JSON array into a string list for its list fields. Each check takes a type code and a target,
 * and a type of zero or below always passes. Codes 1 and 2 choose a comparison direction or an
 * allow/deny list, and other codes fail once their inputs are present. getVersionCode keeps the
 * app's version code in a static field after the first lookup, so later app-version checks skip
 * the PackageManager call.
 */
package com.fendavik.makeover.makeup.push.innerpush;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushConditions {
	/**
	 * Zero means not yet loaded, so getVersionCode looks up the package again whenever this still
	 * holds zero.
	 */
	public static int cachedVersionCode = 0;

	public static int getVersionCode(Context context) {
		if (cachedVersionCode == 0) {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Debug.b(e);
			}
			cachedVersionCode = info.versionCode;
		}
		return cachedVersionCode;
	}

	/**
	 * Returns null rather than an empty list when the array is null or has no items; otherwise it
	 * returns one entry per index, so ["a","b"] gives [a, b].
	 */
	public static ArrayList<String> parseStringList(JSONArray jsonArray) {
		ArrayList<String> contents = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			contents = new ArrayList<String>(jsonArray.length());
			// A failed read keeps the previous item's value.
			String content = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					content = jsonArray.getString(i);
				} catch (JSONException e) {
					Debug.b(e);
				}
				contents.add(i, content);
			}
		}
		return contents;
	}

	public static boolean checkOsVersion(int osType, String osVersion) {
		String phoneOSVersion = Build.VERSION.RELEASE;
		// A missing device release string or a missing target version means no restriction, so the
		// item passes whatever osType is.
		if (!TextUtils.isEmpty(phoneOSVersion) && !TextUtils.isEmpty(osVersion)) {
			if (osType <= 0) {
				return true;
			} else if (osType == 1) {
				// Type 1 needs the device version strictly above the target, so equal versions
				// fail; type 2 below needs it strictly below.
				return VersionUtils.compare(phoneOSVersion, osVersion) > 0;
			} else if (osType == 2) {
				return VersionUtils.compare(phoneOSVersion, osVersion) < 0;
			}
			return false;
		}
		return true;
	}

	public static boolean checkDeviceModel(int deviceType, ArrayList<String> deviceList) {
		String deviceModel = Build.MODEL;
		// Type 1 is an allow list and type 2 a deny list. An entry matches by substring, so "SM-G"
		// matches model "SM-G9600". An unknown model is treated as no restriction.
		if (deviceType <= 0 || TextUtils.isEmpty(deviceModel)) {
			return true;
		} else if (deviceType == 1) {
			// An empty allow list matches nothing, so the item is blocked. An empty deny list
			// further down blocks nothing.
			if (deviceList == null || deviceList.size() == 0) {
				return false;
			} else {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceModel.contains(deviceList.get(i))) {
						return true;
					}
				}
				return false;
			}
		} else if (deviceType == 2) {
			if (deviceList == null || deviceList.size() == 0) {
				return true;
			} else {
				for (int i = 0; i < deviceList.size(); i++) {
					if (deviceModel.contains(deviceList.get(i))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * The version must be a plain integer compared with the installed version code. For example,
	 * with local 120 and version "100", type 1 gives true and type 2 gives false. A value like
	 * "1.2" fails the check. The type is tested before parsing, so type 0 passes even with a bad
	 * version string.
	 */
	public static boolean checkAppVersion(Context context, int verType, String version) {
		if (verType <= 0) {
			return true;
		}
		int localVersion = getVersionCode(context);
		int intVersion = 0;
		try {
			intVersion = Integer.parseInt(version);
		} catch (NumberFormatException e) {
			Debug.b(e);
			return false;
		}
		if (verType == 1) {
			return localVersion > intVersion;
		} else if (verType == 2) {
			return localVersion < intVersion;
		}
		return false;
	}
}

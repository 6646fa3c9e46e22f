/*
 * Handles downloaded APK files and install records for a fixed set of four recommended packages.
 * Loading the class creates the download directory and fixes one APK path per package inside it.
 * deleteApkFiles removes whichever of those files exist. logInstalledRecommends writes a true flag
 * into the "Recommend" preference store for each listed package found installed, keyed by package
 * name. initRecommendLog wipes that store, so calling it before logInstalledRecommends rebuilds
 * the record from the current installs.
 */
package com.fendavik.makeover.makeup.push.innerpush;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.util.AppConfig;

import java.io.File;
import java.util.ArrayList;

public class RecommendManager {
	private static final String logTag = "com.fendavik.makeover.makeup.push.innerpush.e";

	public static boolean hasCheckPush = false;
	public static boolean recommendFlagB = false;
	public static boolean recommendFlagC = false;
	private static CommonAlertDialog dialog = null;

	private static String apkDir = null;

	private static String meipaiApkPath = null;
	private static String posterApkPath = null;
	private static String beautyPlusApkPath = null;
	private static String pomeloApkPath = null;
	private static ArrayList<Object> pendingApps = null;

	static {
		if (apkDir == null) {
			apkDir = AppConfig.DOWNLOAD_DIR + "/";
		}
		// Runs once when the class first loads, so the directory exists before any of the paths
		// below are used.
		if (!new File(apkDir).exists()) {
			new File(apkDir).mkdirs();
		}
		meipaiApkPath = apkDir + "美拍.apk";
		posterApkPath = apkDir + "海报工厂.apk";
		beautyPlusApkPath = apkDir + "BeautyPlus.apk";
		pomeloApkPath = apkDir + "Pomelo.apk";
	}

	/**
	 * Missing files are skipped, so this can be called repeatedly.
	 */
	public static void deleteApkFiles() {
		File meipaiApkFile = new File(meipaiApkPath);
		if (meipaiApkFile.exists()) {
			meipaiApkFile.delete();
		}
		File posterApkFile = new File(posterApkPath);
		if (posterApkFile.exists()) {
			posterApkFile.delete();
		}
		File beautyPlusFile = new File(beautyPlusApkPath);
		if (beautyPlusFile.exists()) {
			beautyPlusFile.delete();
		}
		File pomeloFile = new File(pomeloApkPath);
		if (pomeloFile.exists()) {
			pomeloFile.delete();
		}
	}

	/**
	 * The preference key is the string passed in; each caller passes a package name.
	 */
	private static void logRecommend(String pkgPath) {
		com.renvozo.library.util.d.PreferenceHelper.putBoolean("Recommend", pkgPath, true);
	}

	public static void logInstalledRecommends() {
		boolean c = true;
		boolean z = com.renvozo.library.util.a.AppInfoHelper.isAppInstalled("com.fendavik.poster");
		if (z) {
			logRecommend("com.fendavik.poster");
		}
		boolean b = com.renvozo.library.util.a.AppInfoHelper.isAppInstalled("com.fendavik.meipaimv");
		if (b) {
			logRecommend("com.fendavik.meipaimv");
		}
		boolean d = com.renvozo.library.util.a.AppInfoHelper.isAppInstalled("com.commsource.beautyplus");
		if (d) {
			logRecommend("com.commsource.beautyplus");
		}
		// The last package goes through the flag c, with the same effect as the direct checks
		// above: it is recorded only when installed.
		if (!com.renvozo.library.util.a.AppInfoHelper.isAppInstalled("com.fendavik.pomelo")) {
			c = false;
		}
		if (c) {
			logRecommend("com.fendavik.pomelo");
		}
	}

	public static void initRecommendLog() {
		com.renvozo.library.util.d.PreferenceHelper.clear(MakeupApplication.getApplication(), "Recommend");
	}
}

/*
 * Mutable holder for one push message: the display text, the target URL, how that URL is opened,
 * the button labels and the targeting fields. Its fields are public and filled in directly by
 * callers. toString and joinDeviceList render the lists as bracketed items for logging.
 */
package com.fendavik.makeover.makeup.push.innerpush;

import java.util.ArrayList;
import java.util.Iterator;

public class PushData {
	// 编号
	public int id;
	/**
	 * Read by PushDialog's confirm button: 1 opens an app-scheme link or web page, 3 downloads the
	 * URL as a file, 4 downloads an update APK, and other values open the URL with a view intent.
	 */
	public int openType;
	// 标题
	public String title;
	// 副标题
	public String subtitle;
	// 内容
	public String content = "";
	// url地址
	public String url;
	// 按钮文字内容列表
	public ArrayList<String> btnTextList;
	// 版本号
	public String version;
	public int deviceType;
	// 设备型号
	public ArrayList<String> deviceList;
	public int verType;
	public int osType; // 1 大于Android版本，2 小于Android版本
	public String osVersion;
	public int updateType;
	public String channelOpen;
	public String channelForbidden;
	
	public String extraQ;
	public String extraR;

	public PushData() {
	}

	/**
	 * A null list renders as "null" and an empty list as "". The list ["A","B"] renders as
	 * "[A][B]".
	 */
	public String joinDeviceList() {
		String str = "";
		if (deviceList == null) {
			str += "null";
		} else {
			for (String device : deviceList) {
				str += "[" + device + "]";
			}
		}
		return str;
	}

	@Override
	public String toString() {
		String str = " id=" + id + " title=" + title + " subtitle=" + subtitle
				+ " vertype=" + verType + " version=" + version + " osType="
				+ osType + " osversion=" + osVersion + " content=" + content
				+ " openType=" + openType + " url=" + url;
		str += " deviceType=" + deviceType;
		str += " deviceList=" + joinDeviceList();
		str += " btnTextList=";
		if (btnTextList == null) {
			str += "null";
		} else {
			for (String btnText : btnTextList) {
				str += "[" + btnText + "]";
			}
		}
		return str;
	}
}

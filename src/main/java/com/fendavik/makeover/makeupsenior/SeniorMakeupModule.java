/*
 * Exposes senior-makeup features to other modules as static @ExportedMethod calls, most of which
 * hand off to this package's starter, config or ad classes. uploadPicData works through stored
 * upload records in states 0, 1 and 2: no-face pictures, face pictures with points, and lab path
 * triples. The first three records of each state get an upload attempt, and for later ones the
 * picture file is deleted. The stored records are cleared only when a network is available.
 */
package com.fendavik.makeover.makeupsenior;

import android.app.Activity;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MaterialCourseAd;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.UploadPicBean;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupsenior.config.EcommerceConfig;
import com.fendavik.makeover.makeupsenior.saveshare.materialcourse.MaterialCourseAdLoader;
import com.fendavik.makeover.makeupsenior.saveshare.materialcourse.MaterialCourseAdManager;
import com.fendavik.makeover.makeupsenior.upload.LabUploader;
import com.fendavik.makeover.makeupsenior.upload.PicUploader;
import com.fendavik.modular.annotation.ExportedMethod;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.data.FileUtils;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.List;

public class SeniorMakeupModule {

	@ExportedMethod
	public static void start(Activity activity, BeautyMakeupExtra extra, int requestCode) {
		BeautyMakeupActivity.start(activity, extra, requestCode);
	}

	@ExportedMethod
	public static void setShowEcommerce(boolean b) {
		EcommerceConfig.setShowEcommerce(b);
	}

	@ExportedMethod
	public static void loadMaterialCourseAdData() {
		MaterialCourseAdLoader.loadAll();
	}

	@ExportedMethod
	public static MaterialCourseAd getMaterialCourseAdFromId(String mtId) {
		return MaterialCourseAdManager.getInstance().getById(mtId);
	}

	@ExportedMethod
	public static void uploadPicData() {
		// All queue work runs inside a Runnable passed to ThreadUtils.execute; the three lists are
		// read and handled in the order 0, 1, 2.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				List<UploadPicBean> uploadPicBeans = MakeupDatabase.getUploadPicBeansByState(0);
				for (int i = 0; i < uploadPicBeans.size(); i++) {
					UploadPicBean uploadPicBean = uploadPicBeans.get(i);
					// i counts every record, including ones skipped for null fields, so only
					// positions 0 to 2 get an upload attempt. State 0 uploads without a network
					// check, and records at index 3 and above only have their file deleted.
					if (i < 3) {
						if (uploadPicBean != null && uploadPicBean.getPicPath() != null && uploadPicBean.getLogs() != null) {
							PicUploader.uploadNoFacePic(uploadPicBean.getPicPath(), uploadPicBean.getLogs());
						}
					} else {
						FileUtils.deleteFile(uploadPicBean.getPicPath());
					}
				}

				List<UploadPicBean> uploadPlistBeans = MakeupDatabase.getUploadPicBeansByState(1);
				for (int i = 0; i < uploadPlistBeans.size(); i++) {
					UploadPicBean uploadPicBean = uploadPlistBeans.get(i);
					if (i < 3) {
						// Face uploads also need a network, checked for each record; without one,
						// the first three records are skipped but not deleted.
						if (NetworkUtils.isNetworkAvailable(BaseApplication.getBaseApplication()) && uploadPicBean != null
								&& uploadPicBean.getPoints() != null
								&& uploadPicBean.getPicPath() != null
								&& uploadPicBean.getLogs() != null) {
							PicUploader.uploadFacePic(uploadPicBean.getPoints(), uploadPicBean.getPicPath(), uploadPicBean.getLogs());
						}
					} else {
						FileUtils.deleteFile(uploadPicBean.getPicPath());
					}
				}

				// 实验室
				List<UploadPicBean> uploadPicBeanList = MakeupDatabase.getUploadPicBeansByState(2);
				for (int i = 0; i < uploadPicBeanList.size(); i++) {
					UploadPicBean uploadPicBean = uploadPicBeanList.get(i);
					if (uploadPicBean != null) {
						String picPath = uploadPicBean.getPicPath();
						if (!TextUtils.isEmpty(picPath)) {
							// picPath holds three comma-separated paths, so "a,b,c" gives a, b and
							// c to commitToLab. Any other count skips the record entirely, with no
							// upload and no delete. From index 3 on, only the first path's file is
							// deleted.
							String[] paths = picPath.split(",");
							if (paths.length == 3) {
								if (i < 3) {
									if (NetworkUtils.isNetworkAvailable(BaseApplication.getBaseApplication())) {
										LabUploader.commitToLab(paths[0], paths[1], paths[2]);
										Debug.logDebug("upload", "====commitDAToLab===" + paths[0] + "===paths[1]======paths[2]===" + paths[2]);
									}
								} else {
									FileUtils.delete(FileUtils.getFile(paths[0]), true);
								}
							}
						}
					}
				}

				// When offline the records are kept for a later call, even those whose files were
				// deleted above.
				if (NetworkUtils.isNetworkAvailable(BaseApplication.getBaseApplication())) {
					MakeupDatabase.clearUploadPicBeans();
				}
			}
		});
	}
}

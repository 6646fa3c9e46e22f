/*
 * Puts AR watermarks on captured bitmaps and configures them for video recording. Both paths
 * choose the language by locale checks: simplified Chinese first, then Chinese, else English. The
 * video path scales the watermark bound by the camera's preview scale, maps its location to an
 * alignment code and passes both to the record config.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark.SpecificLanguage;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkStateChecker;

public class WatermarkRenderer
{
	private static final String TAG = "Debug_" + WatermarkRenderer.class.getSimpleName();

	/**
	 * Divides by 1000, not 100: an input of 750 gives 0.75.
	 */
	private float toFraction(int percent)
	{
		return percent * 1.0f / 1000;
	}

	private int toAlignCode(@NonNull ARWatermark model)
	{
		int align;
		// Left-top maps to 0, right-top to 1, right-bottom to 3, and any other location to 2.
		switch (model.getLocation()) {
			case ALIGN_LEFT_TOP:
				align = 0;
				break;
			case ALIGN_RIGHT_TOP:
				align = 1;
				break;
			case ALIGN_RIGHT_BOTTOM:
				align = 3;
				break;
			default:
				align = 2;
				break;
		}
		return align;
	}

	private SpecificLanguage currentLanguage()
	{
		if (NetworkStateChecker.isZhCn()) {
			return SpecificLanguage.ZH_CN;
		} else if (NetworkStateChecker.isZh()) {
			return SpecificLanguage.ZH;
		} else {
			return SpecificLanguage.EN;
		}
	}

	/**
	 * Returns the same bitmap instance it was given, not a new one.
	 */
	public Bitmap drawWatermark(final @NonNull ARWatermark model, final @NonNull Bitmap bitmap)
	{
		ARWatermark.WatermarkDrawer.DEFAULT.draw(model, currentLanguage(), bitmap);
		return bitmap;
	}

	/**
	 * 设置视频水印
	 *
	 * @param builder 视频录制参数构造器
	 * @param cameraParam 摄像机参数
	 */
	public void setVideoWatermark2(com.renvozo.library.camera.component.videorecorder.b_2.VideoRecordConfig builder, final ARWatermark model, MTCamera.PreviewParams cameraParam)
	{
		// A null or not-ready model returns early and leaves the builder without a watermark.
		if (model == null || !model.isReady()) {
			Debug.i(TAG, "");
			return;
		}
		Bitmap bitmap = model.loadBitmap(currentLanguage());
		int width = model.getBound().width();
		int height = model.getBound().height();
		// Scaling is skipped without camera params or with zero width. For width 200, height 100
		// and previewScale 500 the size becomes 100 by 50; the int casts truncate.
		if (cameraParam != null && width != 0) {
			float scale = (toFraction(cameraParam.previewScale));
			width = (int) (width * scale);
			height = (int) (height * scale);
		}
		Debug.i(TAG, "setVideoWatermark()...size=" + width + "*" + height);
		builder.setWatermark(bitmap, toAlignCode(model), width, height);
	}
}

/*
 * Loads the material list for one makeup part on a background task and hands it to the view,
 * together with the selection, related-part data and intensity. startApplyScheme cancels any
 * running task before starting a new one, so only the latest request reaches the view. The task
 * reads materials from MakeupMaterialCache and selections and intensities from MakeupDataManager.
 * It also writes the current part, and in one case a reset selection, back to MakeupDataManager.
 * When it finishes it calls onPartItemChanged, first showing an update tip and clearing the
 * selection if the matched material's version range is not supported.
 */
package com.fendavik.makeover.makeupsenior;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorReporter;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorType;
import com.fendavik.makeover.makeupsenior.bean.PartItemBean;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.model.MakeupMaterialCache;

import java.util.List;
import java.util.concurrent.Executor;

public class BeautySeniorPresenter extends BasePresenter<BeautySeniorContract.View> {

	/**
	 * makeupId is a field on the enum constant, so one value is shared by every use of that
	 * constant. In SELECT_PART_MAKEUP it is the material id to select.
	 */
	public enum SchemeApplyType {

		NONE,
		SELECT_PART_MAKEUP,
		SELECT_PART;

		public long makeupId = -1L;
	}

	private ApplySchemeTask applyTask;

	public BeautySeniorPresenter(BeautySeniorContract.View mvpView) {
		super(mvpView);
	}

	/**
	 * Writes unselect straight through as the stored material id for partId.
	 */
	public void saveSelectedMakeup(int partId, long unselect) {
		MakeupDataManager.getInstance().setMaterialId(partId, unselect);
	}

	/**
	 * 套用方案，默认自动滚动
	 */
	public void applyScheme(int partId, SchemeApplyType schemeApplyType) {

		startApplyScheme(partId, schemeApplyType, true);
	}

	/**
	 * 根据处理方法判断当前的部位及部位选中项及是否自动滚动
	 */
	public void startApplyScheme(int partId, SchemeApplyType partSelectItemId, boolean isAutoScroll) {
		// A cancelled AsyncTask does not call onPostExecute, so a replaced task's result never
		// reaches the view.
		if (applyTask != null) {
			applyTask.cancel(true);
		}

		applyTask = new ApplySchemeTask(partId, partSelectItemId, isAutoScroll);
		Executor executor = ThreadUtils.getExecutor();
		applyTask.executeOnExecutor(executor);
	}

	private class ApplySchemeTask extends AsyncTask<Void, Void, List<ThemeMakeupMaterial>> {

		/**
		 * 当前部位Item信息
		 */
		private PartItemBean partItem;

		private SchemeApplyType applyType;
		private ThemeMakeupMaterial matchedMaterial;

		/**
		 * A null applyType becomes NONE, so the switch in loadPartItems never sees null.
		 */
		private ApplySchemeTask(int partId, SchemeApplyType applyType, boolean isAutoScroll) {
			this.applyType = applyType;
			if (this.applyType == null) {
				this.applyType = SchemeApplyType.NONE;
			}
			partItem = new PartItemBean();
			partItem.setPartId(partId);
			partItem.setAutoScroll(isAutoScroll);
		}

		protected List<ThemeMakeupMaterial> loadPartItems(Void... params) {

			List<ThemeMakeupMaterial> materialList = null;
			//1.获取当前部位数据
			//1.1根据partId获取部位列表
			if (applyType != SchemeApplyType.NONE
					&& partItem.getPartId() == 3) {
				materialList = MakeupMaterialCache.getInstance().getMaterials(601);
			} else {
				materialList = MakeupMaterialCache.getInstance().getMaterials(partItem.getPartId());  //获取当前部位所有的素材列表
			}
			// Records the part as current even when the list is null.
			MakeupDataManager.getInstance().setCurrentMakeupPart(partItem.getPartId());
			//1.2.设置不同部位的关联选中项
			if (601 == partItem.getPartId()) {
				long lastDoubleLipMaterialId = MakeupDataManager.getInstance()
						.getMaterialIdOrDefault(3, 3000003L);
				partItem.setPartRelationSelectId(lastDoubleLipMaterialId);
				List<ThemeMakeupMaterial> lipColorMaterialList = MakeupMaterialCache.getInstance().getMaterials(3);
				partItem.setRelationItem(lipColorMaterialList);
				if (applyType == SchemeApplyType.SELECT_PART_MAKEUP
						&& lastDoubleLipMaterialId != 3000003L
						&& !ListUtils.isEmpty(lipColorMaterialList)) {
					// 关联选中项素材未下载完成时，恢复为默认选中项
					for (ThemeMakeupMaterial entry : lipColorMaterialList) {
						if (lastDoubleLipMaterialId == entry.getMaterialId()
								&& DownloadStateHelper.getState(entry) != DownloadState.FINISH) {
							MakeupDataManager.getInstance().setMaterialId(3, 3000003L);
							partItem.setPartRelationSelectId(3000003L);
							break;
						}
					}
				}
			}
			// Parts 3, 4, 10 and 11 are paired with 601, 401, 1001 and 1101, and each takes its
			// related id and list from its paired part.
			if (partItem.getPartId() == 3) {
				long lastLipMaterialId = MakeupDataManager.getInstance()
						.getMaterialId(601);
				partItem.setPartRelationSelectId(lastLipMaterialId);
				partItem.setRelationItem(MakeupMaterialCache.getInstance().getMaterials(601));
			}
			if (4 == partItem.getPartId()) {
				long lastBlusherMaterialId = MakeupDataManager.getInstance()
						.getMaterialId(401);
				partItem.setPartRelationSelectId(lastBlusherMaterialId);
				partItem.setRelationItem(MakeupMaterialCache.getInstance().getMaterials(401));
			}
			if (10 == partItem.getPartId()) {
				long lastEyelashMaterialId = MakeupDataManager.getInstance()
						.getMaterialId(1001);
				partItem.setPartRelationSelectId(lastEyelashMaterialId);
				partItem.setRelationItem(MakeupMaterialCache.getInstance().getMaterials(1001));
			}
			if (11 == partItem.getPartId()) {
				long lastEyeshadowMaterialId = MakeupDataManager.getInstance()
						.getMaterialId(1101);
				partItem.setPartRelationSelectId(lastEyeshadowMaterialId);
				partItem.setRelationItem(MakeupMaterialCache.getInstance().getMaterials(1101));
			}
			//1.3.设置当前部位选中项
			if (materialList != null) {
				// The selection is set here only when the list has more than one entry. With a
				// null list or at most one entry, nothing is set.
				if (materialList.size() > 1) {
					switch (applyType) {
						case NONE:
							partItem.setPartSelectItemId(MakeupDataManager.getInstance().getMaterialId(partItem.getPartId()));
							partItem.setIsMakeup(false);
							break;
						case SELECT_PART:
							// SELECT_PART clears the selection to -1 regardless of what is stored.
							partItem.setPartSelectItemId(-1L);
							partItem.setIsMakeup(false);
							break;
						case SELECT_PART_MAKEUP:
							boolean isSelectFind = false;
							// The first entry whose id equals applyType.makeupId is selected and
							// kept for the version check. On a miss, the selection is left unset.
							for (ThemeMakeupMaterial materialItem : materialList) {
								if (materialItem.getMaterialId() == applyType.makeupId) {
									partItem.setPartSelectItemId(applyType.makeupId);
									partItem.setIsMakeup(true);
									matchedMaterial = materialItem;  //获取选中素材项,用来判断版本号
									isSelectFind = true;
									break;
								}
							}
							if (!isSelectFind) {  //如未能找到指定的素材Id,则上报错误
								MaterialErrorReporter.report(MaterialErrorType.MATERIAL_ID_ERROR, "", "", "", "");
							}
							break;
						default:
							break;
					}
				}
			}
			//1.5.获取当前部位选中项的强度信息
			if (partItem.getPartSelectItemId() != -1) {
				if (partItem.getPartId() == 601
						|| partItem.getPartId() == 3) {
					long lastLipMaterialId = MakeupDataManager.getInstance()
							.getMaterialId(601);
					partItem.setAlpha(MakeupDataManager.getInstance().getAlpha(lastLipMaterialId));
				} else if (partItem.getPartId() == 12) {
					partItem.setAlpha(MakeupDataManager.getInstance().getHairIntensity(partItem.getPartSelectItemId()));
				} else {
					partItem.setAlpha(MakeupDataManager.getInstance().getAlpha(partItem.getPartSelectItemId()));
				}
			}
			return materialList;
		}

		/**
		 * 数据加载后显示
		 */
		protected void applyLoadedItems(List<ThemeMakeupMaterial> result) {
			// Runs on the main thread, and the list is attached to partItem even when it is null.
			partItem.setPartItem(result);
			// matchedMaterial is set only in the SELECT_PART_MAKEUP branch, so the version check
			// applies only there.
			if (matchedMaterial != null && !VersionUtils.isVersionSupported(matchedMaterial.getMaxVersion(), matchedMaterial.getMinVersion())) {  //如判断到选中素材版本不适配
				// 获取当前View层
				BeautySeniorContract.View mvpView = getView();
				// With no view attached, nothing is shown and the loaded selection is discarded
				// with the task.
				if (mvpView != null) {

					mvpView.showUpdateTip();

					partItem.setPartSelectItemId(-1L);
					partItem.setIsMakeup(false);
					mvpView.onPartItemChanged(partItem);  //初始化部位列表及选中项
				}
			} else {
				//4.若当前部位及选中项无问题，则按走正常流程，通知页面更新当前部位及选中项
				// 获取当前View层
				BeautySeniorContract.View mvpView = getView();
				if (mvpView != null) {
					mvpView.onPartItemChanged(partItem);  //初始化部位列表及选中项
				}
			}
		}

		@Override
		protected List<ThemeMakeupMaterial> doInBackground(Void... params) {
			return loadPartItems(params);
		}

		@Override
		protected void onPostExecute(List<ThemeMakeupMaterial> result) {
			applyLoadedItems(result);
		}
	}

	/**
	 * 每次单选部位,部位选中项保存
	 */
	public void saveMaterialSelection(@NonNull ThemeMakeupMaterial materialEntity, int partId) {
		// Same effect as saveSelectedMakeup, with the id taken from the material.
		MakeupDataManager.getInstance().setMaterialId(partId, materialEntity.getMaterialId());
	}
}

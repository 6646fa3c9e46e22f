/*
 * Runs the bottom panel of the selfie camera where the user picks a makeup material for each face
 * part, and keeps the combined choice in one SelectedMaterials object that it hands to a
 * PartMaterialPanelListener. The embedded SelfiePartMaterialFragment reports part, material and
 * saved-set choices through a MaterialCallback. Each callback updates makeupState, the
 * RealTimeState recorder, the alpha slider, the secondary recycler for additional parts and the
 * collect/delete button, then usually calls onMakeupStateChanged. The collect button opens either
 * a naming dialog that builds and stores a custom set, or a delete dialog that removes the
 * selected set on a background thread. initViews must run before any method that touches views or
 * the fragment, because those fields are only assigned there.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.IconFontView;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConfigQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadTask;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.EmptyModel;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.ConcreteSelection;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.CustomConcreteFactory;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.SelfieAnalytics;
import com.fendavik.makeover.makeupselfie.camera.data.AlphaStats;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.camera.data.CurrentMakeup;
import com.fendavik.makeover.makeupselfie.camera.data.RatioViewAdjuster;
import com.fendavik.makeover.makeupselfie.camera.material.MaterialCallback;
import com.fendavik.makeover.makeupselfie.camera.material.MaterialPanel;
import com.fendavik.makeover.makeupselfie.camera.material.MakeupMaterialManager;
import com.fendavik.makeover.makeupselfie.camera.material.SelfiePartMaterialFragment;
import com.fendavik.makeover.makeupselfie.camera.material.model.MaterialWrapper;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfieAdditionalPart;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;
import com.fendavik.makeover.makeupselfie.camera.material.widget.MaterialNameEditText;
import com.fendavik.makeover.makeupselfie.camera.realtime.RealTimeState;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.ResourceHelper;
import com.renvozo.library.util.e.NetworkHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PartMaterialPanel {
	/**
	 * Log tag passed to Debug.c in this class.
	 */
	private static final String TAG = "Debug_" + PartMaterialPanel.class.getSimpleName();

	/**
	 * Held only here and set to null in onDestroy; views and dialogs use the fragment's activity
	 * instead.
	 */
	private Activity activity;
	private PartMaterialPanelListener listener;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	private ViewGroup panel;
	private ViewGroup maskLayout;

	private TextView collectText;
	private IconFontView collectIcon;

	private SeekBar alphaSeekBar;
	private TextView alphaText;

	private RecyclerView materialRecycler;
	private MaterialPanel additionalAdapter;
	private SelfiePartMaterialFragment materialFragment;

	/** 最后选中的底板 */
	private SelfiePart selectedPart;
	/**
	 * The custom set currently applied, or null. Its null state is mirrored into collectText's
	 * selected flag, and the collect click reads that flag to choose between delete and save.
	 */
	private CustomMakeupConcrete selectedConcrete;
	/** 底板的选中状态 */
	private SelectedMaterials makeupState = new SelectedMaterials();
	/**
	 * Receives each material, additional part, mouth type, alpha and set change made through this
	 * panel; it is exposed through getHistoryRecorder.
	 */
	private RealTimeState historyRecorder = new RealTimeState();
	/** 遮罩高度和透明度滑竿颜色的调整工具 */
	private RatioViewAdjuster layoutHelper = new RatioViewAdjuster();

	/** 名称输入弹框 */
	private CommonAlertDialog saveDialog;
	/** 删除弹框 */
	private CommonAlertDialog deleteDialog;

	/**
	 * Only loads the two slide animations; all views and the fragment are bound later in
	 * initViews.
	 */
	PartMaterialPanel(@NonNull Activity activity, @NonNull PartMaterialPanelListener listener) {
		this.activity = activity;
		this.listener = listener;

		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
	}

	/**
	 * Also toggles collectText's selected flag, so it needs initViews to have run first.
	 */
	void setSelectedConcrete(CustomMakeupConcrete concrete) {
		selectedConcrete = concrete;
		collectText.setSelected(selectedConcrete != null);
	}

	/**
	 * 应用套装.
	 *
	 * @param concrete          要应用的套装
	 * @param apply2DefaultPart true时通知监听者
	 */
	private void applyConcrete(CustomMakeupConcrete concrete, boolean apply2DefaultPart) {
		applyConcreteConfigs(concrete);
		updateAlphaState();
		setSelectedConcrete(concrete);
		updateCollectButton(false);
		setCollectVisible(true);
		makeupState.applyConcrete(concrete, !apply2DefaultPart);
		historyRecorder.recordConcrete(concrete);
		if(apply2DefaultPart) {
			listener.onMakeupStateChanged(makeupState);
		}
	}

	/**
	 * Marks the material in the fragment at its position. If that position belongs to an
	 * additional part, that part's wrapper is also set: the mouth-type part takes a wrapper built
	 * from the config's mouth type, and every other additional part takes one built from the
	 * material itself.
	 */
	private void updatePartMaterialSelectedState(ThemeMakeupConcreteConfig concreteConfig,
	                                             ThemeMakeupMaterial material,
	                                             PartPosition partPosition) {
		//设置底板选中
		materialFragment.setMaterialForPosition(partPosition, material);
		SelfieAdditionalPart additionalPart = SelfieAdditionalPart.getByPartPosition(partPosition);
		if(additionalPart != null) {
			MaterialWrapper wrapper;
			if(additionalPart == SelfieAdditionalPart.MOUTH_TYPE) {
				MouthType mouthType = MouthType.get(concreteConfig.getMouthType());
				wrapper = MaterialWrapper.forMouthType(mouthType);
				Debug.c(TAG, "updatePartMaterialSelectedState()..." + additionalPart + " select " + mouthType);
			} else {
				wrapper = MaterialWrapper.forMaterial(material);
				Debug.c(TAG, "updatePartMaterialSelectedState()..." + additionalPart + " select material=" + material.getMaterialId() );
			}
			additionalPart.setSelectedMaterialWrapper(wrapper);
		}
	}

	private void applyAdditionalPart(SelfieAdditionalPart additionalPart) {
		// A single additional-part change means the current state no longer equals a saved set, so
		// the set selection is cleared and the button returns to collect mode.
		resetMaterialSelection();
		updateCollectButton(true);
		setCollectVisible(true);
		if(additionalPart == SelfieAdditionalPart.MOUTH_TYPE) {
			MouthType mouthType = additionalPart.getSelectedMaterialWrapper().getMouthType();
			makeupState.setMouthType(mouthType);
			historyRecorder.recordMouthType(mouthType);
		} else {
			makeupState.putMaterial(additionalPart.getPartPosition(), additionalPart.getSelectedMaterialWrapper().getMaterial());
			historyRecorder.recordAdditionalMaterial(additionalPart, additionalPart.getSelectedMaterialWrapper().getMaterial());
		}
		listener.onMakeupStateChanged(makeupState);
	}

	/** 应用部位(底板) */
	private void applyPartMaterial(final SelfiePart part, final ThemeMakeupMaterial material, boolean apply2DefaultPart) {
		resetMaterialSelection();
		if(!apply2DefaultPart) {
			updateAlphaState();
		}

		makeupState.putMaterial(part.getPartPosition(), material);
		if(part.containsAdditionalPart()) {
			SelfieAdditionalPart additionalPart = part.getAdditionalPart();
			// An empty main material also empties the linked additional part, both in the part
			// itself and in makeupState.
			if(MakeupMaterialManager.isEmptyMaterial(material)) {
				additionalPart.setSelectedMaterialWrapper(null);
				makeupState.putMaterial(additionalPart.getPartPosition(), material);
			} else if(additionalPart.getSelectedMaterialWrapper() == null) {
				ThemeMakeupMaterial newMaterial = null;
				if (additionalPart != SelfieAdditionalPart.MOUTH_TYPE) {
					// Wrappers are walked in order, and the walk stops at the first one that is
					// the empty additional entry (choosing nothing) or at the first one already
					// downloaded. For example, with [A downloading, B finished, C], B is chosen;
					// with [empty, B], nothing is chosen.
					for (MaterialWrapper wrapper : additionalPart.getAdditionalMaterialWrappers()) {
						if(MakeupMaterialManager.getInstance().isEmptyAdditionalSelected(wrapper)) {
							break;
						} else if(DownloadStateHelper.getState(wrapper.getMaterial()) == DownloadState.FINISH) {
							newMaterial = wrapper.getMaterial();
							additionalPart.setSelectedMaterialWrapper(wrapper);
							Debug.c(TAG, "selectMaterialToMakeup()..." + part + " auto select "
									+ additionalPart + " material=" + newMaterial.getMaterialId());
							break;
						}
					}
					if(newMaterial != null) {
						makeupState.putMaterial(additionalPart.getPartPosition(), newMaterial);
					}
				} else {
					// The mouth-type part always takes the first wrapper, so its wrapper list is
					// expected to be non-empty.
					final MaterialWrapper wrapper = additionalPart.getAdditionalMaterialWrappers().get(0);
					additionalPart.setSelectedMaterialWrapper(wrapper);
					makeupState.setMouthType(wrapper.getMouthType());
					Debug.c(TAG, "selectMaterialToMakeup()..." + part + " auto select "
							+ additionalPart + " mouthType=" + wrapper.getMouthType());
				}
			}
		}
		if(!apply2DefaultPart) {
			listener.onMakeupStateChanged(makeupState);
		}
	}

	/** 保存新的套装并应用 */
	private void saveCustomConcrete(String concreteName) {
		// The set is built from the live makeupState; a null result from the factory ends the save
		// silently, with no toast.
		SelectedMaterials materials = getMakeupState();
		CustomMakeupConcrete concrete = new CustomConcreteFactory(materials).createConcrete(concreteName);
		if(concrete == null) {
			return;
		}
		materialFragment.setCustomConcrete(concrete);
		// The limit check runs after the set was added to the fragment, so the toast says the
		// limit is now reached instead of the plain success message.
		ToastUtils.show(materialFragment.hasTwentyOneConcrete()
				? R.string.selfie_makeup_collect_reach_limit_tip
				: R.string.selfie_custom_concrete_success_tip);
		// Passing false applies the saved set without sending a state change to the listener.
		applyConcrete(concrete, false);
	}

	/**
	 * The alpha value is only applied when the controls are shown; callers that hide them pass 0,
	 * which is ignored.
	 */
	private void setAlphaControls(boolean shown, int alpha) {
		int visibility = shown ? View.VISIBLE : View.GONE;
		alphaText.setVisibility(visibility);
		alphaSeekBar.setVisibility(visibility);
		if(shown) {
			alphaSeekBar.setProgress(alpha);
		}
	}

	private void updateAlphaColors(CamProperty.PreviewRatio previewRatio) {
		RatioViewAdjuster.RatioParam ratioParam = layoutHelper.getRatioParam(previewRatio);
		// An invisible ratio parameter selects the black slider drawables and black text;
		// otherwise the white variants are used.
		if(!ratioParam.isVisible()) {
			alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_black_bg));
			alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_black_sel));
			alphaText.setTextColor(Color.BLACK);
		} else {
			alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_bg));
			alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_sel));
			alphaText.setTextColor(Color.WHITE);
		}
	}

	/** 应用自定义套装配置 */
	private void applyConcreteConfigs(CustomMakeupConcrete concrete) {
		// All parts are cleared first so that parts missing from the set's config list end up
		// unselected.
		materialFragment.resetAllParts(false);
		for (ThemeMakeupConcreteConfig config : concrete.getConfigList()) {
			ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
			// Each config's material maps to a part position through its native position value.
			PartPosition partPosition = PartPosition.getByNativeValue(material.getNativePosition());
			updatePartMaterialSelectedState(config, material, partPosition);
		}
	}

	private void clearPartMaterials(List<PartPosition> partPositions) {
		updateAlphaState();
		resetMaterialSelection();
		updateCollectButton(true);
		setCollectVisible(true);
		for (PartPosition position : partPositions) {
			// Every listed position gets the same shared empty selection, and the listener is
			// notified once after the loop.
			makeupState.putMaterial(position, MakeupMaterialManager.getInstance().getEmptyMaterialSelection());
		}
		listener.onMakeupStateChanged(makeupState);
	}

	private void updateMaskHeight(CamProperty.PreviewRatio previewRatio) {
		RatioViewAdjuster.RatioParam ratioParam = layoutHelper.getRatioParam(previewRatio);
		ViewGroup.LayoutParams lp = maskLayout.getLayoutParams();
		// The layout params are set again only when the height differs, which avoids a needless
		// layout pass.
		if(lp.height != ratioParam.getTop()) {
			lp.height = ratioParam.getTop();
			maskLayout.setLayoutParams(lp);
		}
	}

	/**
	 * true shows the collect text and icon, false shows the delete ones. This changes only the
	 * label; the click behaviour follows collectText's selected flag.
	 */
	private void updateCollectButton(boolean collect) {
		if(collect) {
			collectText.setText(ResourceHelper.getString(R.string.selfie_makeup_collect_material));
			collectIcon.setText(ResourceHelper.getString(R.string.icon_selfie_part_material_collect));
		} else {
			collectText.setText(ResourceHelper.getString(R.string.selfie_makeup_delete_material));
			collectIcon.setText(ResourceHelper.getString(R.string.icon_selfie_part_material_delete));
		}
	}

	/**
	 * 用于控制收藏按钮的显示与否.
	 * @param show true表示显示, false表示隐藏
	 */
	private void setCollectVisible(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		collectText.setVisibility(visibility);
		collectIcon.setVisibility(visibility);
	}

	/** 显示删除的弹框 */
	private void showDeleteDialog() {
		FragmentActivity fragmentActivity = materialFragment.getActivity();
		// No dialog is shown when the fragment is not attached to an activity.
		if(fragmentActivity == null) {
			return;
		}
		if(deleteDialog == null) {
			// The set is captured when the dialog is built; because the collect click sets
			// deleteDialog to null before each call, every dialog captures the set that is current
			// at that moment.
			final CustomMakeupConcrete selected = selectedConcrete;
			deleteDialog = new CommonAlertDialog.Builder(fragmentActivity)
					.setCancelable(false)
					.setMessage(R.string.selfie_makeup_delete_dialog_message)
					.setPositiveButton(R.string.selfie_makeup_delete_dialog_positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The UI is reset at once on the click thread; the repository and
							// config deletion then run through ThreadUtils, after which an
							// EmptyModel event is posted.
							setSelectedConcrete(null);
							updateCollectButton(true);
							setCollectVisible(true);
							materialFragment.resetCustomConcrete();
							ThreadUtils.execute(new Runnable() {
								@Override
								public void run() {
									CustomMakeupRepository.delete2(selected);
									ThemeMakeupConfigQuery.deleteConfigs(selected.getConcreteId());
									EventBus.getDefault().post(new EmptyModel());
								}
							});
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.create();
		}
		deleteDialog.show();
	}

	/** 显示保存套装的弹框 */
	private void showSaveDialog() {
		// Built lazily, but the collect click sets saveDialog to null first, so the hint below is
		// recomputed each time.
		if(saveDialog == null) {
			FragmentActivity fragmentActivity = materialFragment.getActivity();
			View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.selfie_custom_concrete_name_dialog_input, null);
			final MaterialNameEditText nameEditText = (MaterialNameEditText) view.findViewById(R.id.name_et);
			// The generated next number is shown as the hint, not as the field's text.
			nameEditText.setHint(generateConcreteName());
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String concreteName = nameEditText.getNameText();
					// An empty name or one already found by CustomMakeupRepository only shows a
					// toast; the dialog is dismissed here only when the name is accepted.
					if(TextUtils.isEmpty(concreteName)) {
						ToastUtils.show(R.string.selfie_custom_concrete_name_dialog_title);
					} else if(CustomMakeupRepository.findByKey(concreteName) != null) {
						ToastUtils.show(ResourceHelper.getString(R.string.selfie_makeup_collect_exist));
					} else {
						dialog.dismiss();
						SelfieAnalytics.logNamePopup(true);
						saveCustomConcrete(concreteName);
					}
				}
			};
			saveDialog = new CommonAlertDialog
					.Builder(fragmentActivity)
					.setCancelable(false)
					.setTitle(R.string.selfie_makeup_save_title)
					.setContentView(nameEditText)
					.setPositiveButton(R.string.selfie_makeup_save_dialog_positive, positiveListener, false)
					.setNegativeButton(R.string.cancel, null)
					.create();
			// Cancelling is logged as a declined name popup, which matches the true logged on
			// accept.
			saveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					SelfieAnalytics.logNamePopup(false);
				}
			});
		}
		saveDialog.show();
	}

	/** 为新的自定义套装生成默认的名称 */
	private String generateConcreteName() {
		// Builds the next numeric default name. An empty or missing list gives "01".
		List<CustomMakeupConcrete> allConcreteList = ConcreteSelection.getInstance().getConcretesWithNone();
		if(ListUtils.isEmpty(allConcreteList)) {
			return "01";
		}

		//从小到大排序
		int[] concreteNames = new int[allConcreteList.size()];
		int index = 0;
		for (CustomMakeupConcrete concrete : allConcreteList) {
			// Names that are not numbers count as 0, so they never raise the maximum.
			int value = ParseUtils.parseInt(concrete.getName(), 0);
			concreteNames[index] = value;
			index++;
		}
		int size = concreteNames.length;
		// A bubble sort in ascending order leaves the largest value last. For example, names "01",
		// "07" and "Summer" give [1, 7, 0], which sorts to [0, 1, 7], so the next name is 8.
		for (int i = 0; i < size - 1; i++) {
			for (int j = 0; j < size - i - 1; j++) {
				if(concreteNames[j] > concreteNames[j + 1]) {
					int tmp = concreteNames[j + 1];
					concreteNames[j + 1] = concreteNames[j];
					concreteNames[j] = tmp;
				}
			}
		}

		//取最大的值+1
		int maxName = concreteNames[size - 1] + 1;
		concreteNames[size - 1] = maxName;
		return maxName < 10 ? "0" + maxName : String.valueOf(maxName);
	}

	private SeekBar.OnSeekBarChangeListener createAlphaChangeListener() {
		return new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label follows every progress change, including setProgress calls made by
				// setAlphaControls.
				alphaText.setText("" + progress);
				if(fromUser) {
					// selectedPart is non-null here, because the slider is only shown when
					// updateAlphaState finds a selected part.
					PartPosition partPosition = selectedPart.getPartPosition();
					// Re-applies the current material with apply2DefaultPart set to true, so the
					// saved-set selection is cleared without a state callback; the alpha itself
					// reaches the listener through onAlphaChanged.
					applyPartMaterial(selectedPart, selectedPart.getSelectedMaterial(), true);
					updateCollectButton(true);
					setCollectVisible(true);
					historyRecorder.recordAlpha(partPosition, progress);
					// The history records the original position, while the listener receives
					// BLUSHER in place of BLUSHER_COLOR.
					if(partPosition == PartPosition.BLUSHER_COLOR) {
						partPosition = PartPosition.BLUSHER;
					}
					listener.onAlphaChanged(partPosition, progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				CurrentMakeup.getInstance().clear();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				ThemeMakeupMaterial material = selectedPart.getSelectedMaterial();
				// The final progress is stored on the material and persisted through
				// ThemeMakeupMaterialQuery, then logged for stats.
				material.setUserRealTimeAlpha(seekBar.getProgress());
				ThemeMakeupMaterialQuery.updateMaterial(material);
				BeautyStats.alphaAdjust.record(null, selectedPart.getPartPosition(), selectedPart.getSelectedMaterial());
			}
		};
	}

	private MaterialCallback createMaterialPanelListener() {
		return new MaterialCallback() {
			@Override
			public void onReset() {
				listener.onPanelClosed();
			}

			@Override
			public void onPartSelected(SelfiePart part) {
				selectedPart = part;
				hideAdditionalRecycler();
				updateAlphaState();
			}

			@Override
			public void onConcreteApplied(@NonNull SelfiePart part, @NonNull CustomMakeupConcrete concrete) {
				selectedPart = part;
				applyConcrete(concrete, true);
			}

			@Override
			public void onMaterialApplied(@NonNull SelfiePart part, @NonNull ThemeMakeupMaterial material) {
				selectedPart = part;

				//点击打点
				BeautyStats.materialClick.record(part, String.valueOf(material.getMaterialId()));

				// Only positive ids count as real materials for alpha stats; other ids are logged
				// as an empty-material pick.
				if (material.getMaterialId() > 0) {
					AlphaStats.getInstance().record(part);
				} else {
					BeautyStats.emptyMaterial.record();
				}

				hideAdditionalRecycler();
				applyPartMaterial(part, material, false);
				historyRecorder.recordMaterial(part, material);
				// The collect button is hidden only when an empty material was picked and no part
				// holds a material any longer.
				if(MakeupMaterialManager.getInstance().isEmptyMaterial(material) && !hasMakeupState()) {
					updateCollectButton(true);
					setCollectVisible(false);
				} else {
					updateCollectButton(true);
					setCollectVisible(true);
				}
			}

			@Override
			public void onPositionsChanged(List<PartPosition> partPositions) {
				clearPartMaterials(partPositions);
			}

			@Override
			public void onHide() {
				listener.onPanelOpened();
			}

			@Override
			public void onMaterialRemoved(SelfiePart part, ThemeMakeupMaterial material) {
				// For a part with an additional part and a non-empty material, this toggles the
				// additional recycler. Showing the recycler hides the alpha controls and binds the
				// adapter to that additional part; hiding it restores the alpha UI.
				if(part.containsAdditionalPart() && !MakeupMaterialManager.isEmptyMaterial(material)) {
					if(materialRecycler.getVisibility() == View.GONE) {
						setAlphaControls(false, 0);
						materialRecycler.setVisibility(View.VISIBLE);
						SelfieAdditionalPart additionalPart = part.getAdditionalPart();
						additionalAdapter.setPart(additionalPart);
					} else {
						hideAdditionalRecycler();
						updateAlphaState();
					}
				}
			}

			@Override
			public void onShow() {
				// On show, the set selection is cleared and the button is put in collect mode.
				setSelectedConcrete(null);
				updateCollectButton(true);
				setCollectVisible(true);
			}

			@Override
			public void onRelease() {
				// Clears the makeup, which does nothing when no material is set, and then always
				// clears CurrentMakeup.
				clearAllMakeup();
				CurrentMakeup.getInstance().clear();
			}
		};
	}

	private BaseRecyclerAdapter.OnItemClickListener createAdditionalMaterialListener() {
		return new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Clicks that come within 300 ms of the previous one are ignored.
				if(BaseFragment.isFastClick(300)) {
					return;
				}

				MaterialWrapper wrapper = additionalAdapter.getMaterial(position);
				if(wrapper == null) {
					return;
				}
				ThemeMakeupMaterial material = wrapper.getMaterial();
				// Wrappers without a material skip the download check. DOWNLOADING ignores the
				// click; INIT shows a toast when offline, or else starts the download, records the
				// material in CurrentMakeup and returns without applying it. Any other state goes
				// on to apply.
				if(material != null) {
					DownloadState state = DownloadStateHelper.getState(material);
					switch (state) {
						case DOWNLOADING:
							//下载中直接退出
							return;
						case INIT:
							if(!NetworkHelper.isConnected(BaseApplication.getApplication())) {
								ToastUtils.show(R.string.net_error_content);
								return ;
							}
							new MaterialDownloadTask(material).start();
							CurrentMakeup.getInstance().setMaterial(wrapper.getMaterial());
							return;
						default:
							break;
					}
				}

				// Clicking the wrapper that is already selected changes nothing.
				if(wrapper.equals(additionalAdapter.getSelectedMaterial())) {
					return;
				}
				CurrentMakeup.getInstance().clear();
				SelfieAdditionalPart additionalPart = selectedPart.getAdditionalPart();
				additionalPart.setSelectedMaterialWrapper(wrapper);
				additionalAdapter.setSelectedMaterial(wrapper);
				applyAdditionalPart(additionalPart);
			}
		};
	}

	private MaterialPanel.OnMaterialSelectListener createAdditionalWrapperListener() {
		// Uses the same apply path as an item click, but has no debounce and no download check.
		return new MaterialPanel.OnMaterialSelectListener() {
			@Override
			public void onMaterialSelected(MaterialWrapper selectedWrapper) {
				if(selectedWrapper == null) {
					return;
				}
				if(selectedWrapper.equals(additionalAdapter.getSelectedMaterial())) {
					return;
				}
				SelfieAdditionalPart additionalPart = selectedPart.getAdditionalPart();
				additionalPart.setSelectedMaterialWrapper(selectedWrapper);
				additionalAdapter.setSelectedMaterial(selectedWrapper);
				applyAdditionalPart(additionalPart);
			}
		};
	}

	/** 刷新透明度控制UI */
	private void updateAlphaState() {
		// The slider is shown only for a selected part that supports alpha and holds a non-empty,
		// usable material. Showing it hides the additional recycler, so the two never appear
		// together.
		boolean isSelectedAdditionalMaterial = selectedPart != null && selectedPart.supportAlpha()
				&& !MakeupMaterialManager.isEmptyMaterial(selectedPart.getSelectedMaterial())
				&& selectedPart.containsUsableSelectedMaterial();
		if(!isSelectedAdditionalMaterial) {
            setAlphaControls(false, 0);
        } else {
            int alpha = selectedPart.getSelectedMaterial().getAlphaForRealTimeMakeup();
            setAlphaControls(true, alpha);
            hideAdditionalRecycler();
        }
	}

	private void hideAdditionalRecycler() {
		materialRecycler.setVisibility(View.GONE);
	}

	void dismissMaterialFragment() {
		// Does nothing before initViews has created or found the fragment.
		if(materialFragment != null) {
			materialFragment.useOrDownloadDefaultMaterial2();
		}
	}

	void updateLayout(int statusBarHeight, CamProperty.PreviewRatio previewRatio) {
		// The three dimensions feed determineRatioParam2, and the colors and mask height are then
		// read from the parameters it produced for the given ratio.
		int panelHeight = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.selfie_camera_bottom_panel_height);
		int sbHeight = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_height);
		int sbBottom = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_bottom);
		layoutHelper.determineRatioParam2(statusBarHeight, panelHeight, sbHeight, sbBottom);

		updateAlphaColors(previewRatio);
		updateMaskHeight(previewRatio);
	}

	void initViews(View rootView, FragmentManager fragmentManager, ThemeMakeupExtra makeupExtra) {
		// Inflates the stub once; the panel and mask views exist only after that.
		ViewStub panelStub = (ViewStub) rootView.findViewById(R.id.camera_part_material_panel_vs);
		panelStub.setVisibility(View.VISIBLE);
		panel = (ViewGroup) rootView.findViewById(R.id.part_material_panel_rl);
		maskLayout = (ViewGroup) rootView.findViewById(R.id.part_material_mask_ll);

		TextView cleanButton = (TextView) rootView.findViewById(R.id.part_clean_makeup_tv);
		cleanButton.setOnClickListener(cleanClickListener);

		collectText = (TextView) rootView.findViewById(R.id.part_collect_makeup_tv);
		collectText.setOnClickListener(collectClickListener);
		collectIcon = (IconFontView) rootView.findViewById(R.id.part_collect_makeup_ifv);
		collectIcon.setOnClickListener(collectClickListener);

		alphaSeekBar = (SeekBar) rootView.findViewById(R.id.part_material_alpha_sb);
		alphaSeekBar.setOnSeekBarChangeListener(createAlphaChangeListener());
		alphaText = (TextView) rootView.findViewById(R.id.part_material_alpha_tv);

		String fragmentName = SelfiePartMaterialFragment.class.getName();
		// After a recreation the fragment is found again by its class-name tag; otherwise a new
		// one is added with commitAllowingStateLoss. The callback is set in both cases, because
		// this panel's earlier callbacks belong to an older instance.
		materialFragment = (SelfiePartMaterialFragment) fragmentManager.findFragmentByTag(fragmentName);
		if(materialFragment == null) {
			materialFragment = SelfiePartMaterialFragment.newInstance(makeupExtra);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.part_material_frag_fl, materialFragment, fragmentName);
			transaction.commitAllowingStateLoss();
		}
		materialFragment.setListener(createMaterialPanelListener());

		materialRecycler = (RecyclerView) rootView.findViewById(R.id.additional_material_rv);
		additionalAdapter = new MaterialPanel(materialRecycler);
		additionalAdapter.setItemClickListener(createAdditionalMaterialListener());
		additionalAdapter.setMaterialSelectListener(createAdditionalWrapperListener());

		// 初始化默认状态
		updateAlphaState();
	}

	void applyPreviewRatio(CamProperty.PreviewRatio previewRatio) {
		// Full screen uses the black50 mask; every other ratio uses the gray color.
		switch (previewRatio) {
			case FULL_SCREEN:
				maskLayout.setBackgroundResource(R.color.black50);
				break;
			default:
				maskLayout.setBackgroundResource(R.color.color_8c8c8c);
		}
		updateAlphaColors(previewRatio);
		updateMaskHeight(previewRatio);
	}

	void updateExtra(ThemeMakeupExtra makeupExtra) {
		if(materialFragment != null) {
			materialFragment.applyExtra(makeupExtra);
		}
	}

	/** 将列表中素材所在的部位重置为空底板 */
	void applyMaterials(List<ThemeMakeupMaterial> materials) {
	    ThemeMakeupMaterial defaultMaterial = MakeupMaterialManager.getInstance().getEmptyMaterialSelection();
		for (ThemeMakeupMaterial material : materials) {
			PartPosition partPosition = PartPosition.getByNativeValue(material.getNativePosition());
			SelfiePart selfiePart = SelfiePart.getByPartPosition(partPosition);
			SelfieAdditionalPart additionalPart;
			if (selfiePart == null) {
				additionalPart = SelfieAdditionalPart.getByPartPosition(partPosition);
				if (additionalPart != null) {
					selfiePart = SelfiePart.getByAdditionPart(additionalPart);
				}
			} else {
				additionalPart = selfiePart.getAdditionalPart();
			}

			if (selfiePart != null) {
				materialFragment.resetPart(selfiePart);
                // The main part and its additional part both receive the same empty selection.
                makeupState.putMaterial(selfiePart.getPartPosition(), defaultMaterial);
				if (additionalPart != null) {
					SelfieAdditionalPart oldAdditionalPart = additionalPart;
					oldAdditionalPart.setSelectedMaterialWrapper(null);
                    makeupState.putMaterial(oldAdditionalPart.getPartPosition(), defaultMaterial);
					SelfiePart oldSelectedPart = selectedPart;
					// The adapter selection is cleared only when the currently selected part owns
					// this additional part, because that is the list on screen.
					if (oldSelectedPart != null && oldSelectedPart.getAdditionalPart() == oldAdditionalPart) {
						additionalAdapter.setSelectedMaterial((MaterialWrapper) null);
					}
				}
			}
		}
		listener.onMakeupStateChanged(makeupState);
	}

	void showPanel(boolean animated) {
		panel.setVisibility(View.VISIBLE);
		if (animated) {
			panel.startAnimation(slideInAnimation);
		}
	}

	void hidePanel(boolean animated) {
		// Hiding clears CurrentMakeup; showing does not.
		CurrentMakeup.getInstance().clear();
		panel.setVisibility(View.GONE);
		if (animated) {
			panel.startAnimation(slideOutAnimation);
		}
	}

	public boolean isFragmentVisible() {
		if(materialFragment != null) {
			// Returns whether the fragment finished its default makeup, and false before the
			// fragment exists.
			return materialFragment.isDefaultMakeupDone();
		}
		return false;
	}

	void resetMaterialSelection() {
		// Clears the saved-set selection both here and in the fragment.
		setSelectedConcrete(null);
		materialFragment.resetCustomConcrete();
	}

	/** 重置所有部位材质 */
	void clearAllMakeup() {
		// With nothing selected this returns early, so the listener is not notified.
		if(!hasMakeupState()) {
			return;
		}

		// After the reset the collect button is hidden and both the alpha controls and the
		// recycler are closed, because there is nothing to collect or adjust.
		materialFragment.resetAllParts(true);
		setSelectedConcrete(null);
		updateCollectButton(true);
		setCollectVisible(false);
		setAlphaControls(false, 0);
		hideAdditionalRecycler();
		makeupState.reset();
		listener.onMakeupStateChanged(makeupState);
	}

	/**
	 * 刷新面板的状态.
	 * 1.面板为GONE时设置为INVISIBLE
	 * 2.数据为空时重新加载
	 */
	void refreshPanelState() {
		// Needs initViews first, since panel and materialFragment are dereferenced directly.
		if(panel.getVisibility() == View.GONE) {
			panel.setVisibility(View.INVISIBLE);
		}

		if(materialFragment.isDataEmpty()) {
			materialFragment.loadPartMaterials2();
		}
	}

	/** 展示底板选择的面板(带Animation) */
	void showPanelAnimated() {
		showPanel(true);
	}

	/** 隐藏底板选择的面板(带Animation) */
	void hidePanelAnimated() {
		hidePanel(true);
	}

	/** 底板选择的面板是否在显示中 */
	boolean isPanelVisible() {
		return panel.getVisibility() == View.VISIBLE;
	}

	/** 是否已经设置过底板(换句话说面板中为某部位选中过底板) */
	boolean hasMakeupState() {
		// True once makeupState holds any material; the collect click and clearAllMakeup both
		// depend on this.
		return makeupState.hasMaterials();
	}

	/**
	 * Returns the live instance, so changes made by callers show up in later listener calls.
	 */
	@NonNull
	SelectedMaterials getMakeupState() {
		return makeupState;
	}

	RealTimeState getHistoryRecorder() {
		return historyRecorder;
	}

	public void onDestroy() {
		// Releases the adapter and dismisses any open dialog; the other fields are kept.
		activity = null;
		additionalAdapter.release();
		if(saveDialog != null) {
			saveDialog.dismiss();
		}
		if(deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	/**
	 * Implemented by the owner of this panel; every method is called on the thread that delivered
	 * the UI event.
	 */
	public interface PartMaterialPanelListener {
		void onPanelOpened();

		void onPanelClosed();

		/** 选中某部位底板 */
		void onMakeupStateChanged(SelectedMaterials selectedMaterials);

		/** 拖动透明度的滑竿使底板透明度改变时 */
		void onAlphaChanged(PartPosition partPosition, int alpha);
	}

	/** 清空参数面板 */
	private View.OnClickListener cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same 300 ms debounce as the other buttons.
            if(BaseFragment.isFastClick(300)) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.part_clean_makeup_tv) {
                //清空参数
                clearAllMakeup();

                //清空参数后打点
                BeautyStats.cleanMakeup.record();

				CurrentMakeup.getInstance().clear();
            }
        }
    };

	/** 收藏和取消收藏 */
	private View.OnClickListener collectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(BaseFragment.isFastClick(300)) {
				return;
			}

			// A selected collectText means a saved set is applied, so the click offers deletion;
			// otherwise it offers to save the current state.
			if(collectText.isSelected()) {
				//如果选中状态, 点击使其去收藏
				deleteDialog = null;
				showDeleteDialog();
				SelfieAnalytics.logDeleteCollect(false);
			} else {
				// Saving requires at least one material and is refused while the fragment reports
				// its set limit.
				if(!hasMakeupState()) {
					ToastUtils.show(R.string.selfie_custom_concrete_empty_tip);
					return;
				}
				if(materialFragment.hasTwentyOneConcrete()) {
					ToastUtils.show(R.string.selfie_makeup_collect_limit_tip);
					SelfieAnalytics.logCollectLimited();
					return;
				}
				// Setting the field to null forces a new dialog, so the default-name hint reflects
				// the current sets.
				saveDialog = null;
				showSaveDialog();
			}
		}
	};
}

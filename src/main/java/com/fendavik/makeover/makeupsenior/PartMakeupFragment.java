/*
 * Runs a panel for editing makeup one facial part at a time. It holds a recycler of materials for
 * each part, a menu strip that moves a part between its material list and a color, texture or
 * intensity sub-panel, a shared alpha seek bar, and adjust and face buttons. Part switches go to
 * the presenter's applyScheme, and the results come back in onPartItemChanged, which refills the
 * list, slider, buttons and menu. Material taps, color or intensity picks and slider releases each
 * build a resolver or alpha makeup and pass it to the host through onEffectStart, addMakeup and
 * applyMakeup. A part request that arrives before the view or presenter exists is parked in
 * pendingPartId and replayed at the end of onCreateView. One container holds the face-lift, color
 * and intensity child fragments, and they are swapped with hide and show.
 */
package com.fendavik.makeover.makeupsenior;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.dialog.GuidePopup;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.DeviceInfoUtils;
import com.fendavik.makeover.makeupcore.util.DeviceUtil;
import com.fendavik.makeover.makeupcore.util.LayoutHelper;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.seekbar.MTSeekBar;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.PartModeConfig;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadTask;
import com.fendavik.makeover.makeupsenior.util.GuideConfig;
import com.fendavik.makeover.makeupsenior.util.MakeupLog;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupsenior.bean.PartItemBean;
import com.fendavik.makeover.makeupsenior.configuration.PartEntity;
import com.fendavik.makeover.makeupsenior.makeup.PartAlphaMakeup;
import com.fendavik.makeover.makeupsenior.makeup.PartMakeupProcessor;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.widget.PartMakeupMenuLayout;
import com.fendavik.makeover.makeupsenior.widget.PartMakeupRecyclerView;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

public class PartMakeupFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BeautySeniorContract.View {
    /**
     * Set only by enableFaceButton. While it is false, nothing here makes the face button visible
     * or changes its background.
     */
    private boolean faceButtonEnabled;
    private FrameLayout partFragmentContainer;
    /**
     * The child fragment last shown in partFragmentContainer. showPartFragment hides it before
     * showing another, so only one child fragment is visible at a time.
     */
    private BaseFragment currentFragment;
    private FaceLiftFragment faceLiftFragment;
    private ColorFragment colorFragment;
    private IntensityFragment intensityFragment;
    /**
     * Loaded from GuideConfig in onCreateView. showAdjustGuide clears it both here and in
     * GuideConfig the first time it runs, so the adjust guide pops up at most once.
     */
    protected boolean guidePending = false;
    /**
     * Starts true. It is set to false, with pendingPartId, whenever a part is requested before the
     * recycler or presenter exists, and onCreateView then replays selectPartById(pendingPartId).
     */
    private boolean initialPartApplied = true;
    private int pendingPartId;
    /**
     * Titles shown when the blusher menu switches between part 3 and part 601. Both are read in
     * onCreateView.
     */
    private String blusherTypeLabel;
    private String blusherColorLabel;

    /**
     * Wires the three menu callbacks. Each one first asks MakeupDataManager whether the current
     * part has a material (an id other than -1). When there is none, it shows a tip toast and
     * reports it instead of switching modes.
     */
    private void initMenuListeners(View view) {
        menuLayout = view.findViewById(R.id.v3_beauty_senior_part_menu_v);
        menuLayout.setOnMakeupBeanClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int partId = currentPartId();
                // Parts 3 and 601 share one menu slot. Toggling blusher mode moves between them:
                // with the mode on, the scheme for 601 is applied under the color title; with it
                // off, the scheme for 3 is applied under the type title. Part 3 is marked used in
                // both directions.
                if (partId == 3 || partId == 601) {
                    if (MakeupDataManager.getInstance().getMaterialId(currentPartId()) != -1) {
                        menuLayout.toggleBlusherMode();
                        MakeupDataManager.getInstance().setPartUsed(3, true);
                        if (menuLayout.getIsBlusherMode()) {//显示色彩
                            if (activityCallback != null) {
                                activityCallback.showTitle(true, blusherColorLabel, true);
                            }

                            presenter.applyScheme(601, null);
                        } else {
                            MakeupAnalytics.reportBlushType();
                            if (activityCallback != null) {
                                activityCallback.showTitle(true, blusherTypeLabel, true);
                            }
                            presenter.applyScheme(3, null);
                        }
                    } else {
                        ToastUtils.show(R.string.senior_none_blusher_tip);
                        MakeupAnalytics.reportTipsProduct("");
                    }
                } else if (partId == 2) {
                    menuLayout.toggleMouthMode();
                    refreshMenuForPart(partId);
                } else if (PartModeConfig.isColorPart(partId)) {
                    menuLayout.setColorMode(partId);
                    refreshMenuForPart(partId);
                }
            }
        });
        menuLayout.setOnMouthClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The material check reads the current part, but the refresh below always uses
                // part 2 explicitly.
                if (MakeupDataManager.getInstance().getMaterialId(currentPartId()) != -1) {
                    MakeupAnalytics.reportLipTexture();
                    menuLayout.toggleMouthMode();
                    refreshMenuForPart(2);
                } else {
                    ToastUtils.show(R.string.senior_none_mouth_tip);
                    MakeupAnalytics.reportTipsProduct("");
                }
            }
        });
        menuLayout.setOnColorClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int partId = currentPartId();
                // Analytics and tips exist only for parts 4, 10 and 11. Any other color part that
                // has a material still switches mode, and one without a material returns without a
                // toast.
                if (MakeupDataManager.getInstance().getMaterialId(partId) != -1) {
                    if (partId == 4) {
                        MakeupAnalytics.reportEyebrowColor();
                    } else if (partId == 10) {
                        MakeupAnalytics.reportEyelinerColor();
                    } else if (partId == 11) {
                        MakeupAnalytics.reportEyelashColor();
                    }
                    menuLayout.setColorMode(partId);
                    refreshMenuForPart(partId);
                } else {
                    if (partId == 4) {
                        ToastUtils.show(R.string.senior_none_eyebow_tip);
                        MakeupAnalytics.reportTipsProduct("");
                    } else if (partId == 10) {
                        ToastUtils.show(R.string.senior_none_eyeline_tip);
                        MakeupAnalytics.reportTipsProduct("");
                    } else if (partId == 11) {
                        ToastUtils.show(R.string.senior_none_eyelash_tip);
                        MakeupAnalytics.reportTipsProduct("");
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Swaps the visible child fragment inside v3_beauty_part_fragment_fl. The current one is
     * hidden, not removed. A new one is added under its simple class name, which is the tag the
     * show methods below search for so they can reuse it. Asking for the fragment that is already
     * current does nothing. commitAllowingStateLoss lets the swap run after state has been saved.
     */
    private void showPartFragment(BaseFragment partFragment) {
        if (currentFragment == partFragment) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (partFragment.isAdded()) {
            transaction.show(partFragment);
        } else {
            transaction.add(R.id.v3_beauty_part_fragment_fl, partFragment, partFragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        currentFragment = partFragment;
    }

    /**
     * For part 12, both buttons follow whether an item is selected (selectedId > 0), and the face
     * button gets the pressed background. For every other part, this method only shows buttons and
     * never hides them, and the face button gets the selectable background. Example: part 12 with
     * selectedId 0 hides both buttons, while part 4 with the same id leaves them as they were or
     * shows them.
     */
    private void updateFaceButtonForPart(int partId, long selectedId) {
        if (12 == partId) {
            if (selectedId > 0 && adjustButtonVisible) {
                adjustButton.setVisibility(View.VISIBLE);
                if (faceButtonEnabled) {
                    faceButton.setBackgroundResource(R.drawable.v3_beauty_face_press);
                    faceButton.setVisibility(View.VISIBLE);
                }
            } else {
                adjustButton.setVisibility(View.INVISIBLE);
                if (faceButtonEnabled) {
                    faceButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (adjustButtonVisible) {
                adjustButton.setVisibility(View.VISIBLE);
            }

            if (faceButtonEnabled) {
                faceButton.setBackgroundResource(R.drawable.v3_beauty_common_select_face_bg_sel);
                faceButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Contract callback. It opens the same update dialog as partItemListener.onUpdateRequired.
     */
    @Override public void showUpdateTip() {
        AppModuleBridge.showUpdateDialog(getActivity(), getResources().getString(R.string.app_update_msg));
    }

    /**
     * Reads the material selected in the recycler, asking for it with true only when the current
     * part is 3. The bar is shown only when that material has a positive id and its download state
     * is FINISH, and the stored value is not negative. A material at native position 12 uses its
     * hair intensity; every other material uses its alpha. Example: a finished material with
     * stored alpha 60 shows the bar at 60, while a material still downloading hides the bar.
     */
    public void updateAlphaBar(int partId) {
        if (alphaBar == null) {
            return;
        }
        int currentPart = currentPartId();
        // Clears the centered mode that onFaceLiftProgress turns on for two-way face-lift parts.
        alphaBar.setCenterStartProgress(false);
        ThemeMakeupMaterial material = partRecyclerView.getCurrentMaterial(currentPart == 3);
        int progress;
        if (material != null && material.getMaterialId() > 0 && DownloadStateHelper.getState(material) == DownloadState.FINISH) {
            if (material.getNativePosition() == 12) {
                progress = MakeupDataManager.getInstance().getHairIntensity(material.getMaterialId());
            } else {
                progress = MakeupDataManager.getInstance().getAlpha(material.getMaterialId());
            }
        } else {
            progress = -1;
        }
        if (progress >= 0) {
            alphaBar.setVisibility(View.VISIBLE);
            alphaBar.setProgress(progress);
        } else {
            alphaBar.setVisibility(View.GONE);
        }
    }

    /**
     * First maps 601 to 3, then maps 3 to 601 when blusher mode is on, so the id sent depends only
     * on the menu mode. A positive materialId travels on the shared SELECT_PART_MAKEUP constant,
     * which is written just before the call. Without a presenter, only the part id is parked for
     * onCreateView to replay through selectPartById.
     */
    public void applyPartMakeup(int partId, long materialId) {
        if (partId == 601) {
            partId = 3;
        }
        MakeupLog.log(partId + "");
        if (partId == 3 && menuLayout.getIsBlusherMode()) {
            partId = 601;
        }
        if (presenter != null) {
            if (partId == 3 && menuLayout.getIsBlusherMode()) {
                partId = 601;
            }
            if (materialId > 0) {
                BeautySeniorPresenter.SchemeApplyType.SELECT_PART_MAKEUP.makeupId = materialId;
                presenter.applyScheme(partId, BeautySeniorPresenter.SchemeApplyType.SELECT_PART_MAKEUP);
            } else {
                presenter.applyScheme(partId, BeautySeniorPresenter.SchemeApplyType.SELECT_PART);
            }
        } else {
            initialPartApplied = false;
            pendingPartId = partId;
        }
    }

    /**
     * -2 is the face-lift entry. It only resets the face-lift fragment, and only if one exists.
     * Any other part goes to startApplyScheme with refreshMakeup passed through, after the same 3
     * to 601 blusher mapping.
     */
    public void applyPartWithRefresh(int partId, boolean refreshMakeup) {
        if (partId == -2) {
            if (faceLiftFragment != null) {
                faceLiftFragment.reset();
            }
        } else {
            if (partId == 3 && menuLayout.getIsBlusherMode()) {
                partId = 601;
            }
            presenter.startApplyScheme(partId, null, refreshMakeup);
        }
    }

    /**
     * Does nothing until onCreateView has found the recycler.
     */
    public void setCurrentMaterial(ThemeMakeupMaterial material) {
        if (partRecyclerView != null) {
            partRecyclerView.selectMaterial(material);
        }
    }

    /**
     * Presenter result for a part switch. It refills the recycler with the part's items and
     * relation items and selects the chosen item. It then updates the slider, the buttons and the
     * menu in that order, because each of them reads the recycler's new selection.
     */
    @Override public void onPartItemChanged(PartItemBean partItemBean) {
        if (partItemBean == null) {
            return;
        }

        partRecyclerView.setPartItem(partItemBean.getPartId(), partItemBean.getPartItem());
        if (activityCallback != null) {
            activityCallback.onThemeMaterialsLoaded(partItemBean.getPartId(), partItemBean.getPartItem());
        }

        partRecyclerView.setRelationItem(partItemBean.getRelationItem(), partItemBean.getPartRelationSelectId());
        partRecyclerView.selectItem(partItemBean.getPartSelectItemId(), partItemBean.isAutoScroll());
        //update alpha
        updateAlphaBar(partItemBean.getPartSelectItemId() > 0 ? partItemBean.getAlpha() : -1);
        updateFaceButtonForPart(partItemBean.getPartId(), partItemBean.getPartSelectItemId());
        //refresh menu
        refreshMenuForPart(currentPartId());

        // Outcome for the selected material. An unsupported version shows the update dialog and
        // still reapplies the part. An id of -1, or any download state other than INIT or
        // DOWNLOADING, is selected and the method returns. DOWNLOADING returns with nothing done.
        // INIT starts the download and then reapplies the part without refreshing makeup.
        if (partItemBean.getIsMakeup()) {
            ThemeMakeupMaterial material = partRecyclerView.getCurrentMaterial(false);
            if (material == null) {
                return;
            }
            if (VersionUtils.isVersionSupported(material.getMaxVersion(), material.getMinVersion())) {
                if (material.getMaterialId() == -1) {
                    // Passing true as isManual skips the click report and markPartEdited in
                    // onMaterialSelected.
                    partItemListener.onMaterialSelected(material, partRecyclerView.getCurrentPosition(), true);
                    return;
                }
                DownloadState state = DownloadStateHelper.getState(material);
                if (state == DownloadState.DOWNLOADING) {
                    return;
                }
                if (state == DownloadState.INIT) {
                    partItemListener.onMaterialNeedDownload(material);
                } else {
                    partItemListener.onMaterialSelected(material, partRecyclerView.getCurrentPosition(), true);
                    return;
                }
            } else {
                partItemListener.onUpdateRequired();
            }

            applyPartWithRefresh(partItemBean.getPartId(), false);
        }
    }

    /**
     * Does nothing until showFaceLiftFragment has created the face-lift fragment.
     */
    public void applyFaceLiftPart(BeautyFaceLiftManager.FaceLiftPart part) {
        if (faceLiftFragment != null) {
            faceLiftFragment.applyPart(part);
        }
    }

    /**
     * Only stores the flag. The button itself changes on the next updateFaceButtonForPart or
     * onCreateView.
     */
    public void setAdjustButtonShown(boolean shown) {
        setAdjustVisible(shown, false);
    }

    /**
     * Acts only in face-lift mode: it switches to the entity's part and returns true. Otherwise,
     * or with a null entity, it returns false and changes nothing.
     */
    public boolean selectPartEntity(PartEntity partEntity) {
        if (faceLiftMode && partEntity != null) {
            selectPartById(partEntity.getId());
            return true;
        }
        return false;
    }

    /**
     * Applies with refreshMakeup set to true. A -2 here only resets the face-lift fragment; it
     * does not enter face-lift mode the way selectPartById does.
     */
    public void selectPart(int partId) {
        applyPartWithRefresh(partId, true);
    }

    public void removeFaceLiftPart(BeautyFaceLiftManager.FaceLiftPart part) {
        if (faceLiftFragment != null) {
            faceLiftFragment.removePart(part);
        }
    }

    /**
     * Shows the adjust button whatever adjustButtonVisible holds, and may pop the one-time guide.
     * It stores needRefresh in adjustEnabled, which onMaterialSelected requires before it applies
     * a part-12 material. It then reapplies makeup with no delay.
     */
    public void showAdjustUi(boolean needRefresh) {
        adjustButton.setVisibility(View.VISIBLE);
        showAdjustGuide();
        if (faceButtonEnabled) {
            faceButton.setBackgroundResource(R.drawable.v3_beauty_face_press);
            faceButton.setVisibility(View.VISIBLE);
        }

        adjustEnabled = needRefresh;
        if (activityCallback != null) {
            activityCallback.applyMakeup(0);
        }
    }

    /**
     * The flag is always stored, but the button changes now only when needRefresh is true.
     */
    public void setAdjustVisible(boolean visible, boolean needRefresh) {
        adjustButtonVisible = visible;
        if (needRefresh) {
            adjustButton.setVisibility(adjustButtonVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * True when part 12 has no material (a negative id) and the device is a pad.
     * onMaterialSelected then applies makeup for other parts with a delay of 500.
     */
    public boolean shouldShowHairGuide() {
        return MakeupDataManager.getInstance().getMaterialId(12) < 0
                && DeviceUtil.isPad();
    }

    public void enableFaceButton() {
        faceButtonEnabled = true;
    }

    /**
     * Needs the view, because partRecyclerView is set only in onCreateView.
     */
    public void clearPartSelection(boolean notifyPreview) {
        partRecyclerView.clearSelection(-1, notifyPreview);
    }

    /**
     * -2 enters face-lift mode. The recycler's current part becomes -1, which is the value the
     * seek bar callbacks test for face lift. The menu is hidden, and the slider and the face-lift
     * fragment are shown. Other parts go to the presenter after the blusher mapping. faceLiftMode
     * is set before the null checks, so selectPartEntity sees it even while the request is parked.
     */
    public void selectPartById(int partId) {

        faceLiftMode = (partId == -2);
        if (partRecyclerView == null) {
            initialPartApplied = false;
            pendingPartId = partId;
        } else {
            if (faceLiftMode) {
                partRecyclerView.setCurrentPartId(-1);
                // The face-lift panel is shown only when the container exists, but the buttons are
                // updated either way.
                if (partFragmentContainer != null) {
                    partFragmentContainer.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    alphaBar.setVisibility(View.VISIBLE);
                    showFaceLiftFragment();
                }
                updateFaceButtonForPart(partId, -1);
            } else if (presenter != null) {
                if (partId == 3 && menuLayout.getIsBlusherMode()) {
                    partId = 601;
                }
                presenter.applyScheme(partId, null);
            } else {
                initialPartApplied = false;
                pendingPartId = partId;
            }
        }
    }

    /**
     * Gives the menu the height left below a block 4/3 of the screen width tall, minus the padding
     * dimension. It is never less than the fixed minimum dimension. Example: on a 1080 x 2160
     * screen, topHeight is 1440 (1080 * 4 / 3, rounded by the + 0.5), so with 100 px of padding
     * the menu gets 620 px unless the minimum is larger.
     */
    private void updateMenuHeight() {
        if (menuContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
        int topHeight = (int) (DeviceInfoUtils.getScreenWidth(getActivity()) * 4.0f / 3 + 0.5f);
        layoutParams.height = Math.max(DeviceInfoUtils.getScreenHeight(getActivity()) - topHeight
                - getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty_padding)
                , getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty));
        // Setting the params again is what makes the new height take effect.
        menuContainer.setLayoutParams(layoutParams);
    }

    /**
     * Reuses the fragment found by tag in the child manager and resets it, instead of building a
     * new one. Only a newly built fragment gets the listener below. Its progress callback mirrors
     * the face-lift value on the shared slider and switches the slider to centered mode for
     * two-way parts.
     */
    private void showFaceLiftFragment() {
        faceLiftFragment = (FaceLiftFragment) getChildFragmentManager().findFragmentByTag(FaceLiftFragment.class.getSimpleName());
        if (faceLiftFragment == null) {
            faceLiftFragment = new FaceLiftFragment();
            faceLiftFragment.setListener(new FaceLiftFragment.FaceLiftListener() {
                @Override public void onFaceLiftReset() {
                    activityCallback.applyFaceLift();
                }

                @Override public void onFaceLiftProgress(BeautyFaceLiftManager.FaceLiftPart part, int progress) {
                    if (alphaBar != null) {
                        alphaBar.setCenterStartProgress(part.isTwoWayAdjust());
                        alphaBar.setProgress(progress);
                    }
                }
            });
        } else {
            faceLiftFragment.reset();
        }
        showPartFragment(faceLiftFragment);
    }

    /**
     * Uses the same reuse-by-tag pattern. The part id is set on every call, so one color fragment
     * serves all color parts. A color pick stores the material under its native position and
     * clears the current recent entry. If the current part has a processor and a resolver, the
     * resolver is then applied at that part's intensity.
     */
    private void showColorFragment(int partId) {
        colorFragment = (ColorFragment) getChildFragmentManager().findFragmentByTag(ColorFragment.class.getSimpleName());
        if (colorFragment == null) {
            colorFragment = new ColorFragment();
            colorFragment.setListener(new ColorFragment.ColorListener() {
                @Override public void onColorMaterialSelected(@NonNull ThemeMakeupMaterial material) {
                    partRecyclerView.setCurrentColorMaterial(material);

                    MakeupDataManager.getInstance().setMaterialId(material.getNativePosition(), material.getMaterialId());

                    MakeupAnalytics.reportMaterialColorClick(currentPartId());

                    MakeupDataManager.getInstance().setCurrentRecent(null);
                    if (activityCallback != null) {
                        PartMakeupProcessor processor = PartMakeupProcessor.getPartMakeup(currentPartId());
                        if (processor == null) {
                            return;
                        }

                        MakeupResolver resolver = processor.getSchemeProcessor();
                        if (resolver == null) {
                            return;
                        }
                        resolver.setIntensity(currentPartId());

                        activityCallback.onEffectStart();
                        activityCallback.addMakeup(resolver);
                        activityCallback.applyMakeup(0);
                    }
                }
            });
        }

        colorFragment.setPartId(partId);
        showPartFragment(colorFragment);
    }

    /**
     * Intensity picks save the progress under slot 201, mark 201 used and clear the recent entry.
     * They then re-apply part 2's resolver and call setAutoClear(false) when part 2 has no
     * material.
     */
    private void showIntensityFragment() {
        intensityFragment = (IntensityFragment) getChildFragmentManager().findFragmentByTag(IntensityFragment.class.getSimpleName());

        if (intensityFragment == null) {
            intensityFragment = new IntensityFragment();
            intensityFragment.setListener(new IntensityFragment.IntensityListener() {
                @Override public void onIntensityChanged(String title, int progress) {
                    presenter.saveSelectedMakeup(201, progress);
                    MakeupDataManager.getInstance().setPartUsed(201, true);

                    MakeupDataManager.getInstance().setCurrentRecent(null);
                    MakeupAnalytics.reportLipstickStyle();
                    if (activityCallback != null) {
                        PartMakeupProcessor lipGloss = PartMakeupProcessor.getPartMakeup(2);
                        if (lipGloss == null) {
                            return;
                        }

                        MakeupResolver resolver = lipGloss.getSchemeProcessor();
                        if (resolver == null) {
                            return;
                        }
                        if (MakeupDataManager.getInstance().getMaterialId(2) < 0) {
                            resolver.setAutoClear(false);
                        }
                        resolver.setIntensity(currentPartId());
                        activityCallback.showTitle(true, title, true);
                        activityCallback.onEffectStart();
                        activityCallback.addMakeup(resolver);
                        activityCallback.applyMakeup(0);
                    }
                }
            });
        }
        // The intensity is stored as the material id of slot 201, defaulting to 0. The long is
        // cast to int and pushed into the fragment every time it is shown.
        intensityFragment.setIntensity((int) MakeupDataManager.getInstance().getMaterialIdOrDefault(201, 0));
        showPartFragment(intensityFragment);
    }

    /**
     * Pushes the recycler's current and color materials and the part's stored material id into the
     * menu, then decides what the child container shows. Blusher parts never use it, and their
     * mode switch is disabled only when blusher mode is already on and there is no material. Part
     * 2 shows the intensity fragment only outside mouth mode and with a material. Color parts show
     * the color fragment only outside color mode and with a material. Without a material, the menu
     * is put into mouth or color mode instead, and the mode switch is disabled.
     */
    private void refreshMenuForPart(int partId) {
        menuLayout.setMakeupBean(partRecyclerView.getCurrentMaterial(true));
        menuLayout.setColorMaterial(partRecyclerView.getCurrentColorMaterial());
        long materialId = MakeupDataManager.getInstance().getMaterialId(partId);
        menuLayout.setSelectedPart(partId, materialId);
        menuLayout.setBlusherModeEnable(true);
        if (PartModeConfig.isBlusherPart(partId)) {
            partFragmentContainer.setVisibility(View.GONE);
            if (menuLayout.getIsBlusherMode() && materialId <= 0) {
                menuLayout.setBlusherModeEnable(false);
            } else {
                menuLayout.setBlusherModeEnable(true);
            }
        } else if (partId == 2) {
            //show mouth fragment
            if (!menuLayout.getIsMouthMode()) {
                if (materialId > 0) {
                    partFragmentContainer.setVisibility(View.VISIBLE);
                    showIntensityFragment();
                } else {
                    partFragmentContainer.setVisibility(View.GONE);
                    menuLayout.toggleMouthMode();
                }
            } else {
                partFragmentContainer.setVisibility(View.GONE);
            }
            if (materialId > 0) {
                menuLayout.setMouthModeEnable(true);
            } else {
                menuLayout.setMouthModeEnable(false);
            }
        } else if (PartModeConfig.isColorPart(partId)) {
            //show color fragment
            if (!menuLayout.isColorModeActive(partId)) {
                if (materialId > 0) {
                    partFragmentContainer.setVisibility(View.VISIBLE);
                    showColorFragment(partId);
                } else {
                    menuLayout.setColorMode(partId);
                    partFragmentContainer.setVisibility(View.GONE);
                }

            } else {
                partFragmentContainer.setVisibility(View.GONE);
            }
            if (materialId > 0) {
                menuLayout.setColorModeEnable(true);
            } else {
                menuLayout.setColorModeEnable(false);
            }
        } else {
            partFragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 before the view exists, and -1 in face-lift mode, as set by selectPartById.
     */
    private int currentPartId() {
        return partRecyclerView == null ? 0 : partRecyclerView.getCurrentPartId();
    }

    /**
     * Null unless the hosting context is a BeautyMakeupActivity.
     */
    private BeautyFunctionListener activityCallback;
    /**
     * Callbacks from the recycler. onPartItemChanged also calls them directly.
     */
    protected PartMakeupRecyclerView.ItemClickListener partItemListener = new PartMakeupRecyclerView.ItemClickListener() {
        @Override public void onUpdateRequired() {
            AppModuleBridge.showUpdateDialog(getActivity(), getResources().getString(R.string.app_update_msg));
        }

        // With no connection it shows a toast. A material whose download url is empty is skipped
        // without notice. Otherwise a download task starts, and nothing here waits for it to
        // finish.
        @Override public void onMaterialNeedDownload(ThemeMakeupMaterial material) {
            if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
                ToastUtils.show(R.string.error_network);
                return;
            }
            if (TextUtils.isEmpty(material.getDownUrl())) {
                return;
            }
            new MaterialDownloadTask(material).start();
        }

        // Saves the selection through the presenter. The click report and edit marking happen only
        // when isManual is false. It updates the menu's mode switch and hands the host a resolver
        // for the material.
        @Override public void onMaterialSelected(ThemeMakeupMaterial themeMakeupMaterial, int position, boolean isManual) {
            MakeupDataManager.getInstance().setCurrentRecent(null);
            presenter.saveMaterialSelection(themeMakeupMaterial, currentPartId());
            int partId;
            long delay = 0;
            if (!isManual) {
                MakeupAnalytics.reportMaterialClick(!TextUtils.isEmpty(themeMakeupMaterial.getStaticsId()) ? themeMakeupMaterial.getStaticsId() : themeMakeupMaterial.getMaterialId() + ""
                        , currentPartId());
                if (themeMakeupMaterial.getMaterialId() > 0) {
                    MakeupDataManager.getInstance().markPartEdited(currentPartId());
                }
            }
            if (activityCallback != null) {
                // A negative material id selects the processor for -1, and 601 maps to 3. Example:
                // id -1 on part 4 looks up processor -1, while a positive id on part 601 looks up
                // processor 3.
                partId = themeMakeupMaterial.getMaterialId() < 0 ? -1 : currentPartId();
                if (601 == partId) {
                    partId = 3;
                }

                // The matching mode switch is enabled only for a material with a positive id.
                if (currentPartId() == 2) {
                    menuLayout.setMouthModeEnable(themeMakeupMaterial.getMaterialId() > 0);
                } else if (PartModeConfig.isColorPart(currentPartId())) {
                    menuLayout.setColorModeEnable(themeMakeupMaterial.getMaterialId() > 0);
                } else if (PartModeConfig.isBlusherPart(currentPartId())) {
                    menuLayout.setBlusherModeEnable(themeMakeupMaterial.getMaterialId() > 0);
                }
                PartMakeupProcessor processor = PartMakeupProcessor.getPartMakeup(partId);
                if (processor == null) {
                    return;
                }
                MakeupResolver resolver = processor.getSchemeProcessor();
                if (resolver == null) {
                    return;
                }
                resolver.setMaterial(themeMakeupMaterial);
                resolver.setIntensity(currentPartId());
                String title = themeMakeupMaterial.getTitle();

                activityCallback.showTitle(true, title, true);
                activityCallback.onEffectStart();
                activityCallback.addMakeup(resolver);

                // For part 12, a cleared material hides the buttons. A real material needs
                // adjustEnabled and an existing save directory. Without them the preview is
                // cleared and applyMakeup is skipped, even though the resolver has already been
                // added.
                if (currentPartId() == 12) {
                    if (themeMakeupMaterial.getMaterialId() < 0) {
                        adjustButton.setVisibility(View.INVISIBLE);
                        if (faceButtonEnabled) {
                            faceButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (!adjustEnabled || !com.renvozo.library.util.d.FileHelper.exists(StoragePaths.getSaveDir())) {
                            resetPreview();
                            return;
                        }
                        adjustButton.setVisibility(View.VISIBLE);
                        showAdjustGuide();
                        if (faceButtonEnabled) {
                            faceButton.setBackgroundResource(R.drawable.v3_beauty_face_press);
                            faceButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (shouldShowHairGuide()) {
                    delay = 500;
                }
                activityCallback.applyMakeup(delay);
            }
        }
    };
    private GuidePopup guidePopup;
    private PartMakeupRecyclerView partRecyclerView;
    private LinearLayout menuContainer;
    private BeautySeniorPresenter presenter;
    private Button adjustButton;
    private Button faceButton;
    private PartMakeupMenuLayout menuLayout;
    /**
     * Format string with one argument, filled by String.format with the slider progress for part
     * alpha titles.
     */
    private String alphaLabelFormat;
    private String intensityLabel;
    /**
     * Shared slider. It shows part alpha for makeup parts and the face-lift value while the
     * current part is -1.
     */
    private MTSeekBar alphaBar;
    private boolean adjustButtonVisible;
    private boolean faceLiftMode;
    /**
     * Set only by showAdjustUi. Until it is true, choosing a part-12 material clears the preview
     * instead of applying it.
     */
    private boolean adjustEnabled = false;

    /**
     * Clears all makeup through the host. It does nothing without a callback.
     */
    private void resetPreview() {
        if (activityCallback == null) {
            return;
        }
        activityCallback.onClearMakeup();
    }

    /**
     * Shows the popup anchored to the adjust button at most once. The pending flag is cleared in
     * memory and in GuideConfig before the popup is built.
     */
    private void showAdjustGuide() {
        if (getActivity() == null) {
            return;
        }
        if (!guidePending) {
            return;
        }
        guidePending = false;
        GuideConfig.setGuidePending(false);
        guidePopup = new GuidePopup.Builder(getActivity())
                .setLayout(R.layout.beauty_hair_color_adjust_guide_popup)
                .setHorizontalAlign(1)
                .setOutsideTouchable(true)
                .setVerticalAlign(3)
                .create();

        guidePopup.show(adjustButton);
    }

    /**
     * Keeps the host as the callback only when it is the makeup activity. Any exception while
     * doing so is logged, and the callback stays null.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof BeautyMakeupActivity) {
                activityCallback = (BeautyMakeupActivity) context;
            }
        } catch (Exception e) {
            Debug.b(e);
            activityCallback = null;
        }
    }

    /**
     * isFastClick(500) drops rapid repeat taps. For part 12, the adjust button dismisses the guide
     * and restores makeup; for other parts it opens face adjust. The face button is refused with a
     * toast for part 12 and opens face select otherwise.
     */
    @Override public void onClick(View v) {
        if (isFastClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.v3_beauty_adjust_btn) {
            if (currentPartId() == 12) {
                if (guidePopup != null) {
                    guidePopup.dismiss();
                }
                if (activityCallback != null) {
                    activityCallback.onRestoreMakeup();
                }
            } else if (activityCallback != null) {
                activityCallback.showFaceAdjust();
            }
        } else if (id == R.id.v3_beauty_face_btn) {
            if (currentPartId() == 12) {
                // 头发暂不支持人脸矫正
                ToastUtils.show(R.string.v3_beauty_hair_no_support);
            } else if (activityCallback != null) {
                activityCallback.showFaceSelect();
            }
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height can change with the configuration, so the menu height is
        // computed again.
        updateMenuHeight();
    }

    /**
     * The order here matters. The slider, buttons, menu and recycler are found first, and the
     * presenter is created last. Only then is a parked part request replayed, because
     * selectPartById needs the recycler, the presenter, the menu and the slider.
     */
    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_beauty_makeup_senior_fragment, container, false);
        LayoutHelper.adjustFunctionBar((RelativeLayout) view.findViewById(R.id.v3_beauty_function_op_rl));
        alphaBar = view.findViewById(R.id.v3_beauty_alpha_bar);
        alphaLabelFormat = getResources().getString(R.string.beauty_makeup_alpha);
        intensityLabel = getResources().getString(R.string.try_makeup_color_pick_intensity);
        alphaBar.setOnSeekBarChangeListener(this);
        faceButton = view.findViewById(R.id.v3_beauty_face_btn);
        faceButton.setOnClickListener(this);
        if (faceButtonEnabled) {
            faceButton.setVisibility(View.VISIBLE);
        }
        adjustButton = view.findViewById(R.id.v3_beauty_adjust_btn);
        adjustButton.setOnClickListener(this);
        if (adjustButtonVisible) {
            adjustButton.setVisibility(View.VISIBLE);
        } else {
            adjustButton.setVisibility(View.INVISIBLE);
        }
        menuContainer = view.findViewById(R.id.v3_beauty_senior_part_makeup_menu_ll);
        // Consumes every touch on the menu container so that none pass through to the views
        // beneath it.
        menuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        updateMenuHeight();
        partRecyclerView = view.findViewById(R.id.v3_beauty_senior_part_makeup_v);
        partRecyclerView.setPartMakeupItemClick(partItemListener);
        partFragmentContainer = view.findViewById(R.id.v3_beauty_part_fragment_fl);
        initMenuListeners(view);
        blusherTypeLabel = BaseApplication.getApplication().getResources().getString(R.string.beauty_switch_blusher_type);
        blusherColorLabel = BaseApplication.getApplication().getResources().getString(R.string.beauty_switch_blusher_color);
        guidePending = GuideConfig.isGuidePending();
        presenter = new BeautySeniorPresenter(this);
        if (!initialPartApplied) {
            selectPartById(pendingPartId);
        }
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }
    }

    /**
     * Only user drags on the alpha bar update the title while moving. In face-lift mode (part -1)
     * the title shows intensity, shifted by 50 for two-way parts so that the center reads 0:
     * progress 70 shows 20, and 30 shows -20. Other parts format the raw progress into the alpha
     * label.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() != R.id.v3_beauty_alpha_bar || !fromUser || activityCallback == null) {
            return;
        }
        String title;
        if (currentPartId() == -1) {
            if (BeautyFaceLiftManager.getInstance().getCurrentPart().isTwoWayAdjust()) {
                // two-way parts show the progress relative to the center
                progress = progress - 50;
            }
            title = intensityLabel + " " + progress;
        } else {
            title = String.format(alphaLabelFormat, progress);
        }
        activityCallback.showTitle(false, title, true);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The value is committed only on release, after the title is cleared. In face-lift mode, the
     * raw unshifted progress is stored in BeautyFaceLiftManager and the host is told. For other
     * parts, the progress is wrapped in a PartAlphaMakeup for the current part and applied with no
     * delay.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (activityCallback == null) {
            return;
        }
        activityCallback.showTitle(false, "", false);
        if (seekBar.getId() == R.id.v3_beauty_alpha_bar) {
            int progress = seekBar.getProgress();
            if (currentPartId() == -1) {
                BeautyFaceLiftManager.getInstance().setProgress(progress);
                BeautyFaceLiftManager.FaceLiftPart part = BeautyFaceLiftManager.getInstance().getCurrentPart();
                activityCallback.onFaceLiftChanged(part, progress);
                MakeupAnalytics.reportBeautySlideChange(part);
            } else {
                //part makeup alpha
                MakeupDataManager.getInstance().setCurrentRecent(null);
                PartAlphaMakeup alphaMakeup = new PartAlphaMakeup();
                alphaMakeup.setPartAlpha(currentPartId(), progress);
                activityCallback.onEffectStart();
                activityCallback.addMakeup(alphaMakeup);
                activityCallback.applyMakeup(0);
                MakeupAnalytics.reportMakeupValue(currentPartId());
            }
        }
    }
}

/*
 * Shows a tab strip of selfie parts, and below it either the chosen part's material list or the
 * custom-concrete strip. User clicks, an explicit makeup request (from the arguments or
 * applyExtra), the default-lip fallback and download events all end in selecting an item and
 * reporting it to the MaterialCallback listener. Part data comes from MaterialPresenter, which
 * receives this fragment as its PartListener and calls back onPartsLoaded and onFinish. Requests
 * can arrive before the view or the data exist, so the pending flags hold that work until
 * onActivityCreated or onPartsLoaded. Selections are stored on the SelfiePart enum constants, and
 * the CurrentMakeup singleton remembers the item that is waiting for a download so the EventBus
 * handlers can apply it when it finishes.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadEvent;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.EmptyModel;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.ConcreteSelection;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.ConcreteStripController;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.download.ConcreteEvent;
import com.fendavik.makeover.makeupselfie.camera.data.AlphaStats;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.camera.data.CurrentMakeup;
import com.fendavik.makeover.makeupselfie.camera.material.model.MaterialFinderResult;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfiePartMaterialFragment extends BaseFragment implements PartCallbacks.PartListener {
    private static final String TAG = "Debug_" + SelfiePartMaterialFragment.class.getSimpleName();

    private MaterialCallback listener;

    public static SelfiePartMaterialFragment newInstance(
            ThemeMakeupExtra themeMakeupRequest
    ) {
        Bundle args = new Bundle();
        // The key is the extra class's simple name, and onCreate reads the request back with the
        // same key.
        args.putParcelable(ThemeMakeupExtra.class.getSimpleName(), themeMakeupRequest);
        SelfiePartMaterialFragment fragment = new SelfiePartMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter is created when the field is initialised, so it exists before any lifecycle
     * callback runs.
     */
    private MaterialPresenter materialLoader = new MaterialPresenter(this);

    private RecyclerView partMaterialRv;
    private MaterialListController materialAdapter;

    private RecyclerView customConcreteRv;
    private ConcreteStripController customConcreteAdapter;

    private PartIndicatorPanel partIndicator;
    private View emptyView;

    private FrameLayout partContainer;
    /**
     * The value is kept so that a height set before the view exists can be applied again from
     * onViewCreated.
     */
    private int containerHeight;

    //flags
    private boolean pendingLoadRequest;
    /**
     * Set when a valid request arrives before the parts are loaded; onPartsLoaded then consumes it
     * ahead of all other work.
     */
    private boolean pendingMakeupRequest;
    /**
     * Set when the default lip material is asked for before the parts are loaded; onPartsLoaded
     * handles it only if no explicit request is pending.
     */
    private boolean pendingDefaultMakeupRequest;
    /**
     * Becomes true after any call to selectMaterial, or when the default material is not in the
     * database, and it stops useOrDownloadDefaultMaterial2 from overriding that selection.
     */
    private boolean defaultMakeupDone;

    private long defaultMaterialId;
    private SelfiePart defaultPart;

    private ThemeMakeupExtra themeMakeupRequest;

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onReset();
        }
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
        // Before the view exists the height is only stored. A height of zero leaves the layout's
        // current height unchanged.
        if (partContainer == null) {
            return;
        }
        if (this.containerHeight == 0) return;
        ViewGroup.LayoutParams lp = partContainer.getLayoutParams();
        lp.height = this.containerHeight;
        partContainer.setLayoutParams(lp);
    }

    public void setCustomConcrete(CustomMakeupConcrete customConcrete) {
        // Needs the view to exist, because partIndicator is used without a null check. The
        // concrete is stored on the enum constant before showPart, so showPart highlights it.
        SelfiePart part = SelfiePart.CUSTOM_CONCRETE;
        part.setSelectedConcrete(customConcrete);
        showPart(part.ordinal(), part);
        partIndicator.onTabDeselected(part.ordinal());
        loadPartMaterials2();
    }


    public void setMaterialForPosition(PartPosition position, ThemeMakeupMaterial material) {
        // The selection is stored on the part even when another tab is showing. The visible list
        // is updated only when this part is the current one, and a position that maps to no part
        // is ignored.
        SelfiePart part = SelfiePart.getByPartPosition(position);
        if (part != null) {
            part.setSelectedMaterial(material);
            if (materialAdapter.getCurrentPart() == part) {
                //更新当前的选中item的状态
                materialAdapter.selectMaterial(material);
                materialAdapter.scrollToSelected();
            }
        }
    }

    public void setListener(MaterialCallback listener) {
        this.listener = listener;
    }

    public void resetPart(SelfiePart part) {
        if (part == null) {
            return;
        }
        // The part's selection is replaced with the shared empty placeholder, and the list is
        // refreshed only if this part is the one on screen.
        ThemeMakeupMaterial emptyMaterial = getEmptyMaterial();
        part.setSelectedMaterial(emptyMaterial);
        if (materialAdapter.getCurrentPart() == part) {
            materialAdapter.selectMaterial(emptyMaterial);
        }
    }

    private PartIndicatorPanel.OnPartSelectListener partClickListener =
            new PartIndicatorPanel.OnPartSelectListener() {
                @Override
                public void onPartClick(int index, SelfiePart part) {
                    // Rapid repeat taps rejected by isFastClick(300) are ignored, and so is a tap
                    // on the tab that is already selected.
                    if (isFastClick(300)) return;

                    if (part == partIndicator.getSelectedPart()) {
                        return;
                    }
                    // Clears the remembered pending item, which the download handlers check before
                    // they apply a finished download.
                    CurrentMakeup.getInstance().clear();
                    showPart(index, part);
                    partIndicator.onTabSelected(index);

                    if (part == SelfiePart.CUSTOM_CONCRETE) {
                        customConcreteAdapter.scrollToSelected();
                    } else {
                        materialAdapter.scrollToSelected();
                    }
                }
            };


    private BaseRecyclerAdapter.OnItemClickListener materialClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Handles a tap by download state. INIT with a supported version opens the editor,
            // remembers the material and returns. INIT with an unsupported version shows the
            // update dialog. FINISH either removes the current selection or selects and applies a
            // new one. The hidden placeholder and null rows are ignored.
            if (isFastClick(300)) return;
            final ThemeMakeupMaterial material = materialAdapter.getMaterial(position);
            if (material == null) return;
            if (MakeupMaterialManager.getInstance().isHiddenMaterial(material)) return;

            DownloadState state = DownloadStateHelper.getState(material);
            switch (state) {
                case INIT:
                    // 需要检查材料是否兼容当前 App 版本
                    boolean versionSupported = VersionUtils.isVersionSupported(
                            material.getMaxVersion(),
                            material.getMinVersion()
                    );
                    if (versionSupported) {
                        materialLoader.openMaterialEditor(material);
                        materialAdapter.smoothScrollTo(position);
                        CurrentMakeup.getInstance().setMaterial(material);
                        // Returning here skips the clear at the end, so CurrentMakeup still holds
                        // this material when its download event arrives.
                        return;
                    } else {
                        showAppUpdateMessage();
                    }
                    break;
                case FINISH:
                    // 要删除的素材如果是当前选中素材，调用删除
                    if (material == materialAdapter.getSelectedMaterial()) {
                        if (listener != null) {
                            listener.onMaterialRemoved(partIndicator.getSelectedPart(), material);
                        }
                        break;
                    } else { //否则选中素材
                        selectMaterial(position, material, true);
                        materialAdapter.smoothScrollTo(position);
                    }
                    break;
                default:
                    // Any other download state returns before the clear and leaves CurrentMakeup
                    // as it is.
                    return;
            }

            // Reached after an unsupported INIT and after both FINISH branches.
            CurrentMakeup.getInstance().clear();
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener concreteClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (isFastClick(300)) return;
            final CustomMakeupConcrete concrete = customConcreteAdapter.getConcreteAt(position);
            if (concrete == null) return;
            // A tap on the concrete that is already selected does nothing.
            if (concrete == customConcreteAdapter.getSelectedConcrete()) return;

            //无
            if (ConcreteSelection.getInstance().isNoneConcrete(concrete)) {
                // The "none" concrete needs no download: it is selected at once and the listener
                // is told to release.
                customConcreteAdapter.selectPosition(position);
                SelfiePart.CUSTOM_CONCRETE.setSelectedConcrete(concrete);
                if (listener != null) {
                    listener.onRelease();
                }
                return;
            }

            DownloadState state = DownloadStateHelper.getState(concrete);

            switch (state) {
                case INIT:
                    // As with materials, INIT starts the download path and remembers the concrete
                    // so that onCustomConcreteUpdate can apply it later. Any state other than INIT
                    // or FINISH does nothing.
                    materialLoader.showCustomConcrete(concrete);
                    customConcreteAdapter.scrollToPosition(position);
                    CurrentMakeup.getInstance().setCustomConcrete(concrete);
                    return;
                case FINISH:
                    selectConcrete(position, concrete, true);
                    customConcreteAdapter.scrollToPosition(position);
                    CurrentMakeup.getInstance().clear();
                    return;
            }
        }
    };

    private void selectConcrete(int position, CustomMakeupConcrete concrete, boolean shouldApply) {
        // Updates the strip, the stats and the shared CUSTOM_CONCRETE constant. The listener is
        // called only when shouldApply is true.
        customConcreteAdapter.setSelectedConcrete(concrete);
        BeautyStats.CONCRETE.recordConcrete(concrete);
        AlphaStats.getInstance().reset();
        SelfiePart part = SelfiePart.CUSTOM_CONCRETE;
        part.setSelectedConcrete(concrete);
        if (listener != null) {
            if (shouldApply) {
                listener.onConcreteApplied(part,concrete);
            }
        }
    }

    private void selectMaterial(int position, ThemeMakeupMaterial material, boolean shouldApply) {
        // Marking the default as done here means that any explicit selection, including selecting
        // the empty item, blocks the later default-lip logic.
        defaultMakeupDone = true;
        materialAdapter.selectPosition(position);
        // The part comes from the adapter's current part, so showPart must already have shown the
        // intended part.
        SelfiePart part = materialAdapter.getCurrentPart();
        part.setSelectedMaterial(material);
        if (listener != null) {
            if (shouldApply) {
                listener.onMaterialApplied(part,material);
            }
        }
    }

    private void showPart(int position, SelfiePart part) {
        // Loads the part's list into the matching adapter, highlights the selection stored on the
        // enum constant, switches which list is visible, and then notifies the listener.
        partIndicator.selectPart(position);
        if (part == SelfiePart.CUSTOM_CONCRETE) {
            customConcreteAdapter.setConcretes(part.getConcreteList());
            CustomMakeupConcrete selectedConcrete = part.getSelectedConcrete();
            customConcreteAdapter.setSelectedConcrete(selectedConcrete);
            showConcreteList();
        } else {
            materialAdapter.setMaterials(part, part.getMaterialList());
            ThemeMakeupMaterial selectedMaterial = part.getSelectedMaterial();
            materialAdapter.selectMaterial(selectedMaterial);
            showMaterialList();
        }

        if (listener != null) {
            listener.onPartSelected(part);
        }
    }

    private void showUpdateIfIncompatible(long materialId) {
        // Does nothing when the id is not in the database.
        ThemeMakeupMaterial material = ThemeMakeupMaterialQuery.findById(materialId);
        if (material == null) return;
        boolean compatible = VersionUtils.isVersionSupported(
                material.getMaxVersion(),
                material.getMinVersion()
        );
        if (!compatible) {
            showAppUpdateMessage();
        }
    }

    public static boolean isValidRequest(int partPosition, long materialId) {
        // A part position of -1 or a material id of 0 means no request was made. For example, (3,
        // 0) is invalid, while (3, 5) is valid.
        return partPosition != -1 && materialId != 0;
    }

    private void fillMissingMaterials(List<SelfiePart> partList) {
        // Every part whose stored selection is not in the FINISH state is reset to the empty
        // placeholder. The affected positions are reported together in a single callback, and only
        // when there is at least one.
        List<PartPosition> invalidPositions = new ArrayList<>();
        for (SelfiePart part : partList) {
            ThemeMakeupMaterial selectedMaterial = part.getSelectedMaterial();
            DownloadState state = DownloadStateHelper.getState(selectedMaterial);
            if (state != DownloadState.FINISH) {
                part.setSelectedMaterial(getEmptyMaterial());
                invalidPositions.add(part.getPartPosition());
            }
        }

        if (!invalidPositions.isEmpty() && listener != null) {
            listener.onPositionsChanged(invalidPositions);
        }

        SelfiePart selectedPart = partIndicator.getSelectedPart();
        // When no tab has been chosen yet, the mouth tab is shown and the list scrolls to the top
        // without applying anything.
        if (selectedPart == null) {
            selectMouthPart();
            selectFirstMaterial(false);
            return;
        }

        // The selected part is expected to be in the new list, because its index serves both as
        // the tab index and for the lookup.
        int partIndex = partList.indexOf(selectedPart);
        showPart(partIndex, partList.get(partIndex));
        partIndicator.onTabDeselected(partIndex);

        if (selectedPart == SelfiePart.CUSTOM_CONCRETE) {
            // If the strip cannot scroll to a selected concrete, the listener is shown and the
            // concrete part falls back to "none".
            if (!customConcreteAdapter.scrollToSelected()) {
                listener.onShow();
                resetCustomConcrete();
            }
        } else {
            materialAdapter.scrollToSelected();
        }
    }

    private void selectFirstMaterial(boolean shouldApply) {
        // When applying, row 0 is paired with the shared empty material, and selectMaterial also
        // sets defaultMakeupDone.
        materialAdapter.scrollTo(0);
        if (shouldApply) {
            selectMaterial(0, getEmptyMaterial(), true);
        }
    }

    private boolean applyMaterialById(int partPosition, long materialId) {
        // Returns true only when both the part and the material are found. If neither is found,
        // the mouth tab is shown with the empty material applied. If the part is found but the
        // material is not, that part is shown with the empty material applied.
        MaterialFinderResult result = materialLoader.findSelection(
                partIndicator.getParts(), PartPosition.get(partPosition), materialId
        );
        if (result == null) {
            selectMouthPart();
            selectFirstMaterial(true);
            return false;
        }

        // 显示目标 Part
        int index = result.getPartIndex();
        showPart(index, result.getPart());
        partIndicator.onTabDeselected(index);

        // 检查指定 Material 是否存在
        ThemeMakeupMaterial target = result.getMaterial();
        if (target == null) {
            selectFirstMaterial(true);
            return false;
        }

        int materialIndex = result.getMaterialIndex();

        selectMaterial(materialIndex, target, true);
        materialAdapter.scrollTo(materialIndex);

        return true;
    }

    /**
     * Kept as a separate object so it can be registered with EventBus and unregistered again
     * together with the view.
     */
    private EventBusSubscriber eventSubscriber=new EventBusSubscriber();

    private void applyExtraMakeup(ThemeMakeupExtra themeMakeupRequest) {
        // The version check runs only after a successful apply, so an id that cannot be found
        // shows no dialog.
        int partPosition = themeMakeupRequest.mPartPosition;
        long materialId = themeMakeupRequest.mMaterialId;
        boolean applied = applyMaterialById(partPosition, materialId);
        if (applied) {
            // 目标应用成功，检查素材是否兼容当前 App 版本
            showUpdateIfIncompatible(materialId);
        }
    }

    private void initDefaultMaterialId() {
        // The default part is always MOUTH. An overseas build uses one fixed id whatever the
        // country.
        defaultPart = SelfiePart.MOUTH;
        if (ApiEnvironment.isOverseas()) {
            defaultMaterialId = 2100009;
        } else {
            String countryCode = ChannelInfo.getCountryCode();
            List<String> specialCountries = Arrays.asList("CN", "VN", "KR", "JP");
            // The match is an exact, case-sensitive equals check, so "cn" or a null code falls
            // through to 2001019.
            boolean special = specialCountries.contains(countryCode);
            if (special) {
                // 华语圈/越南/韩国/日本的默认唇彩是 2001020
                defaultMaterialId = 2001020;
            } else {
                // 其它国家/地区的默认唇彩是 2001019
                defaultMaterialId = 2001019;
            }
        }
    }

    private void downloadDefaultMaterial() {
        ThemeMakeupMaterial material = ThemeMakeupMaterialQuery.findById(defaultMaterialId);
        // If the default material is not in the database, the task is marked done so that it is
        // not tried again.
        if (material == null) {
            defaultMakeupDone = true;
            return;
        }
        DownloadState state = DownloadStateHelper.getState(material);
        // Only INIT is handled. For other states nothing happens, and defaultMakeupDone stays as
        // it was.
        if (state == DownloadState.INIT) {
            // 需要检查材料是否兼容当前 App 版本
            boolean versionSupported = VersionUtils.isVersionSupported(
                    material.getMaxVersion(),
                    material.getMinVersion()
            );
            if (versionSupported) {
                materialLoader.openMaterialEditor(material);
                // If the loaded parts do not include the mouth part, the index is -1 and the tab
                // is left unchanged, but the material is still opened and remembered.
                int index = partIndicator.getParts().indexOf(defaultPart);
                if (index >= 0) {
                    showPart(index, defaultPart);
                    partIndicator.onTabDeselected(index);

                    //1、find the position of default material id
                    int materialIndex = -1;

                    List<ThemeMakeupMaterial> materialList = defaultPart.getMaterialList();
                    if (!ListUtils.isEmpty(materialList)) {
                        // A linear scan by id; when the id is not found the index stays -1 and
                        // there is no scroll.
                        for (int i = 0; i < materialList.size(); i++) {
                            ThemeMakeupMaterial materialTmp = materialList.get(i);
                            if (materialTmp.getMaterialId() == defaultMaterialId) {
                                materialIndex = i;
                                break;
                            }
                        }
                    }
                    if (materialIndex != -1) {
                        materialAdapter.smoothScrollTo(materialIndex);
                    }
                }

                // Remembering the material lets onMaterialUpdate find it and apply it once the
                // download finishes.
                CurrentMakeup.getInstance().setMaterial(material);
            } else {
                showAppUpdateMessage();
                CurrentMakeup.getInstance().clear();
            }
        }
    }

    private void showAppUpdateMessage() {
        AppModuleBridge.showUpdateDialog(getActivity(), getString(R.string.app_update_msg));
    }

    private ThemeMakeupMaterial getEmptyMaterial() {
        return MakeupMaterialManager.getInstance().getEmptyMaterialSelection();
    }

    private void selectMouthPart() {
        // The enum ordinal is used as the tab index, so the loaded part list is expected to follow
        // SelfiePart's declaration order.
        SelfiePart part = SelfiePart.MOUTH;
        showPart(part.ordinal(), part);
        partIndicator.onTabDeselected(part.ordinal());
    }

    private void showConcreteList() {
        partMaterialRv.setVisibility(View.GONE);
        // The empty view appears only for the concrete part, and only when that strip has no
        // items.
        if (customConcreteAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            customConcreteRv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            customConcreteRv.setVisibility(View.VISIBLE);
        }
    }

    private void showMaterialList() {
        customConcreteRv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        partMaterialRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(
                R.id.part_category_indicator
        );
        // Builds the indicator, both lists and their click listeners. setContainerHeight then
        // applies any height that was set before the view existed.
        partIndicator = new PartIndicatorPanel(magicIndicator);
        partIndicator.setPartSelectListener(partClickListener);

        partMaterialRv = (RecyclerView) view.findViewById(R.id.part_material_rv);


        materialAdapter = new MaterialListController(partMaterialRv);
        materialAdapter.setItemClickListener(materialClickListener);

        customConcreteRv = (RecyclerView) view.findViewById(R.id.custom_concrete_rv);
        customConcreteAdapter = new ConcreteStripController(customConcreteRv);
        customConcreteAdapter.setItemClickListener(concreteClickListener);

        emptyView = view.findViewById(R.id.empty_tv);
        partContainer = (FrameLayout) view.findViewById(R.id.part_container_fl);
        setContainerHeight(containerHeight);
    }


    public class EventBusSubscriber{
        /**
         * Handles a finished concrete download: it refreshes the strip row, and if this concrete
         * is the remembered pending one, it selects and applies it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCustomConcreteUpdate(final ConcreteEvent event) {
            if (customConcreteAdapter != null) {
                customConcreteAdapter.refreshConcrete(event.getConcrete());
            }
            //是否选中当前updated素材，选中则需要应用
            boolean concreteSelected = CurrentMakeup.getInstance().isCustomConcreteSelected(event.getConcrete());
            if (concreteSelected) {
                int index = customConcreteAdapter.indexOfConcrete(event.getConcrete());
                // A concrete that is not in the strip is not applied.
                if (index <= -1) return;
                selectConcrete(index, event.getConcrete(), true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDataUpdate(EmptyModel event) {
            // Reloads only after the parts have been loaded once; before that, nothing happens.
            if (!isDataEmpty()) {
                loadPartMaterials2();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMaterialUpdate(final MaterialDownloadEvent event) {
            if (materialAdapter != null) {
                ThemeMakeupMaterial material = event.getMaterial();
                materialAdapter.refreshMaterial(material);
                // 是否选中当前updated素材，选中则需要应用
                boolean materialSelected = CurrentMakeup.getInstance().isMaterialSelected(material);
                if (materialSelected) {
                    // The material's own part position and id are used to find its row among the
                    // loaded parts; if the part is missing or the row index is negative, nothing
                    // is applied.
                    int partPosition = material.getPartPosition();
                    PartPosition position = PartPosition.get(partPosition);
                    long materialId = material.getMaterialId();
                    MaterialFinderResult finderResult = materialLoader.findSelection(
                            partIndicator.getParts(),
                            position,
                            materialId
                    );
                    if (finderResult == null) return;
                    int materialIndex = finderResult.getMaterialIndex();
                    if (materialIndex <= -1) return;
                    selectMaterial(materialIndex, material, true);
                }
            }
        }
    }

    @Override
    public void onPartsLoaded(@NonNull List<SelfiePart> partList) {
        partIndicator.setParts(partList);
        if (pendingMakeupRequest) {
            Debug.c(TAG, "updatePartRv()...mPendingMakeupRequest=true,processIntentMakeupRequest");
            pendingMakeupRequest = false;
            applyExtraMakeup(themeMakeupRequest);
            return;
        }
        if (pendingDefaultMakeupRequest) {
            Debug.c(TAG, "updatePartRv()...mPendingDefaultMakeupRequest=true,useOrDownloadDefaultMaterial");
            pendingDefaultMakeupRequest = false;
            useOrDownloadDefaultMaterial2();
            return;
        }

        // 数据加载完成，填充缺失素材
       fillMissingMaterials(partList);
    }


    /**
     * 复原所有材质
     */
    public void resetAllParts(boolean custom) {
        // The concrete part is reset to "none" only when custom is true, and is skipped otherwise.
        // Every other part gets the empty placeholder and loses any additional-part wrapper.
        List<SelfiePart> parts = partIndicator.getParts();
        for (SelfiePart part : parts) {
            if (part == SelfiePart.CUSTOM_CONCRETE) {
                if (custom) {
                    part.setSelectedConcrete(ConcreteSelection.getInstance().getNoneConcrete());
                    customConcreteAdapter.setSelectedConcrete(ConcreteSelection.getInstance().getNoneConcrete());
                }
                continue;
            }
            ThemeMakeupMaterial emptyMaterial = getEmptyMaterial();
            part.setSelectedMaterial(emptyMaterial);
            // 恢复部位的子附件
            if (part.containsAdditionalPart()) {
                part.getAdditionalPart().setSelectedMaterialWrapper(null);
            }
            // Only the part currently on screen needs its list highlight updated, because the
            // other parts are redrawn from their stored selection by showPart.
            if (materialAdapter.getCurrentPart() == part) {
                materialAdapter.selectMaterial(emptyMaterial);
            }
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onHide();
        }
    }

    public void applyExtra(@NonNull ThemeMakeupExtra themeMakeupExtra) {
        // A valid request is applied at once when the data is loaded, and otherwise held as
        // pending. An invalid request clears any pending one, because pendingMakeupRequest is set
        // to false.
        this.themeMakeupRequest = themeMakeupExtra;
        boolean validRequest = isValidRequest(themeMakeupExtra.mPartPosition, themeMakeupExtra.mMaterialId);
        if (validRequest) {
            if (!isDataEmpty()) {
                applyExtraMakeup(themeMakeupExtra);
                return;
            }
        }
        pendingMakeupRequest = validRequest;
    }

    public void loadPartMaterials2() {
        // When called before onViewCreated, the load is only flagged; onActivityCreated runs it
        // once the indicator exists.
        if (partIndicator == null) {
            Debug.c(TAG,"loadPartMaterials()...mPartIndicatorDelegate not init,mark mPendingLoadRequest=true");
            pendingLoadRequest=true;
            return;
        }

        materialLoader.loadPartMaterialList();
    }

    public void useOrDownloadDefaultMaterial2() {
        // If the parts are not loaded yet, the request is deferred to onPartsLoaded.
        if (isDataEmpty()) {
            Debug.c(TAG,"useOrDownloadDefaultMaterial()...has makeup request,but data did not loaded,mark mPendingDefaultMakeupRequest=true");
            pendingDefaultMakeupRequest=true;
            return;
        }

        if (defaultMakeupDone) return;

        int partPosition = defaultPart.getPartPosition().getValue();
        long materialId = defaultMaterialId;
        // On failure, applyMaterialById has already applied the empty item, and the download path
        // may still start the default material.
        boolean applied = applyMaterialById(partPosition, materialId);

        if (!applied) {
            downloadDefaultMaterial();
        } else {
            defaultMakeupDone = true;
        }
    }

    public boolean isDefaultMakeupDone(){
        return defaultMakeupDone;
    }

    public void resetCustomConcrete() {
        SelfiePart part = SelfiePart.CUSTOM_CONCRETE;
        part.setSelectedConcrete(ConcreteSelection.getInstance().getNoneConcrete());

        SelfiePart selectedPart = partIndicator.getSelectedPart();
        if (selectedPart == part) {
            customConcreteAdapter.setSelectedConcrete(ConcreteSelection.getInstance().getNoneConcrete());
        }
    }
    public boolean isDataEmpty(){
        // True when the view is not ready, or when the last load produced no parts.
        return partIndicator ==null || partIndicator.getParts().isEmpty();
    }
    public boolean hasTwentyOneConcrete() {
        // These are exact counts: a strip of 21 concretes makes hasTwentyConcrete false.
        List<CustomMakeupConcrete> concreteList = SelfiePart.CUSTOM_CONCRETE.getConcreteList();
        return concreteList!=null && concreteList.size()==21;
    }
    public boolean hasTwentyConcrete() {
        List<CustomMakeupConcrete> concreteList = SelfiePart.CUSTOM_CONCRETE.getConcreteList();
        return concreteList!=null && concreteList.size()==20;
    }
    /*life cycle*/

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by this point, so the deferred load can now reach the presenter.
        if (pendingLoadRequest) {
            pendingLoadRequest=false;
            Debug.c(TAG, "onActivityCreated()...mPendingLoadRequest=true,loadPartMaterials");
            loadPartMaterials2();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            themeMakeupRequest = getArguments().getParcelable(ThemeMakeupExtra.class.getSimpleName());
        }
        // The empty fallback lets later code read the request's fields without null checks; such a
        // request is invalid unless its own defaults say otherwise.
        if (themeMakeupRequest == null) {
            themeMakeupRequest = new ThemeMakeupExtra();
        }

        initDefaultMaterialId();

        if (isValidRequest(themeMakeupRequest.mPartPosition, themeMakeupRequest.mMaterialId)) {
            //请求了指定的彩妆素材
            pendingMakeupRequest = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so this stays paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.selfie_part_material_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(eventSubscriber);
        // Selections live on the enum constants, which outlive this fragment, so they are reset
        // when the view is destroyed.
        resetAllParts(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any remembered pending item, so a download that finishes while the fragment is
        // paused is not applied.
        CurrentMakeup.getInstance().clear();
    }
}

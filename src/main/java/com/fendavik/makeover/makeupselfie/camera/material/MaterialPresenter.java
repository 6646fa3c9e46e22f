/*
 * Loads the material list of every selfie part on a background task and reports to the attached
 * part listener. It also finds a part and a finished material by position and id, and starts
 * download tasks for custom concretes and materials once a network check passes.
 * loadPartMaterialList asks any unfinished earlier load to cancel before starting a new one. The
 * listener gets onStart before loading, then onFinish and onPartsLoaded after it, or only onFinish
 * on cancel, each skipped when no view is attached. The loaded parts are the SelfiePart constants
 * themselves, so their lists live on shared enum state that findSelection later reads.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadTask;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.ar.model.ArCategory;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.ConcreteSelection;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.download.CustomConcreteDownloadTask;
import com.fendavik.makeover.makeupselfie.camera.material.model.MaterialFinderResult;
import com.fendavik.makeover.makeupselfie.camera.material.model.MaterialWrapper;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfieAdditionalPart;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class MaterialPresenter extends BasePresenter<PartCallbacks.PartListener> {
    private static final String LOG_TAG = "Debug_" + MaterialPresenter.class.getSimpleName();
    /**
     * Holds only the most recent load; older tasks are dropped once cancelled.
     */
    private LoadCategoryTask loadTask;

    MaterialPresenter(PartCallbacks.PartListener mvpView) {
        super(mvpView);
    }

    /**
     * Shows the network error toast and returns false when there is no connection; both download
     * entry points stop there.
     */
    private boolean checkNetwork() {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            ToastUtils.show(R.string.net_error_content);
            return false;
        }
        return true;
    }

    /**
     * Returns null for UNKNOWN or when no part has the position. Otherwise the first matching part
     * gives a result with part and index, and material fields are filled only if a material with
     * the id has finished downloading. For example, id 42 at index 3 still downloading gives a
     * result with the part alone.
     */
    @Nullable
    public MaterialFinderResult findSelection(List<SelfiePart> partList, PartPosition partPosition, long selectMaterialId) {
        if (partPosition == PartPosition.UNKNOWN) {
            return null;
        }
        SelfiePart part;
        for (int partIndex = 0; partIndex < partList.size(); partIndex++) {
            part = partList.get(partIndex);
            if (part.getPartPosition() == partPosition) {
                MaterialFinderResult result = new MaterialFinderResult();
                result.setPart(part);
                result.setPartIndex(partIndex);
                List<ThemeMakeupMaterial> materialList = part.getMaterialList();
                if (ListUtils.isEmpty(materialList)) {
                    return result;
                }
                for (int materialIndex = 0; materialIndex < materialList.size(); materialIndex++) {
                    ThemeMakeupMaterial material = materialList.get(materialIndex);
                    if (material.getMaterialId() == selectMaterialId && DownloadStateHelper.getState(material) == DownloadState.FINISH) {
                        result.setMaterialIndex(materialIndex);
                        result.setMaterial(material);
                        break;
                    }
                }
                return result;
            }
        }
        return null;
    }

    public void loadPartMaterialList() {
        if (isLoadTaskRunning()) {
            Debug.c(LOG_TAG, "loadPartMaterialList()...isLoadTaskRunning,cancel task");
            // cancel(false) does not interrupt a doInBackground already running; it marks the task
            // cancelled so the cancel callback runs instead of onPostExecute.
            loadTask.cancel(false);
        }
        loadTask = new LoadCategoryTask(this);
        // The empty Boolean array is the only argument; loadSelfieParts does not read it.
        loadTask.executeOnExecutor(ThreadUtils.getExecutor(), new Boolean[0]);
    }

    public void showCustomConcrete(CustomMakeupConcrete concrete) {
        if (checkNetwork()) {
            CustomConcreteDownloadTask downloadTask = new CustomConcreteDownloadTask(concrete);
            downloadTask.start();
        }
    }

    public void openMaterialEditor(ThemeMakeupMaterial material) {
        if (!checkNetwork()) {
            return;
        }
        MaterialDownloadTask downloadTask = new MaterialDownloadTask(material);
        downloadTask.start();
    }

    public boolean isLoadTaskRunning() {
        // True while the task is pending or running, false before the first load.
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * 读取底部美妆的各部位
     */
    private static class LoadCategoryTask extends ActivityAsyncTask {

        LoadCategoryTask(MaterialPresenter presenter) {
            super(presenter);
        }

        /**
         * Concatenates query results for each category in argument order. If all come back empty,
         * five copies of the hidden material fill the row. The empty selection is then always put
         * at index 0, so HAT with 3 and HEADWEAR with 2 give 6 items, and none at all also gives
         * 6.
         */
        private List<ThemeMakeupMaterial> loadCategoryMaterials(PartPosition partPosition, ArCategory... categories) {
            List<ThemeMakeupMaterial> list = new ArrayList<>();
            for (ArCategory category : categories) {
                List<ThemeMakeupMaterial> materials = ThemeMakeupMaterialQuery.listByTypeAndCategory(category.getType(), partPosition.getValue());
                list.addAll(materials);
            }
            // 没有子分类时 隐藏
            if (list.isEmpty()) {
                ThemeMakeupMaterial hiddenMaterial = MakeupMaterialManager.getInstance().getHiddenMaterial();
                for (int i = 0; i < 5; i++) {
                    list.add(hiddenMaterial);
                }
            }
            list.add(0, MakeupMaterialManager.getInstance().getEmptyMaterialSelection());
            return list;
        }

        /**
         * Walks the enum in declaration order, so parts come back in that fixed order with one
         * entry per constant. Accessory parts query by category, CUSTOM_CONCRETE sets only its
         * concrete list, and every other part takes its list from MakeupMaterialManager by
         * position.
         */
        protected List<SelfiePart> loadSelfieParts(Boolean... aBoolean) {
            List<SelfiePart> finalList = new ArrayList<>();
            List<ThemeMakeupMaterial> materialList;
            //固定顺序读取Part 的素材
            for (SelfiePart part : SelfiePart.values()) {
                switch (part) {
                    case GLASSES:
                        materialList = loadCategoryMaterials(part.getPartPosition(), ArCategory.GLASSES);
                        part.setMaterialList(materialList);
                        break;
                    case HEADWEAR:
                        materialList = loadCategoryMaterials(part.getPartPosition(), ArCategory.HAT, ArCategory.HEADWEAR);
                        part.setMaterialList(materialList);
                        break;
                    case EARRING:
                        materialList = loadCategoryMaterials(part.getPartPosition(), ArCategory.EARRING);
                        part.setMaterialList(materialList);
                        break;
                    //顶妆独自做
                    case CUSTOM_CONCRETE:
                        part.setConcreteList(ConcreteSelection.getInstance().getConcretesWithNone());
                        break;
                    default:
                        materialList = MakeupMaterialManager.getInstance().getMaterialsByPosition(part.getPartPosition());
                        //如果为空，隐藏部位
                        if (materialList.isEmpty()) {
                            ThemeMakeupMaterial hiddenMaterial = MakeupMaterialManager.getInstance().getHiddenMaterial();
                            for (int i = 0; i < 5; i++) {
                                materialList.add(hiddenMaterial);
                            }
                        }
                        // Additional parts get the same padding, five empty wrappers when none
                        // exist, before being attached to the part.
                        if (part.containsAdditionalPart()) {
                            SelfieAdditionalPart additionalPart = part.getAdditionalPart();
                            List<MaterialWrapper> wrapperList = MakeupMaterialManager.getInstance().getAdditionalParts(additionalPart);
                            //如果为空，隐藏部位
                            if (wrapperList.isEmpty()) {
                                for (int i = 0; i < 5; i++) {
                                    wrapperList.add(MakeupMaterialManager.getInstance().getEmptyAdditionalPart());
                                }
                            }
                            additionalPart.setAdditionalMaterialWrappers(wrapperList);
                        }
                        // Inserted after padding, so the empty selection is first and the list is
                        // never empty; a part with no materials ends with 6 items.
                        materialList.add(0, MakeupMaterialManager.getInstance().getEmptyMaterialSelection());
                        part.setMaterialList(materialList);
                        break;
                }
                finalList.add(part);
            }
            return finalList;
        }

        protected void showLoading(MaterialPresenter presenter) {
            PartCallbacks.PartListener partListener = presenter.getView();
            if (partListener == null) {
                return;
            }
            partListener.onStart();
        }

        protected void showParts(@NonNull MaterialPresenter presenter, List<SelfiePart> parts) {
            PartCallbacks.PartListener partListener = presenter.getView();
            if (partListener == null) {
                return;
            }
            // onFinish comes before onPartsLoaded, so loading is hidden before the parts are
            // handed over.
            partListener.onFinish();
            partListener.onPartsLoaded(parts);
        }

        @Override
        protected void onPreExecute(Object o) {
            showLoading((MaterialPresenter) o);
        }

        @Override
        protected void onPostExecute(@NonNull Object o, Object parts) {
            showParts((MaterialPresenter) o, (List<SelfiePart>) parts);
        }

        protected void handleCancelled(@NonNull MaterialPresenter presenter) {
            // The base cancel handling runs first; only then is the loading indicator hidden, and
            // only if a view is still attached.
            super.onTaskCancelled(presenter);
            Debug.c(LOG_TAG, "LoadCategoryTask onCancelled()...");
            PartCallbacks.PartListener partListener = presenter.getView();
            if (partListener == null) {
                return;
            }
            //隐藏加载
            partListener.onFinish();
        }

        @Override
        protected void onTaskCancelled(@NonNull Object o) {
            handleCancelled((MaterialPresenter) o);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            return loadSelfieParts((Boolean[]) objects);
        }
    }
}

/*
 * Coordinates the try-color bottom panel: a TryColorMaterialPanel of color materials, an
 * AdditionalMouthView of mouth types, and a MaterialToggleView that switches between the two. It
 * keeps the current material and mouth type, and whenever either changes it passes both to the
 * SelectionListener, if one is set. A TryColorMaterialPresenter loads materials and reports back
 * through onMaterialsLoaded and onError, while download progress arrives as MaterialEvent posts on
 * the main thread. The mouth type is restored from TryColorPrefs when the view is built and
 * written back in onStop.
 */
package com.fendavik.makeover.makeuptry.trycolor.material;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.trycolor.analytics.TryColorAnalytics;
import com.fendavik.makeover.makeuptry.trycolor.download.MaterialEvent;
import com.fendavik.makeover.makeuptry.trycolor.material.data.MouthTypeProvider;
import com.fendavik.makeover.makeuptry.trycolor.prefs.TryColorPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryMakeupColorMaterialListFragment extends BaseFragment implements TryColorMaterialContract.MaterialLoadCallback {

    private TryColorMaterialPanel materialListView;
    private AdditionalMouthView additionalMouthView;
    private MaterialToggleView toggleView;
    private TryColorMaterialPresenter presenter;
    private SelectionListener selectionListener;
    private TryColorMaterial selectedMaterial;    //当前试妆的口红
    private MouthType selectedMouthType;          //当前试妆的嘴唇质地
    /**
     * Events go to this inner object rather than to the fragment itself; it is registered in
     * onCreate and unregistered in onDestroy, so it stays subscribed if the view is recreated.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();

    private List<MouthType> getAdditionalMouthTypes() {
        return MouthTypeProvider.getMouthTypes();
    }

    private void initViews(View view) {
        RecyclerView materialRecyclerView = (RecyclerView) view.findViewById(R.id.try_makeup_color_material_list_rv);
        materialListView = new TryColorMaterialPanel(materialRecyclerView, materialClickListener);
        RecyclerView additionalRecyclerView = (RecyclerView) view.findViewById(R.id.try_makeup_color_material_additional_list_rv);
        additionalMouthView = new AdditionalMouthView(additionalRecyclerView, mouthTypeClickListener);
        toggleView = new MaterialToggleView(view, toggleListener);

        // Reads the stored native type, which is 0 if none was saved, and maps it with
        // MouthType.get. The type is set on the mouth view before setMouthTypes so that the first
        // full redraw already shows the highlight.
        selectedMouthType = MouthType.get(TryColorPrefs.getMouthType());
        additionalMouthView.setSelectedType(selectedMouthType);
        List<MouthType> mouthTypes = getAdditionalMouthTypes();

        toggleView.showMouthTypeIcon(selectedMouthType);
        additionalMouthView.setMouthTypes(mouthTypes);

        // The presenter is created after all three views exist, because its callbacks use
        // materialListView and toggleView.
        presenter = new TryColorMaterialPresenter(this);
        presenter.loadMaterials();
        presenter.startListening();
    }

    private TryColorMaterialPanel.OnMaterialSelectedListener materialClickListener = new TryColorMaterialPanel.OnMaterialSelectedListener() {
        @Override
        public void onMaterialSelected(TryColorMaterial material) {
            // The thumbnail and field are updated before the listener fires, so the listener
            // receives the new material together with the unchanged mouth type.
            toggleView.loadMaterialThumbnail(material);
            selectedMaterial = material;
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedMaterial, selectedMouthType);
            }
            TryColorAnalytics.ColorAnalytics.logAllColorTry(selectedMaterial.getMaterial_id());
        }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_color_material_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with ToastUtils.show in onError.
        ToastUtils.cancel();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    /**
     * Clears the field, the panel's selection for this material and the thumbnail, and redraws the
     * mouth-type icon. It then reports a null material with the kept mouth type, and the lost
     * event carries the id of the material passed in.
     */
    private void resetMaterial(TryColorMaterial material) {
        selectedMaterial = null;
        materialListView.clearSelection(material);
        toggleView.loadMaterialThumbnail((TryColorMaterial) null);
        toggleView.showMouthTypeIcon(selectedMouthType);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedMaterial, selectedMouthType);
        }
        TryColorAnalytics.ColorAnalytics.logLost(material.getMaterial_id());
    }

    /**
     * With isReset, the material is cleared as described above. Otherwise a non-null material only
     * has its id stored in TryColorPrefs, with no UI or listener update, and a null material is
     * ignored.
     */
    public void onMaterialSelected(TryColorMaterial material, boolean isReset) {
        if (isReset) {
            resetMaterial(material);
        } else {
            if (material == null) {
                return;
            }

            TryColorPrefs.setMaterialId(material.getMaterial_id());
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onMaterialsLoaded(List<TryColorMaterial> materials, boolean error) {
        // Three outcomes: a non-empty list with error false fills the panel and enables the
        // toggle; a non-empty list with error true still fills the panel but dims the toggle; a
        // null or empty list leaves the panel unchanged and dims the toggle.
        if (materials != null && materials.size() != 0) {
            materialListView.setMaterials(materials);
            toggleView.setToggleEnabled(!error);
        } else {
            toggleView.setToggleEnabled(false);
        }
    }

    private AdditionalMouthView.OnMouthTypeSelectedListener mouthTypeClickListener = new AdditionalMouthView.OnMouthTypeSelectedListener() {
        @Override
        public void onMouthTypeSelected(MouthType type) {
            // Changing the mouth type keeps the current material, which may be null, and reports
            // the pair again.
            toggleView.showMouthTypeIcon(type);
            selectedMouthType = type;
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedMaterial, selectedMouthType);
            }
        }
    };

    private MaterialToggleView.OnToggleListener toggleListener = new MaterialToggleView.OnToggleListener() {
        @Override
        public void onToggle(boolean isToMaterialView) {
            onAdditionalToggled(isToMaterialView);
        }
    };

    /**
     * true shows the material list and hides the mouth-type list, and false does the reverse;
     * MaterialToggleView reports true when its image is tapped.
     */
    public void onAdditionalToggled(boolean materialListViewVisable) {
        if (materialListViewVisable) {
            materialListView.show();
            additionalMouthView.hide();
        } else {
            additionalMouthView.show();
            materialListView.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the native type, the number that initViews reads back; nothing is saved while the
        // field is still null.
        if (selectedMouthType != null) {
            TryColorPrefs.setMouthType(selectedMouthType.getNativeType());
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(TryColorMaterial selectedMaterial, MouthType selectedMouthType);
    }

    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialEvent event) {
            materialListView.updateProgress(event.getMaterial());
        }
    }
}

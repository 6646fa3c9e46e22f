/*
 * Runs the overlay of the try-on camera screen. It reads a CameraExtra from its arguments, loads
 * the brand categories for that extra's brand id through TryMakeupBrandPresenter, and passes them
 * to a child product list fragment. Button clicks, compare-button touches and product selections
 * go to an optional CameraListener set by the host, and selections also update a child top-info
 * fragment. The fragment must be created through newInstance, because onViewCreated and showBrands
 * read the extra without a null check.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.bean.BrandCategory;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.mirror.tryon.MouthTypeTitleAnimator;

import java.util.List;

/**
 * 试妆相机页面的拍照与商品选择控制
 */
public class TryMakeupCameraFragment extends BaseFragment implements BrandContract.BrandView{

    /**
     * The host callback may be null, so every forward checks it first.
     */
    private CameraListener listener;
    /**
     * newInstance stores it under the class's simple name and onCreate reads it back.
     * setCameraExtra can replace it later.
     */
    private CameraExtra cameraExtra;
    private MouthTypeTitleAnimator cameraControls;
    private TryMakeupProductListFragment productListFragment;
    private TryMakeupCameraProductTopInfoFragment topInfoFragment;
    private TryMakeupBrandPresenter brandPresenter;

    public static TryMakeupCameraFragment newInstance(CameraExtra extra){
        TryMakeupCameraFragment fragment = new TryMakeupCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TryMakeupCameraFragment.class.getSimpleName(), extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            cameraExtra = getArguments().getParcelable(TryMakeupCameraFragment.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_business_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setCameraExtra also uses the presenter, so it depends on this step having run.
        brandPresenter = new TryMakeupBrandPresenter(this);

        bindViews(view);

        // The categories arrive later through showBrands. The chain to brandId is not
        // null-checked.
        brandPresenter.searchBrands(cameraExtra.mTryMakeupProductExtra.brandId);
    }

    private void bindViews(@NonNull View view){
        cameraControls = new MouthTypeTitleAnimator(view);

        View backBtn = view.findViewById(R.id.try_makeup_back_ibtn);
        backBtn.setOnClickListener(clickListener);
        View switchBtn = view.findViewById(R.id.try_makeup_switch_camera_ibtn);
        switchBtn.setOnClickListener(clickListener);
        DisplayUtil.adjustForStatusBar(backBtn);
        DisplayUtil.adjustForStatusBar(switchBtn);

        view.findViewById(R.id.try_makeup_take_photo_ibtn).setOnClickListener(clickListener);
        view.findViewById(R.id.try_makeup_compare_ibtn).setOnTouchListener(touchListener);

        // init product list fragment
        productListFragment = (TryMakeupProductListFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_product_list_frag);
        // Both selection callbacks use topInfoFragment, which is assigned only at the end of this
        // method. Selections therefore must arrive after bindViews returns.
        productListFragment.setSelectionListener(new TryMakeupProductListFragment.SelectionListener() {
            @Override
            public void onSelectionChanged(Product product, ProductColor color, ProductShape shape) {
                topInfoFragment.showProductInfo(product, color);
                if(listener != null){
                    listener.onProductSelected(product, color, shape);
                }
            }

            @Override
            public void onSelectionChangedWithFlag(Product product, ProductColor color, ProductShape shape, boolean showMouthType) {
                // This variant updates the mouth-type title as well as the top info.
                topInfoFragment.showProductInfo(product, color);
                cameraControls.showMouthType(showMouthType);
                if(listener != null){
                    listener.onProductSelected(product, color, shape);
                }
            }
        });
        // init product top info fragment
        topInfoFragment = (TryMakeupCameraProductTopInfoFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_product_top_info_frag);
    }

    /**
     * Sends every touch event on the compare button to the listener and returns true. Returning
     * true lets the button keep getting the rest of the gesture (down, moves, up), even when no
     * listener is set.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(listener != null){
                listener.onCompareTouch(event);
            }
            return true;
        }
    };

    /**
     * The back, switch and take-photo buttons share this listener, and the view id picks the
     * action. Back finishes the host activity directly, without going through the listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while isFastClick(500) returns true.
            if(isFastClick(500)){
                return;
            }

            if(v.getId() == R.id.try_makeup_take_photo_ibtn){
                if(listener != null){
                    listener.onTakePhoto();
                }
            }else if(v.getId() == R.id.try_makeup_switch_camera_ibtn){
                if(listener != null){
                    listener.onSwitchCamera();
                }
            }else if(v.getId() == R.id.try_makeup_back_ibtn){
                getActivity().finish();
            }
        }
    };

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showBrands(List<BrandCategory> brands) {
        // Passes the categories to the product list together with the current extra and its brand
        // id. Nothing happens when the list fragment was not found.
        if(productListFragment != null){
            productListFragment.loadData(cameraExtra.mTryMakeupProductExtra.brandId, brands, cameraExtra.mTryMakeupProductExtra);
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Replaces the extra and reloads the brands for its brand id. A null extra is ignored and the
     * old one is kept. brandPresenter exists only after onViewCreated.
     */
    public void setCameraExtra(CameraExtra cameraExtra) {
        if(cameraExtra != null){
            this.cameraExtra = cameraExtra;
            brandPresenter.searchBrands(this.cameraExtra.mTryMakeupProductExtra.brandId);
        }
    }

    /**
     * Shows a long toast, tells the listener the product data was lost, then resets the list to
     * defaultProduct, which may be null.
     */
    public void showDataLostAndReset(@Nullable Product defaultProduct){
        ToastUtils.showLong(R.string.v3_beauty_data_lost);

        if(listener != null){
            listener.onProductDataLost();
        }

        if(productListFragment != null){
            productListFragment.updateProduct(defaultProduct);
        }
    }

    public void setListener(CameraListener listener){
        this.listener = listener;
    }

    public interface CameraListener{
        void onTakePhoto();

        void onSwitchCamera();

        void onCompareTouch(MotionEvent event);

        void onProductSelected(Product product, ProductColor productColor, ProductShape productShape);

        void onProductDataLost();
    }
}

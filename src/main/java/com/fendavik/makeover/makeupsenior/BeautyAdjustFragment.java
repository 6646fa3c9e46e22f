package com.fendavik.makeover.makeupsenior;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fendavik.makeover.makeupcore.bean.MaskBean;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fine tuning of one face: shows the picture of the face, the eye pupil strength slider when the
 * face wears eye pupils, and while the picture is held the picture without the eye layers.
 */
public class BeautyAdjustFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    private static final String ARG_FACE_INDEX = "face_index";
    private static final String ARG_HAS_PUPIL = "has_pupil";

    private BeautyFunctionListener callback;
    private ImageView previewView;
    private SeekBar alphaBar;
    private Bitmap bitmap;
    private Bitmap maskBitmap;
    private final List<MaskBean> maskBeans = new ArrayList<>();

    public static BeautyAdjustFragment newInstance(int faceIndex, boolean hasPupil) {
        BeautyAdjustFragment fragment = new BeautyAdjustFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FACE_INDEX, faceIndex);
        args.putBoolean(ARG_HAS_PUPIL, hasPupil);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BeautyFunctionListener) {
            callback = (BeautyFunctionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_adjust_fragment, container, false);
        previewView = (ImageView) view.findViewById(R.id.beauty_adjust_preview_iv);
        alphaBar = (SeekBar) view.findViewById(R.id.beauty_adjust_alpha_sb);
        boolean hasPupil = getArguments() != null && getArguments().getBoolean(ARG_HAS_PUPIL);
        alphaBar.setVisibility(hasPupil ? View.VISIBLE : View.GONE);
        if (hasPupil) {
            long pupilId = MakeupDataManager.getInstance().getMaterialId(7);
            int alpha = MakeupDataManager.getInstance().getAlpha(pupilId);
            alphaBar.setProgress(alpha < 0 ? 100 : alpha);
        }
        alphaBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.beauty_adjust_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(false);
            }
        });
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding the picture shows it without the eye layers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && maskBitmap != null) {
                    v.setPressed(true);
                    previewView.setImageBitmap(maskBitmap);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                    previewView.setImageBitmap(bitmap);
                }
                return true;
            }
        });
        if (bitmap != null) {
            previewView.setImageBitmap(bitmap);
        }
        if (callback != null) {
            // The eye-free picture is rendered for the hold preview and arrives in setMaskData.
            callback.onClearMakeup();
        }
        return view;
    }

    public void setMaskData(List<MaskBean> masks, Bitmap maskBitmap, Bitmap photoBitmap) {
        maskBeans.clear();
        if (masks != null) {
            maskBeans.addAll(masks);
        }
        this.maskBitmap = maskBitmap;
        if (callback != null) {
            callback.showLoading(false, 0L);
        }
    }

    /**
     * The current picture; the preview shows it at once unless the picture is being held.
     */
    public void setBitmap(Bitmap bitmap, boolean refresh) {
        this.bitmap = bitmap;
        if (previewView != null && (refresh || !previewView.isPressed())) {
            previewView.setImageBitmap(bitmap);
        }
    }

    /**
     * Closes the fine tuning; fromBack is true when it closes through the back key.
     */
    public void close(boolean fromBack) {
        if (callback != null) {
            callback.closeFaceAdjust(false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) {
            callback.showLoading(true, 0L);
            callback.onAlphaChanged(seekBar.getProgress());
        }
    }
}

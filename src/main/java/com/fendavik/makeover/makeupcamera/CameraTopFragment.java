/*
 * Hosts the camera's top bar and turns taps on its four buttons into Listener calls. The preview
 * ratio and the enabled state may be set before the view exists: both are kept in fields and
 * replayed in onViewCreated, so setter calls work whether they come before or after the view is
 * created. Album thumbnails are applied only once the view exists. All clicks go through one
 * shared handler, which filters them and then dispatches by view identity.
 */
package com.fendavik.makeover.makeupcamera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupselfie.R;

/**
 * Top bar of the camera: back, album, camera switch and settings. The album button shows the
 * last picture taken while one is set.
 */
public class CameraTopFragment extends BaseFragment {

    /**
     * Implemented by the camera screen. isBusy is asked on every click before any other method, so
     * it gates all four actions.
     */
    public interface Listener {
        /** Whether the camera is busy; clicks are dropped then. */
        boolean isBusy();

        void onBackClick();

        void onAlbumClick();

        void onSwitchCameraClick();

        void onSettingsClick();
    }

    @Nullable
    private Listener listener;
    private View rootView;
    private View backButton;
    private ImageView albumButton;
    private View switchButton;
    private View settingsButton;
    /**
     * Defaults to true and is kept even with no view, so a disable issued before onViewCreated
     * still takes effect.
     */
    private boolean buttonsEnabled = true;
    @Nullable
    private CamProperty.PreviewRatio previewRatio;

    /**
     * All four buttons share this handler. A click is dropped when no listener is set, when the
     * listener reports busy, or when the base class's isFastClick(300L) returns true. Otherwise
     * the clicked view is matched by reference to pick the callback.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null || listener.isBusy() || isFastClick(300L)) {
                return;
            }
            if (v == backButton) {
                listener.onBackClick();
            } else if (v == albumButton) {
                listener.onAlbumClick();
            } else if (v == switchButton) {
                listener.onSwitchCameraClick();
            } else if (v == settingsButton) {
                listener.onSettingsClick();
            }
        }
    };

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_top_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        backButton = view.findViewById(R.id.camera_top_back_ibtn);
        albumButton = (ImageView) view.findViewById(R.id.camera_top_album_iv);
        switchButton = view.findViewById(R.id.camera_top_switch_ibtn);
        settingsButton = view.findViewById(R.id.camera_top_settings_ibtn);
        backButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        switchButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
        // Replays state set before the view existed. Without it, an early setButtonsEnabled(false)
        // or setPreviewRatio call would be lost.
        setButtonsEnabled(buttonsEnabled);
        if (previewRatio != null) {
            setPreviewRatio(previewRatio);
        }
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public View getSettingsButton() {
        return settingsButton;
    }

    /**
     * Shows the picture on the album button; null puts the album icon back.
     */
    public void setAlbumThumbnail(@Nullable Bitmap bitmap) {
        // Unlike the ratio and enabled state, the bitmap is not stored before the view exists, so
        // it must be set again afterwards.
        if (albumButton == null) {
            return;
        }
        if (bitmap != null) {
            albumButton.setImageBitmap(bitmap);
        } else {
            albumButton.setImageResource(R.drawable.camera_top_album_ic);
        }
    }

    /**
     * Full screen previews show the bar over the picture; other ratios on the bar colour.
     */
    public void setPreviewRatio(CamProperty.PreviewRatio ratio) {
        this.previewRatio = ratio;
        // The ratio is stored first so that onViewCreated can apply it if the view is not there
        // yet.
        if (rootView == null) {
            return;
        }
        rootView.setBackgroundResource(ratio == CamProperty.PreviewRatio.FULL_SCREEN ? android.R.color.transparent : R.color.camera_top_bar_bg);
    }

    public void setButtonsEnabled(boolean enabled) {
        this.buttonsEnabled = enabled;
        // All four buttons are assigned together in onViewCreated, so checking one of them is
        // enough.
        if (backButton == null) {
            return;
        }
        backButton.setEnabled(enabled);
        albumButton.setEnabled(enabled);
        switchButton.setEnabled(enabled);
        settingsButton.setEnabled(enabled);
    }
}

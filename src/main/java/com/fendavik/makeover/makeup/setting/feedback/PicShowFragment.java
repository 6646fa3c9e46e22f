/*
 * Full-screen view of one chat picture, loaded from a local file or a web address; a tap anywhere
 * on it goes to a close callback. The host calls setPicture before the fragment is created. After
 * re-creation, the path and the local flag come back from the saved state, and the callback falls
 * back to the host activity when that activity implements PicShowCallback.
 */
package com.fendavik.makeover.makeup.setting.feedback;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;

import java.io.File;

/**
 * Shows one chat picture over the whole chat; a tap closes it.
 */
public class PicShowFragment extends Fragment {
    public static final String TAG = "PicShowFragment";
    private static final String KEY_PATH = "pic_path";
    private static final String KEY_LOCAL = "pic_local";

    public interface PicShowCallback {
        void onClose();
    }

    private String picturePath;
    private boolean isLocal;
    private PicShowCallback callback;

    /**
     * The picture to show: a local file path when isLocal, else its web address.
     */
    public void setPicture(String path, boolean isLocal, PicShowCallback callback) {
        this.picturePath = path;
        this.isLocal = isLocal;
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the saved state only when setPicture was not called on this instance, so
        // values passed in directly take precedence.
        if (savedInstanceState != null && picturePath == null) {
            picturePath = savedInstanceState.getString(KEY_PATH);
            isLocal = savedInstanceState.getBoolean(KEY_LOCAL);
        }
        // The callback cannot go into a Bundle, so after re-creation it can come only from the
        // activity.
        if (callback == null && getActivity() instanceof PicShowCallback) {
            callback = (PicShowCallback) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feedback_pic_show_fragment, container, false);
        ImageView picView = (ImageView) root.findViewById(R.id.img_feedback_big_pic);
        // With an empty path the view stays blank but can still be closed with a tap.
        if (!TextUtils.isEmpty(picturePath)) {
            // Local paths become file Uris; anything else goes to the loader as an address string.
            Object model = isLocal ? Uri.fromFile(new File(picturePath)) : picturePath;
            GlideImageLoader.with(picView).load(model, GlideOptions.defaultOptions());
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the path and the local flag; onCreate reads them back.
        outState.putString(KEY_PATH, picturePath);
        outState.putBoolean(KEY_LOCAL, isLocal);
    }
}

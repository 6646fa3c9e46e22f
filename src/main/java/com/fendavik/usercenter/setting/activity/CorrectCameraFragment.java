/*
 * Runs a camera calibration screen. The user takes one picture, picks which of four rotated copies
 * looks upright, and the choice is stored for the current camera facing. setupCamera registers
 * cameraListener and pictureListener. When the preview starts, showStartDialog offers a button
 * that calls camera.takePicture, and onPictureTaken then opens showPictureSelectDialog, which
 * builds the four thumbnails and preselects the stored index. Confirming saves selectedIndex and
 * finishes the host activity with RESULT_OK, while closing or cancelling finishes it with
 * RESULT_CANCELED. The correctOk field carries that outcome into finishWithResult.
 */
package com.fendavik.usercenter.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.fendavik.makeover.makeup.library.camerakit.listener.CameraStateListener;
import com.fendavik.makeover.makeup.library.camerakit.listener.PictureCallback;
import com.fendavik.makeover.makeupcamera.CameraBaseFragment;
import com.fendavik.makeover.makeupcamera.config.CameraFacingUtil;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.dialog.MDAlertDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.usercenter.R;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.util.CameraPictureUtil;
import com.renvozo.library.renderarch.arch.b.a_2.RenderNode;

/**
 * 相机校准
 */

public class CorrectCameraFragment extends CameraBaseFragment {
    public static final String FRAGMENT_TAG = "a";
    private RelativeLayout bottomLayout;
    private CommonAlertDialog startDialog;
    private Dialog correctDialog;
    private ImageView frame1Select;
    private ImageView frame2Select;
    private ImageView frame3Select;
    private ImageView frame4Select;
    /**
     * Thumbnail index: 0 is the decoded picture as is, and 1 to 3 map to imgView2 to imgView4. It
     * starts at the stored value, changes on each tap and is read by saveCorrectSetting.
     */
    private int selectedIndex = 0;      //旋转角度索引，0，1，2，3
    /**
     * 是否校准成功，决定返回结果
     */
    private boolean correctOk = true;

    /**
     * The arguments are built by the inherited createArguments from the given extra.
     */
    public static CorrectCameraFragment newInstance(CameraExtra extra) {
        CorrectCameraFragment correctCameraFragment = new CorrectCameraFragment();
        correctCameraFragment.setArguments(createArguments(extra));
        return correctCameraFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bottom bar is sized here and again on every layout change, so its top edge follows
        // the 4:3 preview.
        bottomLayout = (RelativeLayout) view.findViewById(R.id.camera_bottom_rl);
        bottomLayout.setBackgroundResource(R.color.camera_bg_color);
        adjustBottomHeight();
    }

    @Override
    protected void onLayoutChanged(int previewHeight) {
        super.onLayoutChanged(previewHeight);
        adjustBottomHeight();
    }

    @Override
    protected boolean isFocusEnabled() {
        return true;
    }

    @Override
    protected void setupCamera(MTCamera.Builder builder) {
        // Both listeners must be added, or the start dialog never appears (cameraListener) or
        // pictures never reach the selection dialog (pictureListener).
        builder.addComponent(cameraListener);
        builder.addComponent(pictureListener);
    }

    private CameraStateListener cameraListener = new CameraStateListener() {

        @Override
        public void onPreviewStarted(@NonNull MTCamera.AspectRatio ratio) {
            // Runs each time the preview starts, and showStartDialog reuses one dialog instance
            // for these calls.
            showStartDialog();
        }

        @Override
        public void onCameraOpened(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo previewSize) {
            super.onCameraOpened(camera, previewSize);
            // The inherited cameraInfo field is overwritten on every camera open.
            cameraInfo = previewSize;
        }

        @Override
        public void onCameraError(String s) {
            // The only reaction to a camera error here is closing the start dialog.
            dismissStartDialog();
        }

    };

    private PictureCallback pictureListener = new PictureCallback() {
        @Override
        public void onPictureTaken(@NonNull MTCamera camera, MTCamera.PictureData info) {
            // Any exception while decoding, rotating or building the dialog goes to
            // onPictureFailed, so the user sees the same toast as for a failed capture.
            try {
                dismissStartDialog();
                showPictureSelectDialog(info, camera.isFrontFacing());
            } catch (Exception e) {
                e.printStackTrace();
                onPictureFailed(camera);
            }
        }

        @Override
        public void onPictureFailed(@NonNull MTCamera camera) {
            ToastUtils.show(R.string.take_picture_fail);
            // The event name is logged as it stands.
            AnalyticsLogger.logEvent("其他");
        }
    };

    @Override
    protected void onCameraReady() {

    }

    @Override
    protected void openWebPage(String url) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        extra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.startCommonWebViewActivity(getActivity(), extra);
    }

    @Override
    @NonNull
    protected MTCamera.CameraDelegate createCameraDelegate() {
        // Facing is chosen once, when the delegate is created. Preview and picture are both
        // requested at 1920x1440, which is 4:3, each with tolerance 50, in line with RATIO_4_3 and
        // the 4/3 factor in adjustBottomHeight.
        String facing = CameraFacingUtil.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        CameraSession.CameraSizeConfig sizeConfig = new CameraSession.CameraSizeConfig.Builder(MTCamera.AspectRatios.RATIO_4_3).
                setPreviewSize(new MTCamera.CameraSize(1920, 1440)).setPictureSize(new MTCamera.CameraSize(1920, 1440)).setPictureSizeTolerance(50).setPreviewSizeTolerance(50).build();
        return new CameraSession(facing, sizeConfig);
    }

    @Override
    protected int getCameraLayoutId() {
        return R.id.camera_layout;
    }

    @Override
    protected int getFocusViewId() {
        return R.id.camera_focus_view;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.setting_correct_camera_fragment;
    }

    @Override
    protected RenderNode[] createRenderers() {
        // A single render node, taken from the inherited beautyRenderer.
        return new RenderNode[]{
                beautyRenderer.getRenderHost()
        };
    }

    private void showPictureSelectDialog(MTCamera.PictureData info, boolean isFront) {
        // Returns without a dialog when the activity is gone or finishing, since a dialog cannot
        // be shown on it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        correctDialog = new MDAlertDialog(getActivity(), R.style.MDDialog_Compat_Alert);
        View correctDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_correct_camera_picture_select_dialog, null);
        // The dialog cannot be cancelled, so the only exits are the two buttons, and both finish
        // the activity.
        correctDialog.setCanceledOnTouchOutside(false);
        correctDialog.setCancelable(false);
        correctDialog.show();
        correctDialog.setContentView(correctDialogView);
        correctDialogView.findViewById(R.id.btn_correct_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correctDialog.dismiss();
                // Closing sets the result to RESULT_CANCELED and saves nothing.
                correctOk = false;
                finishWithResult();
            }
        });
        correctDialogView.findViewById(R.id.btn_correct_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correctDialog.dismiss();
                correctOk = true;
                // The index is saved before finishing, keyed by the camera's facing at the moment
                // OK is tapped.
                saveCorrectSetting();
                finishWithResult();
            }
        });
        ImageView imgView1 = (ImageView) correctDialogView.findViewById(R.id.imgView_1);
        frame1Select = (ImageView) correctDialogView.findViewById(R.id.imgView_1_select_frame);
        ImageView imgView2 = (ImageView) correctDialogView.findViewById(R.id.imgView_2);
        frame2Select = (ImageView) correctDialogView.findViewById(R.id.imgView_2_select_frame);
        ImageView imgView3 = (ImageView) correctDialogView.findViewById(R.id.imgView_3);
        frame3Select = (ImageView) correctDialogView.findViewById(R.id.imgView_3_select_frame);
        ImageView imgView4 = (ImageView) correctDialogView.findViewById(R.id.imgView_4);
        frame4Select = (ImageView) correctDialogView.findViewById(R.id.imgView_4_select_frame);
        float sizeDp = 110.0F;//预览图尺寸
        // Thumbnail edge of 110 dp converted to pixels. The picture's rotation, mirror flag and
        // exif are applied during decoding, so source is the base image for every rotation below.
        int imgSize = com.renvozo.library.util.c.DeviceHelper.dpToPx(sizeDp);
        Bitmap source = CameraPictureUtil.decodePicture(info.data, imgSize, info.rotation, info.mirror, info.exif);
        Bitmap rotateBitmap1;
        Bitmap rotateBitmap2;
        Bitmap rotateBitmap3;
        // For the front camera with info.mirror set, the 90 and 270 degree images trade slots 1 and 3.
        // Otherwise slot 1 is 90 and slot 3 is 270.
        if (isFront) {
            if (info.mirror) {
                rotateBitmap1 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 270.0F);
                rotateBitmap3 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 90.0F);
            } else {
                rotateBitmap1 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 90.0F);
                rotateBitmap3 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 270.0F);
            }
        } else {
            rotateBitmap1 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 90.0F);
            rotateBitmap3 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 270.0F);
        }
        // Slot 2 is always the 180 degree copy, whatever the facing or mirror flag.
        rotateBitmap2 = com.renvozo.library.util.b.BitmapHelper.rotate(source, 180.0F);
        // Views in index order: index 0 gets source, 1 gets rotateBitmap1, 2 gets the 180 degree
        // copy and 3 gets rotateBitmap3. For example, with the back camera, tapping imgView2
        // selects index 1, which shows the 90 degree copy.
        imgView1.setImageBitmap(source);
        imgView2.setImageBitmap(rotateBitmap1);
        imgView3.setImageBitmap(rotateBitmap2);
        imgView4.setImageBitmap(rotateBitmap3);
        String currentFacing = isFront ? "FRONT_FACING" : "BACK_FACING";
        // Preselects the index stored for this facing, the same key saveCorrectSetting writes. A
        // value outside 0 to 3 would leave all four frames hidden.
        selectedIndex = CameraPictureUtil.getRotationIndex(getContext(), currentFacing);
        highlightFrame(selectedIndex);
        // Each tap only replaces selectedIndex and moves the highlight. Nothing is stored until OK
        // is tapped.
        imgView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                highlightFrame(0);
            }
        });
        imgView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                highlightFrame(selectedIndex);
            }
        });
        imgView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                highlightFrame(selectedIndex);
            }
        });
        imgView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                highlightFrame(selectedIndex);
            }
        });
    }

    /**
     * For an index from 0 to 3, exactly one frame becomes visible. INVISIBLE keeps the layout
     * space of the others. The frame fields are assigned only in showPictureSelectDialog, so this
     * must run after them.
     */
    private void highlightFrame(int index) {
        if (index == 0) {
            frame1Select.setVisibility(View.VISIBLE);
        } else {
            frame1Select.setVisibility(View.INVISIBLE);
        }
        if (index == 1) {
            frame2Select.setVisibility(View.VISIBLE);
        } else {
            frame2Select.setVisibility(View.INVISIBLE);
        }
        if (index == 2) {
            frame3Select.setVisibility(View.VISIBLE);
        } else {
            frame3Select.setVisibility(View.INVISIBLE);
        }
        if (index == 3) {
            frame4Select.setVisibility(View.VISIBLE);
        } else {
            frame4Select.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 调整底部栏高度使得底部栏上边界为预览区域有效裁剪边界
     */
    private void adjustBottomHeight() {
        // Example: screenHeight 1920, screenWidth 1080 and a bar of 300 px give 1080*4/3 = 1440,
        // so 1920-1440-300 = 180 extra and a bar height of 480. A 1700 px screen gives -40, which
        // is clamped to 0, so the bar stays at 300. The multiplication happens before the integer
        // division.
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.camera_bottom_height);
        int appendHeight = screenHeight - screenWidth * 4 / 3 - actionBarHeight;
        if (appendHeight < 0) {
            appendHeight = 0;
        }
        int bottomHeight = actionBarHeight + appendHeight;
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        layoutParams.height = bottomHeight;
        bottomLayout.setLayoutParams(layoutParams);
    }

    private void showStartDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Built lazily once and then shown again on later preview starts.
        if (startDialog == null) {
            startDialog = new CommonAlertDialog.Builder(getActivity())
                    .setCanceledOnTouchOutside(false)
                    .setIcon(R.drawable.dialog_icon_camera_adjust)
                    .setTitle(R.string.correct_camera)
                    .setMessage(R.string.correct_camera_start_tip1)
                    .setPositiveButton(R.string.correct_camera_start, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taps are ignored while the inherited isCaptureBusy reports a capture
                            // in progress.
                            if (isCaptureBusy()) {
                                return;
                            }
                            // The result arrives in pictureListener's onPictureTaken or
                            // onPictureFailed.
                            camera.takePicture(CameraDataUtil.getCorrectCameraExtra());
                        }
                    }, false)
                    .setNegativeButton(R.string.cancel, null)
                    .create();

            // Cancelling, for example with the back key since touch outside is disabled, ends the
            // screen with RESULT_CANCELED.
            startDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    correctOk = false;
                    finishWithResult();
                }
            });
        }

        startDialog.show();
    }

    private void dismissStartDialog() {
        // Same guard as the show path: nothing is touched once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    private void saveCorrectSetting() {
        // Facing is read from the live camera, giving the same key that was read when the dialog
        // opened.
        String currentFacing = camera.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        CameraPictureUtil.saveRotationIndex(getContext(), currentFacing, selectedIndex);
    }

    private void finishWithResult() {
        // Does nothing without a live activity. Otherwise it sets RESULT_OK or RESULT_CANCELED
        // from correctOk, then finishes.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().setResult(correctOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Handed to the base class through getDismissListener. Any dialog it is attached to finishes
     * the activity when dismissed, without setting a result.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() == null) {
                return;
            }

            getActivity().finish();
        }
    };

    @Override
    protected DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }
}

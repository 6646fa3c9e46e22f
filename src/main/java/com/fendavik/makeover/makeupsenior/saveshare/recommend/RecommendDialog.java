/*
 * A dialog with one button that shakes from side to side in a loop and a close area.
 * Builder.create inflates the layout, wires both listeners, sizes the window and starts the
 * animation. The show and dismiss overrides restart and cancel that animator, so the shake resumes
 * each time the dialog is shown again.
 */
package com.fendavik.makeover.makeupsenior.saveshare.recommend;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fendavik.makeover.makeupcore.widget.CommonCloseLinerLayout;
import com.fendavik.makeover.makeupsenior.R;
import com.renvozo.library.application.BaseApplication;

public class RecommendDialog extends Dialog {
    /**
     * Set only by Builder.create; a dialog built with the constructor alone keeps it null, and
     * show and dismiss then skip it.
     */
    private ObjectAnimator animator;

    public RecommendDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator is cancelled after super.dismiss, and the check in show starts it again the
        // next time the dialog appears.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Only the button listener, the button text and the outside-touch flag can be changed;
     * cancelable stays true, so create always makes the dialog cancelable.
     */
    public static class Builder {
        private Context context;
        private String buttonText;
        private DialogInterface.OnClickListener clickListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private float dimAmount = 0.0F;


        public Builder(Context context) {
            this.context = context;
        }


        public RecommendDialog.Builder setButton(int pButtonText, DialogInterface.OnClickListener clickListener) {
            // The text is empty when LocaleHelper.isZh() is true and is the resource text
            // otherwise.
            this.buttonText = com.renvozo.library.util.c.LocaleHelper.isZh() ? "" : (String) context.getText(pButtonText);
            this.clickListener = clickListener;
            return this;
        }

        public RecommendDialog.Builder setCanceledOnTouchOutsideFlag(boolean canceledOnTouchOutside1) {
            this.canceledOnTouchOutside = canceledOnTouchOutside1;
            return this;
        }


        public RecommendDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RecommendDialog dialog = new RecommendDialog(context, R.style.MDDialog_Translucent);
            View layout = inflater.inflate(R.layout.dialog_meiyan_recommend, null);
            final Button btn = layout.findViewById(R.id.recommend_xiuxiu_btn);
            // 按钮左右抖动的循环动画
            dialog.animator = ObjectAnimator.ofFloat(btn, "translationX", new float[]{0.0F, -15.0F, 15.0F, 0.0F});
            dialog.animator.setDuration(400L);
            dialog.animator.setRepeatCount(-1);
            dialog.animator.setRepeatMode(1);
            dialog.animator.start();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener gets the dialog and BUTTON_POSITIVE; the dialog is then
                        // dismissed whatever the listener did.
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            CommonCloseLinerLayout closeLinerLayout = layout.findViewById(R.id.common_dialog_close_ll);
            closeLinerLayout.setOnCloseListener(new CommonCloseLinerLayout.OnCloseListener() {
                @Override
                public void onClose() {
                    if (dialog != null) {
                        dialog.dismiss();
                        // cancel after dismiss lets any cancel listener run as well.
                        dialog.cancel();
                    }
                }
            });
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.MakeupDialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is 295 by 437 dp, converted to pixels for the current screen.
            lp.width = com.renvozo.library.util.c.DeviceHelper.dpToPx((float) 295);
            lp.height = com.renvozo.library.util.c.DeviceHelper.dpToPx((float) 437);
            window.setAttributes(lp);
            // These defaults of true are then overwritten by the builder's values.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // The content view is 280 dp wide, using the application context for the conversion,
            // and its height wraps its content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(com.renvozo.library.util.c.DeviceHelper.dpToPx(BaseApplication.getApplication(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT)));
            return dialog;
        }
    }
}

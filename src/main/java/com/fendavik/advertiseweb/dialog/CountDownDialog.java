/*
 * A title-less dialog holding one centred TextView that counts down once init has given it a
 * content type, seconds, cancelability and a finish listener. show() starts tick(), which rewrites
 * the text each second on a main-thread handler and, at zero, closes the dialog and calls the
 * listener. Closing early through dismiss() or a cancel clears the pending step, so the listener
 * is not called then.
 */
package com.fendavik.advertiseweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.fendavik.immersive.ad.R;
import com.fendavik.mtcpweb.constants.ContentType;

/**
 * Toast-like notice shown before leaving for another app. ToastShowCountDown shows the seconds
 * left, ToastHideCountDown only the notice. When the time is up it closes and calls the listener.
 */
public class CountDownDialog extends Dialog {

    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView messageView;
    private ContentType type;
    private int secondsLeft;
    private OnCountDownFinishListener listener;

    public CountDownDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, for example 32 at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    /**
     * Must come before show(): without it the count is 0 and show() closes the dialog at once with
     * no listener to call.
     */
    public void init(ContentType type, int countDownSeconds, boolean cancelable,
            OnCountDownFinishListener listener) {
        this.type = type;
        this.secondsLeft = countDownSeconds;
        this.listener = listener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void show() {
        super.show();
        tick();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    private void tick() {
        // With 3 seconds the text shows 3, 2 and 1 one second apart, and a second after the 1 the
        // dialog closes and calls the listener.
        if (secondsLeft <= 0) {
            dismiss();
            if (listener != null) {
                listener.onCountDownFinish();
            }
            return;
        }
        if (type == ContentType.ToastShowCountDown) {
            messageView.setText(getContext().getString(R.string.imad_count_down_tip, secondsLeft));
        } else {
            messageView.setText(R.string.imad_jump_tip);
        }
        secondsLeft--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the step if the dialog was closed while this one was waiting.
                if (isShowing()) {
                    tick();
                }
            }
        }, 1000L);
    }
}

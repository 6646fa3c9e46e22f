/*
 * Shows a thick or thin mouth-type label on a title view, then slides it in and fades it out. The
 * constructor finds the view under the given root and builds one AnimatorSet that every later call
 * reuses. Each showMouthType call sets the text, makes the view opaque and visible again, then
 * cancels and restarts the set so the label always animates from the start.
 */
package com.fendavik.makeover.makeuptry.mirror.tryon;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fendavik.makeover.makeupcore.widget.text.AutofitTextView;
import com.fendavik.makeover.makeuptry.R;

public class MouthTypeTitleAnimator {
    private AutofitTextView titleView;
    private AnimatorSet animation;

    public MouthTypeTitleAnimator(View rootView) {
        titleView = (AutofitTextView) rootView.findViewById(R.id.v3_beauty_title_anim_tv);
        animation = buildAnimator(titleView);
    }

    /**
     * Chains two steps: the slide runs first, and the fade is only queued to begin once the slide
     * has finished.
     */
    private AnimatorSet buildAnimator(View view) {
        // Moves the view from 30dp right of its resting place to 0 over 300 ms.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationX",
                com.renvozo.library.util.c.DeviceHelper.dpToPx(30.0F), 0.0F);
        translationAnimator.setDuration(300);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // The delay counts from the end of the slide, so the label stays fully visible about 600
        // ms and then fades over 200 ms, about 1100 ms in total.
        alphaAnimator.setStartDelay(600L);
        alphaAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).after(translationAnimator);

        return animatorSet;
    }

    public void showMouthType(boolean isThick) {

        final String mouthTypeName;

        if (isThick) {
            mouthTypeName = com.renvozo.library.util.a.ResourceHelper.getString(R.string.try_makeup_business_mouth_type_thick);
        } else {
            mouthTypeName = com.renvozo.library.util.a.ResourceHelper.getString(R.string.try_makeup_business_mouth_type_thin);
        }

        titleView.setText(mouthTypeName);
        // The previous run leaves alpha at 0 while the view stays VISIBLE, so it must be reset or
        // the new text would stay invisible.
        titleView.setAlpha(1f);
        titleView.setVisibility(View.VISIBLE);
        // Cancelling first lets a quick second tap restart the slide instead of being ignored
        // while the set is running.
        animation.cancel();
        animation.start();
    }


}

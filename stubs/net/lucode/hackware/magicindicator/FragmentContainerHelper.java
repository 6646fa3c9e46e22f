/* Stand-in for the MagicIndicator library: drives one or more MagicIndicators from fragment switches instead of a ViewPager, with an animated move to the selected index. */
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int lastSelectedIndex = -1;
    private int duration = 150;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        for (MagicIndicator indicator : magicIndicators) {
            indicators.add(indicator);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Selects the index; smooth moves the indicator there over the duration, otherwise at once.
     */
    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // When a smooth move interrupts one still running, the library starts the new animation
        // from the running animator's current value; this stub starts it from the previous
        // selected index, so the indicator can jump back first.
        final int from = lastSelectedIndex < 0 ? selectedIndex : lastSelectedIndex;
        lastSelectedIndex = selectedIndex;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrollStateChanged(smooth ? 2 : 0);
        }
        if (!smooth || from == selectedIndex) {
            dispatchScroll(selectedIndex, 0f);
            return;
        }
        animator = ValueAnimator.ofFloat(from, selectedIndex);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                dispatchScroll(position, value - position);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                for (MagicIndicator indicator : indicators) {
                    indicator.onPageScrollStateChanged(0);
                }
            }
        });
        animator.start();
    }

    private void dispatchScroll(int position, float offset) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrolled(position, offset, 0);
        }
    }
}

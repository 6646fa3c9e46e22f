/*
 * Builds home against the test server, waits for its banner pager to hold the API's two banners,
 * and taps the page on screen to see which intent the app starts. It then swaps the banners for
 * one mtec link through the home fragment. The tap must rewrite that link to a makeup link, which
 * the manifest resolves to MakeupSchemeStartupActivity. tapPage lays the screen out at a fixed
 * size and lets time pass, so the pager's pages have real positions before one is picked.
 */
package com.fendavik.makeover.makeup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.startup.activity.MakeupSchemeStartupActivity;
import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeupcore.widget.banner.LoopViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The home banner shows the everyday banners of the API whose version range takes the app; tapping one opens its web link, and
 * an mtec link goes through the scheme router to the app's own link entry.
 */
public class HomeBannerTest extends ApiStandInTestCase {

    @Test
    public void bannersFromApiOpenTheirLinks() throws Exception {
        MakeupMainActivity home = Robolectric.buildActivity(MakeupMainActivity.class).setup().get();
        final LoopViewPager pager = (LoopViewPager) ((BannerView) home.findViewById(R.id.home_top_banner)).getChildAt(0);
        await("banners", 8000, () -> pager.getRealAdapter() != null && pager.getRealAdapter().getCount() == 2);
        // Drops the intent left over from starting home, so tapPage reads only the intent its own
        // tap started.
        shadowOf(home).getNextStartedActivity();

        Intent opened = tapPage(home, pager);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Either banner may be the one on screen, so the id is 1 or 2. The slash after the base is
        // optional because the base may already end in one.
        assertTrue(opened.getDataString(), opened.getDataString().matches(
                java.util.regex.Pattern.quote(server.getBaseUrl()) + "/?tryon/h5/subject\\?id=[12]"));

        Banner link = new Banner();
        link.setId(9L);
        link.setPic(server.getBaseUrl() + "/img/ffd0e0.png");
        link.setUrl("mtec://materialcenter?tab=2");
        BaseHomeFragment fragment = (BaseHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_one_container);
        // A single banner leaves only one page, so the tap cannot land on another banner.
        fragment.onBannersLoaded(Collections.singletonList(link));
        opened = tapPage(home, pager);
        assertEquals("makeup://materialcenter?tab=2", opened.getDataString());
        // resolveActivity matches the manifest's intent filters, showing that the rewritten link
        // reaches the scheme router.
        assertEquals(MakeupSchemeStartupActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
    }

    /** Taps the page on screen and returns the activity it started. */
    private static Intent tapPage(MakeupMainActivity home, LoopViewPager pager) {
        View root = home.getWindow().getDecorView();
        // An exact measure and layout give the pager's children real left edges; without them the
        // page on screen could not be told apart from the others.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SystemClock.sleep(600);
        View page = null;
        // The page on screen is the clickable child whose left edge equals the pager's scroll
        // offset. The pager also holds other children that are off screen.
        for (int i = 0; i < pager.getChildCount() && page == null; i++) {
            View child = pager.getChildAt(i);
            if (child.hasOnClickListeners() && child.getLeft() == pager.getScrollX()) {
                page = child;
            }
        }
        assertNotNull("no page on screen", page);
        page.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        return started;
    }
}

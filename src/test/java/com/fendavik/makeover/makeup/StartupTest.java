package com.fendavik.makeover.makeup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;

import org.junit.Test;

import java.util.Arrays;

public class StartupTest extends AppTestCase {

    @Test
    public void launcherReachesHomeThroughPrivacyAndPermissions() throws Exception {
        AppDriver driver = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(",")));
        Activity reached = driver.run(AppDriver.startIntent(null), 10);
        assertEquals(driver.log(), MakeupMainActivity.class, reached.getClass());
    }
}

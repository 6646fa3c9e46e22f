package com.fendavik.makeover.makeup;

import android.app.Activity;

import com.renvozo.library.camera.MTCamera;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * The README's start command: `mvn -q test -Dtest=StartApp [-Duri=makeup://home]
 * [-Dclick="Agree,Allow"] [-Dshot=target/screen.png] [-Dcamera=face.jpg]`. Starts the app through the manifest and
 * prints the activity reached, the texts on its screen, and writes a PNG of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    public static final String DEFAULT_CLICKS = "Agree and continue,Continue";

    @Test
    public void start() throws Exception {
        String clicks = System.getProperty("click", DEFAULT_CLICKS);
        if (System.getProperty("camera") != null) {
            MTCamera.setInput(new File(System.getProperty("camera")).getAbsolutePath(), true);
        }
        AppDriver driver = new AppDriver(Arrays.asList(clicks.split(",")));
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) {
            // The app ignores a link on its very first run, so the install is opened once first.
            driver.run(AppDriver.startIntent(null), 10);
        }
        Activity reached = driver.run(AppDriver.startIntent(uri), 10);
        System.out.println(driver.log());
        System.out.println("reached: " + (reached == null ? "nothing" : reached.getClass().getName()));
        if (reached != null) {
            System.out.println("texts: " + AppDriver.texts(reached.getWindow().getDecorView()));
            File shot = new File(System.getProperty("shot", "target/screen.png"));
            AppDriver.screenshot(reached, shot);
            System.out.println("screenshot: " + shot.getAbsolutePath());
        }
    }
}

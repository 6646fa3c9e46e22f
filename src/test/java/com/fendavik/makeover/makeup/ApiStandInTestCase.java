package com.fendavik.makeover.makeup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendavik.makeover.apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * Base of the tests whose app code talks to the API: the stand-in server runs for each test and
 * the app is pointed at it.
 */
public abstract class ApiStandInTestCase extends AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, new File("stubs/apiserver-data"));
        System.setProperty("makeup.api.base", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("makeup.api.base");
    }

    /**
     * Runs the main looper until the condition holds (background threads and HTTP replies post
     * to it), failing after the given time.
     */
    protected static void await(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Copies a data folder, so that a test can change the stand-in's data. */
    protected static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }

    /** Restarts the stand-in on a copy of its data with one file changed. */
    protected void serveChanged(String file, UnaryOperator<String> change) throws Exception {
        Path data = Files.createTempDirectory("apiserver-data");
        copy(new File("stubs/apiserver-data").toPath(), data);
        Path changed = data.resolve(file);
        Files.write(changed, change.apply(new String(Files.readAllBytes(changed), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ApiServer.start(0, data.toFile());
        System.setProperty("makeup.api.base", server.getBaseUrl());
    }
}

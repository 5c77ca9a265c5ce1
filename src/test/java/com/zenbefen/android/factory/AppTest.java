package com.zenbefen.android.factory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.stub.server.StubApiServer;

import org.apache.weex.bridge.JSCallback;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs a test in the app as BaseApplication starts it, with the stub API server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StubApiServer.start();
        StubApiServer.reset();
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * Runs the main looper until the condition holds: answers come from worker threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The main looper's clock moves on too, so delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A page's callback: keeps what it is handed.
     */
    public static class Callback implements JSCallback {
        public final List<Object> values = new ArrayList<>();

        @Override
        public void invokeAndKeepAlive(Object data) {
            values.add(data);
        }

        public Object await() {
            waitFor(() -> !values.isEmpty());
            return values.get(values.size() - 1);
        }
    }
}

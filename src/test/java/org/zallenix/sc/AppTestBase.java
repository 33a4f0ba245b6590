/*
 * Base for the activity tests. Before each test it starts SdkServer and resets the SDK's
 * singletons and stored config, so every test begins as after a fresh launch. After each test it
 * stops the server and lifts any exit trap. It also gives tests a looper-pumping wait, a short
 * settle, the payloads read back from the MixSDK log, and a trap that turns System.exit into an
 * exception.
 */
package org.zallenix.sc;

import android.os.Looper;

import com.chuanqu.common.data.IUserInfo;
import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.core.DeviceFlagChecker;
import com.lanrenia.sdk.market.core.LeidianChannel;
import com.lanrenia.sdk.market.manager.FloatManager;
import com.lanrenia.sdk.market.manager.SdkConfig;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.zallenix.sc.server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the SDK's server stand-in, with the SDK's singletons as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
        // Singleton fields are cleared and paid is set back to false, so no instance or payment
        // flag from an earlier test stays in place.
        setStatic(MixSDKAPI.class, "INSTANCE", null);
        setStatic(LeidianChannel.class, "instance", null);
        setStatic(DeviceFlagChecker.class, "instance", null);
        setStatic(LdSdkManger.class, "paid", false);
        // The config singleton is kept but emptied: blank user info, extra 0 and an empty config
        // object, and the floating view is removed.
        SdkConfig.getInstance().setUserInfo(new IUserInfo("", "", ""));
        SdkConfig.getInstance().setExtra("0");
        SdkConfig.getInstance().setConfig(new JSONObject());
        FloatManager.getInstance().destroyFloat();
    }

    @After
    public void stopServer() {
        server.stop();
        // Lifts any trap set by trapExit, so later tests and the runner can exit normally.
        System.setSecurityManager(null);
    }

    /**
     * Works on static fields only, since the target passed to set is null; private fields are
     * opened with setAccessible first.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, where the server's answers arrive, until done holds (at most 10 s).
     */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // done is checked before the first idle, so a condition that already holds returns without
        // running the looper; an interrupt fails the test.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for a while, for checking that something does not happen.
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        // The condition is the clock itself, so the looper is idled roughly every 10 ms for about
        // 300 ms and nothing ends it early.
        waitFor("300 ms", () -> System.currentTimeMillis() > end);
    }

    /**
     * The payloads the game activity sent to Unity under method, in order.
     */
    protected static java.util.List<String> unity(String method) {
        java.util.List<String> payloads = new java.util.ArrayList<>();
        // The log line has no space between the method name and jsonParams. For LoginCallback the
        // marker is funcName:LoginCallbackjsonParams: and the payload is everything after it.
        String marker = "funcName:" + method + "jsonParams: ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MixSDK")) {
            if (item.msg.contains(marker)) {
                payloads.add(item.msg.substring(item.msg.indexOf(marker) + marker.length()));
            }
        }
        return payloads;
    }

    /**
     * Makes System.exit throw ExitCalled instead of ending the test JVM.
     */
    @SuppressWarnings("removal")
    protected static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
    }

    /**
     * A SecurityException subclass, the kind checkExit throws; status holds the code given to
     * System.exit.
     */
    protected static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }
}

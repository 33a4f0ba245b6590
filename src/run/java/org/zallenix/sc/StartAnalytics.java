package org.zallenix.sc;

import com.ld.analytics.sdk.EventType;
import com.ld.analytics.sdk.core.SAContextManager;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertyFilter;
import com.ld.analytics.sdk.plugin.property.impl.SAPresetPropertyPlugin;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the analytics SDK's part for SAPresetPropertyPlugin under Robolectric: builds the plug-in,
 * asks it about a track event and lets it add its preset properties. Lives in src/run/java and its
 * name matches no surefire include pattern, so `mvn test` never counts it.
 * Run: mvn -q test-compile exec:exec -Dstart=StartAnalytics
 */
@RunWith(RobolectricTestRunner.class)
public class StartAnalytics {

    @Test
    public void run() throws Exception {
        SAPresetPropertyPlugin plugin =
                new SAPresetPropertyPlugin(new SAContextManager(RuntimeEnvironment.getApplication()));
        JSONObject event = new JSONObject().put("event", "level_up").put("level", 3);
        System.out.println("[analytics] event properties: " + event);

        boolean matched = plugin.isMatchedWithFilter(new SAPropertyFilter(EventType.TRACK));
        System.out.println("[analytics] plug-in matches the track filter: " + matched);
        if (!matched) {
            throw new AssertionError("the preset plug-in did not match a track event");
        }
        plugin.properties(new SAPropertiesFetcher(event));
        System.out.println("[analytics] merged properties:\n" + event.toString(2));
    }

    public static void main(String[] args) {
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(StartAnalytics.class);
        for (Failure f : r.getFailures()) {
            System.out.println("[analytics] FAILED: " + f.getTrace());
        }
        System.out.printf("[analytics] ok=%s in %.1fs%n", r.wasSuccessful(), (System.nanoTime() - t0) / 1e9);
        // Robolectric leaves its non-daemon "SDK 35 Main Thread" running: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

package org.zallenix.sc;

import org.junit.Test;
import org.robolectric.Robolectric;

import ugf.sdk.mix.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameActivityTest extends AppTestBase {

    @Test
    public void exitEndsTheProcess() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        trapExit();
        game.exit();
        ExitCalled exit = null;
        try {
            waitFor("exit", () -> false);
        } catch (ExitCalled e) {
            exit = e;
        }
        assertEquals(0, exit.status);
    }
}

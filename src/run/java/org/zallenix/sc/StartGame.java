/*
 * Runs the game activity, with the manifest's application class, under Robolectric against
 * SdkServer. It then calls the activity's methods in the order a game would: init, login, role
 * report, pay, ad, account deletion, channel logout and logout. Progress shows in two places. sent
 * scans the MixSDK log tag for the messages the activity sends back, and SdkServer's request
 * counts show what reached the server.
 */
package org.zallenix.sc;

import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.api.MixSDKAPI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.zallenix.sc.server.SdkServer;

import java.lang.reflect.Method;

import ugf.sdk.mix.MainActivity;

/**
 * Starts the game: the manifest's GameApplication and ugf.sdk.mix.MainActivity under Robolectric,
 * with the SDK's server stand-in, then makes the calls Unity's scripts make. Not a test: run it
 * with mvn -q test-compile exec:exec -Dstart=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /**
     * ROLE is the role JSON string that reportAccountInfo and pay take; ORDER is the order JSON
     * that pay takes.
     */
    private static final String ROLE = "{\"serverID\":1,\"serverName\":\"S1\",\"gameRoleName\":\"Hero\","
            + "\"gameRoleID\":\"r1\",\"gameRoleLevel\":10,\"chapter\":\"c1\",\"gameRoleCTime\":1700000000,\"type\":3}";
    private static final String ORDER = "{\"productID\":\"p6\",\"cPOrderID\":\"cp-start-1\",\"productName\":\"60 gems\","
            + "\"productDesc\":\"gems\",\"amount\":600}";

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screen.print("started, app " + game.getApplication().getClass().getName(), game);

            game.init("GameRoot");
            Screen.waitFor("the privacy dialog", () -> Screen.shownDialog() != null);
            Screen.print("init: privacy dialog", game);
            Screen.shownDialog().findViewById(org.zallenix.sc.R.id.mix_tv_privacy_agree).performClick();
            // Init counts as finished when the OnInitSuc callback arrives, not when the dialog
            // closes.
            Screen.waitFor("OnInitSuc", () -> sent("OnInitSuc"));
            Screen.print("init done", game);

            game.login("GameRoot");
            Screen.waitFor("LoginCallback", () -> sent("LoginCallback"));
            Screen.print("login done, user " + MixSDKAPI.getInstance().getUserInfo(), game);

            game.reportAccountInfo(ROLE);
            // reportAccountInfo returns before the report is sent, so the step waits until
            // SdkServer has received a request on /cps/role.
            Screen.waitFor("the role report", () -> server.count("/cps/role") > 0);

            game.pay(ROLE, ORDER, "GameRoot");
            // The pay step ends only when both hold: the order request has reached the server, and
            // no dialog is showing any more.
            Screen.waitFor("the charge answer", () -> server.count("/sdk/order/create") > 0 && Screen.shownDialog() == null);
            Screen.print("pay: the charge view answered unpaid (logged above)", game);

            game.showAd("GameRoot");
            // deleteAccount is not accessible from here, so it is looked up by name and opened
            // with setAccessible before being invoked.
            Method deleteAccount = MainActivity.class.getDeclaredMethod("deleteAccount", String.class);
            deleteAccount.setAccessible(true);
            deleteAccount.invoke(game, "GameRoot");

            LdSdkManger.getInstance().logoutFromChannelUi();
            Screen.waitFor("MixChannelLogoutCallback", () -> sent("MixChannelLogoutCallback"));
            Screen.print("before logout, which exits the game", game);
            // exit shares pay's 500 ms debounce, so the player takes a moment before logging out
            Thread.sleep(600);
            System.out.println("[start] logout: Logout Success, then exit ends the process");
            game.logout();
            // done never holds, so the looper keeps running until the exit started by logout ends
            // the JVM; without an exit this fails after 10 s.
            Screen.waitFor("the exit", () -> false);
        } finally {
            server.stop();
        }
    }

    /**
     * True once any log line under the tag MixSDK contains funcName: followed by method, the form
     * in which the activity logs what it sends.
     */
    private static boolean sent(String method) {
        return ShadowLog.getLogsForTag("MixSDK").stream().anyMatch(log -> log.msg.contains("funcName:" + method));
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

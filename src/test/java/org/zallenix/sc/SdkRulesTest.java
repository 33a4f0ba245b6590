/*
 * Pins rules in four areas: the gating of CPS events, repeated pay queries, login failure codes
 * and the setters of GameRoleInfo. The first test is one sequence in which each step depends on
 * state left by the steps before it: the device flag stored under
 * SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE and a uid flag that follows from the login report. Its steps
 * cannot be reordered. Server and preference helpers come from ReportsTest.
 */
package org.zallenix.sc;

import android.app.Activity;

import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.core.DeviceFlagChecker;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.manager.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.zallenix.sc.server.SdkServer;

import ugf.sdk.mix.MainActivity;

import static org.junit.Assert.*;
import static org.zallenix.sc.ReportsTest.*;

public class SdkRulesTest extends AppTestBase {

    private static String flag() {
        // The stored device flag as text; null until it is first written.
        return prefs().getString("SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", null);
    }

    @Test
    public void deviceAndUidFlagsGateLaterEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A successful startUpGame stores "true", and simple events such as open are sent after
        // that.
        DeviceFlagChecker.getInstance().reportSimpleEvent(activity, "startUpGame");
        waitFor("deviceFlag 1", () -> "true".equals(flag()));
        DeviceFlagChecker.getInstance().reportSimpleEvent(activity, "open");
        waitFor("event after true", () -> events(server, "open") == 1);

        // A startUpGame that fails stores "false". After that, open, enterGame and startUpGame
        // send nothing, not even to a restarted server. This still holds for a fresh
        // DeviceFlagChecker that reads the flag back from the preferences.
        server.stop();
        DeviceFlagChecker.getInstance().reportSimpleEvent(activity, "startUpGame");
        waitFor("failed startUpGame", () -> "false".equals(flag()));
        server = SdkServer.start();
        DeviceFlagChecker.getInstance().reportSimpleEvent(activity, "open");
        DeviceFlagChecker.getInstance().reportEvent(activity, new GameRoleInfo(), "enterGame");
        setStatic(DeviceFlagChecker.class, "instance", null); // a later process reads the flag from prefs
        DeviceFlagChecker.getInstance().reportSimpleEvent(activity, "startUpGame");
        DeviceFlagChecker.getInstance().reportSimpleEvent(activity, "open");
        settle();
        assertEquals(0, server.count("/cps/event"));

        GameRoleInfo role = new GameRoleInfo();
        // loginSuccess is still sent. With no current user it sets the uid flag to 0, so the
        // createRole that follows is dropped.
        DeviceFlagChecker.getInstance().reportSimpleLogin(activity, "loginSuccess"); // no user: uidFlag 0
        waitFor("loginSuccess", () -> events(server, "loginSuccess") == 1);
        settle();
        DeviceFlagChecker.getInstance().reportLogin(activity, role, "createRole");
        settle();
        assertEquals(0, events(server, "createRole"));

        SdkConfig.getInstance().setUserInfo(new IUserInfo("u1", "n1", "t1"));
        // With a user set, loginSuccess sets the uid flag to 1, and createRole is sent.
        DeviceFlagChecker.getInstance().reportSimpleLogin(activity, "loginSuccess"); // uidFlag 1
        waitFor("second loginSuccess", () -> events(server, "loginSuccess") == 2);
        settle();
        DeviceFlagChecker.getInstance().reportLogin(activity, role, "createRole");
        waitFor("createRole after uidFlag 1", () -> events(server, "createRole") == 1);

        // A loginSuccess that fails takes the uid flag back down. The restarted server then
        // receives no event at all, createRole included.
        server.stop();
        DeviceFlagChecker.getInstance().reportSimpleLogin(activity, "loginSuccess");
        settle();
        server = SdkServer.start();
        DeviceFlagChecker.getInstance().reportLogin(activity, role, "createRole");
        settle();
        assertEquals(0, server.count("/cps/event"));
    }

    @Test
    public void unpaidQueryIsRepeatedOncePerPayment() throws Exception {
        MainActivity game = startGame(true);
        setStatic(LdSdkManger.class, "paid", true);
        List<String> results = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            public void onSuccess(IPayInfo payInfo) {
                results.add("success");
            }

            public void onFaild(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        // Each unpaid payment ends in -104 after two order queries, so after payment n the server
        // has seen 2n queries: 2, then 4.
        for (int payment = 1; payment <= 2; payment++) {
            OrderInfo order = new OrderInfo();
            order.setProductID("p6");
            order.setCPOrderID("cp" + payment);
            order.setAmount(600);
            Thread.sleep(600); // past pay's 500 ms debounce
            MixSDKAPI.getInstance().pay(game, new GameRoleInfo(), order, callback);
            // A lambda needs an effectively final copy of the loop counter.
            int n = payment;
            waitFor("pay result " + n, () -> results.size() == n);
            settle();
            assertEquals("-104 order not paid", results.get(n - 1));
            assertEquals(2 * n, server.count("/sdk/order/query"));
        }
    }

    @Test
    public void loginVerificationFailureCodes() {
        startGame(false);
        List<String> results = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            public void onSuccess(IUserInfo userInfo) {
                results.add("success");
            }

            public void onFaild(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        String token = System.getProperty("ld.token");
        // An empty token gives -3. The old property value is put back in finally.
        System.setProperty("ld.token", "");
        try {
            MixSDKAPI.getInstance().login(callback);
            waitFor("refused login", () -> results.size() == 1);
        } finally {
            if (token == null) System.clearProperty("ld.token");
            else System.setProperty("ld.token", token);
        }
        assertEquals("-3 token invalid", results.get(0));
        // With the server down, verification fails with -2. The user id stays empty and no login
        // report is sent.
        server.stop();
        MixSDKAPI.getInstance().login(callback);
        waitFor("login with the server down", () -> results.size() == 2);
        assertEquals("-2 服务器验签错误", results.get(1));
        assertEquals("", MixSDKAPI.getInstance().getUserInfo().getUserId());
        assertEquals(0, server.count("/cps/login"));
    }

    @Test
    public void roleInfoSetterRules() throws Exception {
        GameRoleInfo role = new GameRoleInfo();
        assertEquals(GameRoleInfo.UPGRADE, role.getType());
        // For these setters, "" and null are ignored. Setting "v", then "", then null leaves "v"
        // in place.
        String keepOld = "Balance Chapter Gender PartyId PartyName Profession ProfessionID UserId Username ChannelName";
        for (String field : keepOld.split(" ")) {
            for (String value : new String[]{"v", "", null}) {
                GameRoleInfo.class.getMethod("set" + field, String.class).invoke(role, value);
            }
            assertEquals(field, "v", GameRoleInfo.class.getMethod("get" + field).invoke(role));
        }
        // For these setters, "" and null store "1" instead. The sequence "v", "", "w", null reads
        // back as v, 1, w, 1.
        for (String field : "GameRoleID ServerID ServerName GameRoleName TotalPayAmount".split(" ")) {
            for (String value : new String[]{"v", "", "w", null}) {
                GameRoleInfo.class.getMethod("set" + field, String.class).invoke(role, value);
                assertEquals(field, value == null || value.isEmpty() ? "1" : value,
                        GameRoleInfo.class.getMethod("get" + field).invoke(role));
            }
        }
        // A long beyond the int range goes into nGameRolePower, and setGameRolePower(38) then
        // overwrites it. Setting nGameRolePower to 77 does not change gameRolePower, which stays
        // 38.
        role.setnGameRolePower(5_000_000_000L);
        role.setGameRolePower(38);
        assertEquals(38, role.getnGameRolePower());
        role.setnGameRolePower(77);
        assertEquals(77, role.getnGameRolePower());
        assertEquals(38, role.getGameRolePower());
    }
}

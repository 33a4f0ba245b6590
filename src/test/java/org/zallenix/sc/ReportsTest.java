/*
 * Checks the CPS reports the SDK sends to the test server: which ones go out, how each is signed,
 * and how failed ones are stored in the "mix_sdk_prefs" preferences and sent again later. sign
 * recomputes the expected signature from the received parameters, and each test compares that
 * result with the sign parameter that was sent. Failures are forced by stopping the server and
 * assigning a freshly started SdkServer to the field. The static helpers here are shared with
 * SdkRulesTest through a static import.
 */
package org.zallenix.sc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.config.ApiUrls;
import com.lanrenia.sdk.market.core.OrderTracker;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.zallenix.sc.server.SdkServer;
import org.zallenix.sc.server.SdkServer.Received;

import ugf.sdk.mix.MainActivity;

import static org.junit.Assert.*;

public class ReportsTest extends AppTestBase {
    static final String ROLE = "{\"serverID\":1,\"serverName\":\"S1\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"r1\","
            + "\"gameRoleLevel\":10,\"chapter\":\"c1\",\"gameRoleCTime\":1700000000,\"type\":3}";
    /**
     * These space-separated keys are left out of the pay signature.
     */
    static final String PAY_UNSIGNED = "sign loginType markType payType sdk_version login_phone phoneType oaid imei";

    static String order(String cp) {
        return "{\"productID\":\"p6\",\"cPOrderID\":\"" + cp
                + "\",\"productName\":\"gems\",\"productDesc\":\"d\",\"amount\":600}";
    }

    /** The game activity after init with the privacy agreed, logged in if asked. */
    static MainActivity startGame(boolean login) {
        // Set up, call init, agree to privacy and wait for OnInitSuc. With login true, also wait
        // for LoginCallback.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.init("Game");
        waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mix_tv_privacy_agree).performClick();
        waitFor("OnInitSuc", () -> unity("OnInitSuc").size() == 1);
        if (login) {
            game.login("Game");
            waitFor("LoginCallback", () -> unity("LoginCallback").size() == 1);
        }
        return game;
    }

    static SharedPreferences prefs() {
        // The preferences file where the SDK keeps its flags and failed reports; tests read and
        // write it directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mix_sdk_prefs", Context.MODE_PRIVATE);
    }

    static long events(SdkServer server, String event) {
        // Counts /cps/event requests whose event parameter equals event.
        return server.received().stream()
                .filter(r -> r.path.equals("/cps/event") && event.equals(r.params.get("event"))).count();
    }

    private Received last(String path) {
        // The last request on path, or null if none arrived.
        Received last = null;
        for (Received r : server.received()) if (r.path.equals(path)) last = r;
        return last;
    }

    /** MD5 of the sorted k=v pairs of the params, less the unsigned keys. */
    static String sign(Map<String, String> params, String unsigned) throws Exception {
        // The TreeMap puts the pairs in key order, and removeAll drops the unsigned keys, sign
        // included. For {b=2, a=1, sign=x} with "sign" unsigned, the text is "a=1&b=2", with
        // values left unencoded.
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.keySet().removeAll(Arrays.asList(unsigned.split(" ")));
        StringJoiner text = new StringJoiner("&");
        signed.forEach((k, v) -> text.add(k + "=" + v));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // A BigInteger loses leading zeros, so %032x pads the digest back to 32 hex digits.
        return String.format("%032x", new BigInteger(1, md5));
    }

    @Test
    public void secondInitSendsNoSecondInstall() {
        MainActivity game = startGame(false);
        waitFor("install", () -> server.count("/cps/install") == 1);
        game.init("Game");
        // The second init gives a second OnInitSuc and a second init event, but no second install
        // report.
        waitFor("second init", () -> unity("OnInitSuc").size() == 2 && events(server, "init") == 2);
        settle();
        assertEquals(1, server.count("/cps/install"));
    }

    @Test
    public void upgradeReportsAreFilteredByLevelOthersAlwaysSentAndSigned() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is {type, level}. Type 2 (upgrade) is filtered by level: 3, 4, 10, 201 and 250
        // are sent, while 7 and 199 are dropped. Types 1, 3 and 4 at level 7 are always sent, as
        // create, enterGame and exitGame, which makes 8 reports.
        int[][] typeLevels = {{2, 3}, {2, 4}, {2, 7}, {2, 10}, {2, 199}, {2, 201}, {2, 250}, {1, 7}, {3, 7}, {4, 7}};
        for (int[] typeLevel : typeLevels) {
            GameRoleInfo role = new GameRoleInfo();
            role.setType(typeLevel[0]);
            role.setGameRoleLevel(typeLevel[1]);
            OrderTracker.getInstance().reportRoleInfo(activity, role);
        }
        // Waiting for at least 8 and then settling lets a ninth report show up in the exact count
        // below.
        waitFor("role reports", () -> server.count("/cps/role") >= 8);
        settle();
        Set<String> sent = new HashSet<>();
        for (Received r : server.received()) {
            if (!r.path.equals("/cps/role")) continue;
            sent.add(r.params.get("roleType") + r.params.get("roleLevel"));
            // Role reports leave a different set of keys out of the signature than pay reports do.
            assertEquals(sign(r.params, "sign phoneType second_channel oaid imei"), r.params.get("sign"));
        }
        assertEquals(Set.of("upgrade3", "upgrade4", "upgrade10", "upgrade201", "upgrade250",
                "create7", "enterGame7", "exitGame7"), sent);
        assertEquals(8, server.count("/cps/role"));
    }

    @Test
    public void paidPaymentIsReportedWithTheServerOrderId() throws Exception {
        MainActivity game = startGame(true);
        setStatic(LdSdkManger.class, "paid", true);
        server.markPaid("cp-paid");
        game.pay(ROLE, order("cp-paid"), "Game");
        waitFor("pay report", () -> server.count("/cps/pay") == 1 && unity("PayCallback").size() == 1);
        Received pay = last("/cps/pay");
        assertEquals("POST", pay.method);
        // orderid is the server's order id, not the game's CP order id.
        assertEquals("SO1001", pay.params.get("orderid"));
        assertEquals("600", pay.params.get("paymoney"));
        assertEquals(sign(pay.params, PAY_UNSIGNED), pay.params.get("sign"));
        // After a successful report, no pay report is left waiting in the preferences.
        assertFalse(prefs().contains("SP_CPS_PAY_PATCHING"));
    }

    @Test
    public void failedReportIsCachedAndResentByTheNextReport() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the server down, the role report fails and is stored in the preferences under the
        // role URL, as a query string.
        server.stop();
        GameRoleInfo role = new GameRoleInfo();
        role.setType(GameRoleInfo.CREATE);
        role.setGameRoleID("cached-role");
        OrderTracker.getInstance().reportRoleInfo(activity, role);
        waitFor("cached report", () -> prefs().contains(ApiUrls.roleInfoUrl));
        assertTrue(prefs().getString(ApiUrls.roleInfoUrl, "").contains("roleId=cached-role"));

        // The next report of any kind, here a login, first sends the stored role report as a GET
        // with the stored parameters and then deletes the stored entry.
        server = SdkServer.start();
        OrderTracker.getInstance().reportLogin(activity, "u1", "n1");
        waitFor("resent report", () -> server.count("/cps/role") == 1 && !prefs().contains(ApiUrls.roleInfoUrl));
        Received resent = last("/cps/role");
        assertEquals("GET", resent.method);
        assertEquals("cached-role", resent.params.get("roleId"));
        assertEquals(1, server.count("/cps/login"));
    }

    @Test
    public void unpaidOrderIsCachedAndResentByTheNextInit() throws Exception {
        MainActivity game = startGame(true);
        game.pay(ROLE, order("cp-unpaid"), "Game");
        // An order that is never paid leaves its pay report stored under SP_CPS_PAY_PATCHING.
        waitFor("cached payment", () -> prefs().contains("SP_CPS_PAY_PATCHING"));
        String cached = prefs().getString("SP_CPS_PAY_PATCHING", "");
        Thread.sleep(1000); // a later second, so a fresh sign differs
        // The next init sends it again as a GET with a freshly computed sign, which must not
        // appear in the stored text.
        game.init("Game");
        waitFor("resent payment", () -> server.count("/cps/pay") == 1);
        Received pay = last("/cps/pay");
        assertEquals("GET", pay.method);
        assertEquals("SO1001", pay.params.get("orderid"));
        assertEquals("600", pay.params.get("paymoney"));
        assertEquals(sign(pay.params, PAY_UNSIGNED), pay.params.get("sign"));
        assertFalse(cached.contains("sign=" + pay.params.get("sign")));
        assertFalse(prefs().contains("SP_CPS_PAY_PATCHING"));
    }

    @Test
    public void applicationCreateReportsStartUpOnlyAfterPrivacyAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        int[] created = {0};
        // The callback runs on every call (created reaches 2), but startUpGame is sent only once
        // the privacy agreement flag is true. commit() writes the flag before the second call.
        MixSDKAPI.getInstance().onApplicationCreate(app, () -> created[0]++);
        settle();
        assertEquals(0, events(server, "startUpGame"));
        prefs().edit().putBoolean("MIX_SDK_IS_AGREE_PRIVACY", true).commit();
        MixSDKAPI.getInstance().onApplicationCreate(app, () -> created[0]++);
        waitFor("startUpGame", () -> events(server, "startUpGame") == 1);
        settle();
        assertEquals(1, events(server, "startUpGame"));
        assertEquals(2, created[0]);
    }
}

/*
 * Drives the Unity-facing MainActivity under Robolectric the way Unity's scripts call it (init,
 * login, pay, role reports, logout, exit, ads, account deletion) and checks two things: the
 * messages that reach Unity, read back through unity(name), and the requests the local SDK server
 * recorded. The helpers build on each other. start builds and sets up the activity. initGame adds
 * init, the privacy agreement and the wait for OnInitSuc. login adds a completed login on top, so
 * each test begins at the stage it needs. The SDK answers asynchronously, so results are polled
 * with waitFor, and settle usually comes before checking that something did not happen. Some tests
 * change process-wide state (system properties, System.err, static fields through setStatic) and
 * put it back or replace it themselves.
 */
package org.zallenix.sc;

import android.app.Dialog;
import android.os.Process;

import com.chuanqu.common.*;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.manager.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.zallenix.sc.server.SdkServer;

import ugf.sdk.mix.MainActivity;

import static org.junit.Assert.*;

/** The game's Unity activity, called as Unity's scripts call it. */
public class GameActivityTest extends AppTestBase {
    /**
     * Other tests derive role variants by replacing exact fragments of this text, such as
     * "\"type\":3" or "\"chapter\":\"c1\",", so rewording it can turn those replacements into
     * silent no-ops.
     */
    private static final String ROLE = "{\"serverID\":1,\"serverName\":\"S1\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"r1\","
            + "\"gameRoleLevel\":10,\"chapter\":\"c1\",\"gameRoleCTime\":1700000000,\"type\":3}";
    /**
     * Only log messages equal to one of these names count as channel hooks in hooks(); every other
     * MixSDKLog line is ignored.
     */
    private static final List<String> HOOKS = List.of("onCreate", "onStart", "onResume", "onPause", "onStop",
            "onRestart", "onDestroy", "onAttachedToWindow", "onDetachedFromWindow");

    /**
     * The amount is spliced in unquoted, so it becomes a JSON number: "6.5" gives 6.5, which
     * gameJsonIsParsedIntoTheReports expects to reach the server as "6".
     */
    private static String order(String cpOrderId, String amount) {
        return "{\"productID\":\"p6\",\"cPOrderID\":\"" + cpOrderId + "\",\"productName\":\"gems\",\"productDesc\":\"gems\","
                + "\"amount\":" + amount + "}";
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, so callers get it in the
        // resumed state.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity initGame() {
        MainActivity game = start();
        game.init("GameRoot");
        // The privacy dialog shows up only after init is called, and init completes with OnInitSuc
        // only once agree is clicked.
        waitFor("the privacy dialog", () -> shown() != null);
        shown().findViewById(R.id.mix_tv_privacy_agree).performClick();
        waitFor("OnInitSuc", () -> !unity("OnInitSuc").isEmpty());
        return game;
    }

    private static MainActivity login() {
        MainActivity game = initGame();
        game.login("GameRoot");
        waitFor("LoginCallback", () -> !unity("LoginCallback").isEmpty());
        return game;
    }

    private static Dialog shown() {
        // A dialog that has been dismissed still comes back from getLatestDialog, so it is mapped
        // to null here; tests use shown() == null to see that a dialog closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A parameter of the last request the server got on path. */
    private String param(String path, String key) {
        // Each match overwrites value, so the last request on the path wins; null comes back when
        // no request used that path or the key was absent.
        String value = null;
        for (SdkServer.Received r : server.received()) {
            if (r.path.equals(path)) value = r.params.get(key);
        }
        return value;
    }

    private List<String> events() {
        // Collects the event name of every /cps/event request in arrival order, duplicates
        // included.
        List<String> events = new ArrayList<>();
        for (SdkServer.Received r : server.received()) {
            if (r.path.equals("/cps/event")) events.add(r.params.get("event"));
        }
        return events;
    }

    /** No-op game callbacks. */
    private static final class Quiet implements InitCallback, PayCallback, DeleteAccountCallback, ChannelLogoutCallback {
        public void onSuccess() { }
        public void onSuccess(IPayInfo payInfo) { }
        public void onFaild(int code, String msg) { }
        public void onFailed(int code, String msg) { }
        public void channelLogout() { }
    }

    @Test
    public void initAfterAgreeingReachesUnityAndServer() {
        initGame();
        // OnInitSuc must arrive exactly once and carry "success".
        assertEquals(List.of("success"), unity("OnInitSuc"));
        // The install report and the init and initSuccess events are sent after OnInitSuc, so they
        // are polled for rather than asserted straight away.
        waitFor("the init reports", () -> server.count("/cps/install") == 1 && events().containsAll(List.of("init", "initSuccess")));
        assertEquals(1, server.count("/sdk/init"));
    }

    @Test
    public void initWithoutServerFailsWithoutUnityMessage() {
        // With the server down, the init request cannot succeed.
        server.stop();
        // The failure is only visible as text on System.err, so stderr is captured. Autoflush
        // makes each write visible to the polling condition at once, and the finally block
        // restores stderr even if the wait times out.
        PrintStream err = System.err;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setErr(new PrintStream(text, true));
        try {
            start().init("GameRoot");
            waitFor("the init failure", () -> text.toString().contains("Init Failed: Code=-1"));
            // settle gives any late Unity message or dialog the chance to appear before the checks
            // that there is none.
            settle();
        } finally {
            System.setErr(err);
        }
        assertEquals(List.of(), unity("OnInitSuc"));
        assertNull(shown());
    }

    @Test
    public void loginSendsVerifiedUserToUnity() throws Exception {
        login();
        // The payload's userInfo field is itself a JSON string, so it is parsed a second time to
        // read userId.
        JSONObject data = new JSONObject(unity("LoginCallback").get(0));
        assertTrue(data.getBoolean("isSuc"));
        assertEquals("leidian", data.getString("channelCode"));
        assertEquals("ld10001", new JSONObject(data.getString("userInfo")).getString("userId"));
        // The uid sent for verification must be the same id Unity receives.
        assertEquals("ld10001", param("/sdk/user/verify", "uid"));
        waitFor("the login report", () -> server.count("/cps/login") == 1);
    }

    @Test
    public void refusedTokenOrNoAccountGivesLoginFail() throws Exception {
        MainActivity game = initGame();
        // The ld.token and ld.uid properties steer how login turns out. Their old values are kept
        // so that finally can put them back.
        String token = System.getProperty("ld.token");
        String uid = System.getProperty("ld.uid");
        try {
            // An empty token makes login fail with code -3 and "token invalid".
            System.setProperty("ld.token", "");
            game.login("GameRoot");
            waitFor("the refusal", () -> unity("LoginFailCallback").size() == 1);
            // The token stays empty and uid is emptied too, which gives code -1. Only one of the
            // two attempts reaches /sdk/user/verify, as the count of 1 below shows.
            System.setProperty("ld.uid", "");
            game.login("GameRoot");
            waitFor("the Leidian failure", () -> unity("LoginFailCallback").size() == 2);
        } finally {
            restore("ld.token", token);
            restore("ld.uid", uid);
        }
        JSONObject refused = new JSONObject(unity("LoginFailCallback").get(0));
        assertEquals(List.of("-3", "token invalid"), List.of(refused.getString("code"), refused.getString("message")));
        assertEquals("-1", new JSONObject(unity("LoginFailCallback").get(1)).getString("code"));
        assertEquals(1, server.count("/sdk/user/verify"));
        assertEquals(List.of(), unity("LoginCallback"));
    }

    private static void restore(String key, String value) {
        // null means the property was unset before. System.setProperty rejects a null value, so
        // the property is cleared instead.
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    @Test
    public void unpaidChargeCreatesTheOrderOnly() {
        // Neither the server nor LdSdkManger marks this order as paid. So the order is created, it
        // is never queried, and Unity gets no PayCallback.
        login().pay(ROLE, order("cp-unpaid", "600"), "GameRoot");
        // Completion is recognised by the order request plus the dialog having closed.
        waitFor("the charge answer", () -> server.count("/sdk/order/create") == 1 && shown() == null);
        settle();
        assertEquals("cp-unpaid", param("/sdk/order/create", "cpOrderId"));
        assertEquals(0, server.count("/sdk/order/query"));
        assertEquals(List.of(), unity("PayCallback"));
    }

    @Test
    public void paidChargeReachesUnityAndIsReported() throws Exception {
        MainActivity game = login();
        // Two switches make the charge succeed: the static paid flag on LdSdkManger, and the
        // server's mark for this CP order id.
        setStatic(LdSdkManger.class, "paid", true);
        server.markPaid("cp-paid");
        game.pay(ROLE, order("cp-paid", "600"), "GameRoot");
        waitFor("PayCallback", () -> !unity("PayCallback").isEmpty());
        assertEquals(List.of("{\"isSuc\":true}"), unity("PayCallback"));
        waitFor("the payment report", () -> server.count("/cps/pay") == 1);
        // paymoney carries the game's amount, 600, as text.
        assertEquals("600", param("/cps/pay", "paymoney"));
    }

    @Test
    public void logoutTellsUnityThenExits() {
        MainActivity game = start();
        // After trapExit, the process exit surfaces as an ExitCalled exception. The exit is
        // asynchronous, so a waitFor whose condition is never true keeps running until ExitCalled
        // escapes with status 0.
        trapExit();
        game.logout();
        assertEquals(0, assertThrows(ExitCalled.class, () -> waitFor("the exit", () -> false)).status);
        // Unity hears of the logout before the exit, and no login message is sent.
        assertEquals(List.of("{\"isSuc\":true}"), unity("Logout"));
        assertEquals(List.of(), unity("LoginCallback"));
    }

    @Test
    public void reportAccountInfoReportsEnterGame() {
        login().reportAccountInfo(ROLE);
        waitFor("the role report", () -> server.count("/cps/role") == 1 && events().contains("enterGame"));
        // Type 3 in ROLE maps to roleType enterGame, which also produces an enterGame event.
        assertEquals("enterGame", param("/cps/role", "roleType"));
        assertEquals("r1", param("/cps/role", "roleId"));
    }

    @Test
    public void deleteAccountIsRefused() throws Exception {
        // deleteAccount is not public on MainActivity, so it is reached through reflection. The
        // call is only logged, and UserDelBack is never sent.
        Method deleteAccount = MainActivity.class.getDeclaredMethod("deleteAccount", String.class);
        deleteAccount.setAccessible(true);
        deleteAccount.invoke(start(), "GameRoot");
        settle();
        assertTrue(ShadowLog.getLogsForTag("MixSDKLog").stream().anyMatch(l -> l.msg.startsWith("deleteAccount() called")));
        assertEquals(List.of(), unity("UserDelBack"));
    }

    @Test
    public void showAdReachesUnity() {
        start().showAd("GameRoot");
        // ShowAdBack arrives synchronously with an empty payload, so no wait is needed.
        assertEquals(List.of(""), unity("ShowAdBack"));
    }

    @Test
    public void channelLogoutReachesUnity() {
        login();
        // The logout starts on the channel side, through the LdSdkManger singleton. Unity gets an
        // empty MixChannelLogoutCallback before this call returns.
        LdSdkManger.getInstance().logoutFromChannelUi();
        assertEquals(List.of(""), unity("MixChannelLogoutCallback"));
    }

    /** Runs call and checks which channel hooks it logged, in order. */
    private static void hooks(Runnable call, String... expected) {
        // Clearing first means only lines logged by call are counted. With no expected names, call
        // must log no hook at all.
        ShadowLog.clear();
        call.run();
        List<String> hooks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MixSDKLog")) {
            // onCreate's message carries its arguments, so it is reduced to the bare name before
            // matching.
            String hook = item.msg.startsWith("onCreate() called with") ? "onCreate" : item.msg;
            if (HOOKS.contains(hook)) hooks.add(hook);
        }
        assertEquals(List.of(expected), hooks);
    }

    @Test
    public void lifecycleCallsReachTheMatchingChannelHooks() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity game = c.get();
        // Creating the activity logs no hook; the channel's onCreate only comes with init.
        hooks(c::create);
        hooks(() -> game.init("GameRoot"), "onCreate"); // the channel hears of the creation at init
        hooks(c::start, "onStart");
        hooks(c::resume, "onResume");
        hooks(game::onAttachedToWindow, "onAttachedToWindow");
        hooks(game::onDetachedFromWindow, "onDetachedFromWindow");
        // Switching to landscape gives configurationChange a real change to deliver.
        RuntimeEnvironment.setQualifiers("+land");
        hooks(c::configurationChange); // a rotation keeps the activity: no pause, stop or destroy
        assertTrue(ShadowLog.getLogsForTag("MixSDKLog").stream().anyMatch(i -> i.msg.startsWith("onConfigurationChanged()")));
        // Nothing before destroy may kill the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        hooks(c::pause, "onPause");
        hooks(c::stop, "onStop");
        hooks(c::restart, "onRestart", "onStart");
        hooks(c::destroy, "onDestroy");
        assertTrue(ShadowProcess.wasKilled(Process.myPid())); // recorded only: the test JVM goes on
        // The channel supports the exit dialog but not logout.
        assertTrue(MixSDKAPI.getInstance().isSupportExitDialog());
        assertFalse(MixSDKAPI.getInstance().isSupportLogout());
    }

    @Test
    public void apiRejectsNullArguments() throws Exception {
        MainActivity game = start();
        Quiet quiet = new Quiet();
        MixSDKAPI api = MixSDKAPI.getInstance();
        // Each null argument must throw a NullPointerException whose message names that parameter
        // exactly.
        npe("activity is null", () -> api.init(null, quiet, quiet));
        npe("callback is null", () -> api.init(game, null, quiet));
        npe("logoutCallback is null", () -> api.init(game, quiet, null));
        npe("callback is null", () -> api.login(null));
        npe("callback is null", () -> api.logout(null));
        npe("activity is null", () -> api.deleteAccount(null, List.of(), quiet));
        npe("callback is null", () -> api.deleteAccount(game, List.of(), null));
        npe("gameRoleInfo is null", () -> api.setGameRoleInfo(null));
        npe("callback is null", () -> api.exit(null));
        // A current user is set before the pay checks below.
        SdkConfig.getInstance().setUserInfo(new IUserInfo("u1", "n1", "t1"));
        // pay shares exit's 500 ms debounce, so each pay goes to a new MixSDKAPI
        npe("gameRoleInfo is null", () -> fresh().pay(game, null, new OrderInfo(), quiet));
        npe("activity is null", () -> fresh().pay(null, new GameRoleInfo(), new OrderInfo(), quiet));
        npe("orderInfo is null", () -> fresh().pay(game, new GameRoleInfo(), null, quiet));
        npe("callback is null", () -> fresh().pay(game, new GameRoleInfo(), new OrderInfo(), null));
    }

    private static MixSDKAPI fresh() throws Exception {
        // Clearing the static INSTANCE makes getInstance build a new MixSDKAPI that has no memory
        // of an earlier pay.
        setStatic(MixSDKAPI.class, "INSTANCE", null);
        return MixSDKAPI.getInstance();
    }

    private static void npe(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(NullPointerException.class, call).getMessage());
    }

    @Test
    public void payAndExitWithin500msOfAPayAreDropped() throws Exception {
        MainActivity game = login();
        trapExit();
        // paid marks the first pay. The sleep further down waits until 600 ms after it: if 150 ms
        // have passed, it sleeps 450 ms, which puts the next call past the 500 ms window.
        long paid = System.currentTimeMillis();
        game.pay(ROLE, order("cp-1", "600"), "GameRoot");
        Thread.sleep(20); // a call in the same millisecond passes the debounce (see MixSDKAPI)
        // The second pay and the exit both fall inside the window and are dropped. Had the exit
        // gone through, ExitCalled would escape from the waitFor below.
        game.pay(ROLE, order("cp-2", "600"), "GameRoot");
        game.exit();
        waitFor("the charge answer", () -> server.count("/sdk/order/create") == 1 && shown() == null);
        settle();
        assertEquals(1, server.count("/sdk/order/create"));
        // Only the first order reaches the server.
        assertEquals("cp-1", param("/sdk/order/create", "cpOrderId"));
        Thread.sleep(Math.max(0, paid + 600 - System.currentTimeMillis()));
        game.exit();
        assertEquals(0, assertThrows(ExitCalled.class, () -> waitFor("the exit", () -> false)).status);
    }

    private static GameRoleInfo callerRole() {
        // The caller fills in its own user fields so the test can show that the SDK replaces them.
        GameRoleInfo role = new GameRoleInfo();
        role.setUserId("cp-user");
        role.setUsername("cp-name");
        role.setChannelName("cp-channel");
        return role;
    }

    private static void assertCurrentUser(GameRoleInfo role) {
        // Expected after the SDK overwrites the role: ld10001 as both user id and user name, and
        // leidian as the channel.
        assertEquals(List.of("ld10001", "ld10001", "leidian"), List.of(role.getUserId(), role.getUsername(), role.getChannelName()));
    }

    @Test
    public void roleInfoTakesTheCurrentUserAndChannel() {
        MainActivity game = login();
        GameRoleInfo reported = callerRole();
        // The same object is checked afterwards, so setGameRoleInfo and pay must write the user
        // into the GameRoleInfo passed in.
        MixSDKAPI.getInstance().setGameRoleInfo(reported);
        assertCurrentUser(reported);
        GameRoleInfo paying = callerRole();
        OrderInfo order = new OrderInfo();
        order.setAmount(6);
        MixSDKAPI.getInstance().pay(game, paying, order, new Quiet());
        assertCurrentUser(paying);
        waitFor("the role report and the order", () -> server.count("/cps/role") == 1 && server.count("/sdk/order/create") == 1);
        assertEquals("ld10001", param("/cps/role", "uid"));
        assertEquals("ld10001", param("/sdk/order/create", "uid"));
    }

    @Test
    public void gameJsonIsParsedIntoTheReports() {
        MainActivity game = login();
        // The broken JSON and the role without chapter produce no report. Only the third call is
        // sent: roleId r2, and rolePower "0" although the JSON gives gameRolePower 500.
        game.reportAccountInfo("{not json");
        game.reportAccountInfo(ROLE.replace("\"chapter\":\"c1\",", ""));
        game.reportAccountInfo(ROLE.replace("\"gameRoleID\":\"r1\"", "\"gameRoleID\":\"r2\",\"gameRolePower\":500"));
        // The wait accepts at least one report, and settle then lets any extra report arrive
        // before the exact count.
        waitFor("the role report", () -> server.count("/cps/role") >= 1);
        settle();
        assertEquals(1, server.count("/cps/role"));
        assertEquals(List.of("r2", "0"), List.of(param("/cps/role", "roleId"), param("/cps/role", "rolePower")));
        // An amount of 6.5 in the game's order reaches /sdk/order/create as "6".
        game.pay(ROLE, order("cp-6.5", "6.5"), "GameRoot");
        waitFor("the order", () -> server.count("/sdk/order/create") == 1);
        assertEquals("6", param("/sdk/order/create", "amount"));
    }

    @Test
    public void typeOutsideOneToFourKeepsTheDefaultUpgrade() {
        // Type 7 lies outside 1 to 4, so the role keeps its default type, which is reported as
        // upgrade.
        login().reportAccountInfo(ROLE.replace("\"type\":3", "\"type\":7"));
        waitFor("the role report", () -> server.count("/cps/role") == 1);
        assertEquals("upgrade", param("/cps/role", "roleType"));
    }
}

/*
 * Tests the demo activity against SdkServer on top of AppTestBase. start agrees to privacy and
 * waits for init's toast, and login adds a login click and waits for the inside panel. Each test
 * then presses demo buttons and checks toasts, view visibility and what the server received.
 */
package org.zallenix.sc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.demo.MainActivity;
import com.lanrenia.sdk.market.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallenix.sc.server.SdkServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DemoActivityTest extends AppTestBase {
    private MainActivity demo;

    private void start() {
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy dialog is the latest dialog once it exists; clicking its agree view lets
        // init finish with its success toast.
        waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mix_tv_privacy_agree).performClick();
        waitToast("Activity初始化成功");
    }

    private void login() {
        start();
        click("demo_btn_login");
        // Login is complete when demo_sv_inside becomes visible; logout hides it again with GONE.
        waitFor("login", () -> view("demo_sv_inside").getVisibility() == View.VISIBLE);
    }

    private View view(String id) {
        return demo.findViewById(ResUtils.getId(id));
    }

    private void click(String id) {
        view(id).performClick();
    }

    private static void waitToast(String text) {
        // The toast must begin with text, so a toast that carries text later in the message does
        // not count.
        waitFor("toast " + text, () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    private List<String> roleReports() {
        List<String> types = new ArrayList<>();
        for (SdkServer.Received r : server.received()) {
            // Each role report becomes roleType:roleLevel, for example enterGame:15 for the
            // enter-game button.
            if (r.path.equals("/cps/role")) types.add(r.params.get("roleType") + ":" + r.params.get("roleLevel"));
        }
        return types;
    }

    @Test
    public void initSucceedsAfterPrivacyAgreement() {
        start();
        // Exactly one init request: agreeing once must not make init call the server twice.
        assertEquals(1, server.count("/sdk/init"));
    }

    @Test
    public void loginShowsUserAndLogoutHidesIt() {
        login();
        assertTrue(((TextView) view("demo_tv_tips")).getText().toString().contains("ld10001"));
        click("demo_btn_logout");
        waitFor("logout", () -> view("demo_sv_inside").getVisibility() == View.GONE);
    }

    @Test
    public void removeAccountIsRefusedByChannel() {
        login();
        click("demo_btn_remove_account");
        waitToast("注销失败");
        // A refused removal leaves the player logged in, so the inside panel stays visible.
        assertEquals(View.VISIBLE, view("demo_sv_inside").getVisibility());
    }

    @Test
    public void paymentCreatesOrderAndReportsUnpaid() {
        login();
        click("demo_btn_pay");
        waitToast("支付失败");
        // The order is still created on the server even though the payment ends as failed.
        assertEquals(1, server.count("/sdk/order/create"));
    }

    @Test
    public void customizedPaymentKeepsDigitsAndRefusesEmptyAmount() {
        login();
        click("demo_btn_customize_pay");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The amount field is the second child of the dialog's LinearLayout view.
        EditText amount = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1);
        assertEquals(InputType.TYPE_CLASS_NUMBER, amount.getInputType() & InputType.TYPE_MASK_CLASS);
        // The number input class drops the letter, so appending 1a2 leaves 12.
        amount.getText().append("1a2");
        assertEquals("12", amount.getText().toString());
        amount.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("请输入正确金额");
        // settle runs the looper a further 300 ms, so a late order request would still be counted
        // before checking that none was made.
        settle();
        assertEquals(0, server.count("/sdk/order/create"));
    }

    @Test
    public void roleButtonsReportTheirRoleType() {
        login();
        click("demo_btn_enter_game");
        click("demo_btn_role_upgrade");
        click("demo_btn_create_role");
        waitFor("3 role reports", () -> server.count("/cps/role") == 3);
        List<String> types = roleReports();
        // The three reports may reach the server in any order, so they are sorted before
        // comparing.
        types.sort(null);
        assertEquals(List.of("create:15", "enterGame:15", "upgrade:15"), types);
    }

    @Test
    public void versionButtonShowsVersion() {
        start();
        click("demo_btn_version");
        // The version toast needs no login and no wait; it is already the latest toast when the
        // click returns.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("MixSDK版本号:131"));
    }

    @Test
    public void backKeyAndExitButtonEndTheProcess() throws Exception {
        login();
        // trapExit turns both exits below into ExitCalled, so the test JVM survives them.
        trapExit();
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitExit();
        // 600 ms of real time must pass between the back-key exit and the exit button.
        Thread.sleep(600);
        click("demo_btn_exit");
        awaitExit();
    }

    /**
     * The wait can end only with ExitCalled, thrown while the looper runs the exit. A timeout
     * fails the test, and the exit status must be 0.
     */
    private void awaitExit() {
        try {
            waitFor("exit", () -> false);
            fail("no exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        }
    }

    @Test
    public void channelLogoutReopensLogin() {
        login();
        LdSdkManger.getInstance().logoutFromChannelUi();
        // The channel logout shows its toast at once. Login then runs again, seen as a second
        // /sdk/user/verify request and the inside panel visible again.
        assertTrue(ShadowToast.showedToast("渠道SDK悬浮球退出登录"));
        waitFor("second verify", () -> server.count("/sdk/user/verify") == 2
                && view("demo_sv_inside").getVisibility() == View.VISIBLE);
    }
}

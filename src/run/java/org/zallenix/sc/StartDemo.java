/*
 * Runs the demo activity through a full session under Robolectric against SdkServer. It agrees to
 * privacy, then presses each demo button in turn and waits for the toast that button should
 * produce, printing the screen after each step. The session ends with a back key whose exit ends
 * the process, and main turns the JUnit result into the exit status.
 */
package org.zallenix.sc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.ld.sdk.LdSdkManger;
import com.lanrenia.sdk.market.demo.MainActivity;
import com.lanrenia.sdk.market.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallenix.sc.server.SdkServer;

/**
 * Starts the SDK's demo screen under Robolectric with the SDK's server stand-in and presses its
 * buttons as a player would. Not a test: run it with
 * mvn -q test-compile exec:exec -Dstart=StartDemo
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {
    private MainActivity demo;

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            demo = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The privacy dialog appears after setup, and init reaches its success toast only
            // after the agree view in it is clicked.
            Screen.waitFor("the privacy dialog", () -> Screen.shownDialog() != null);
            Screen.print("started: privacy dialog", demo);
            Screen.shownDialog().findViewById(R.id.mix_tv_privacy_agree).performClick();
            waitToast("Activity初始化成功");
            Screen.print("init done", demo);

            press("demo_btn_login", "登录成功");
            press("demo_btn_version", "MixSDK版本号");
            press("demo_btn_enter_game", "上报信息");
            press("demo_btn_role_upgrade", "上报信息");
            press("demo_btn_create_role", "上报信息");
            press("demo_btn_remove_account", "注销失败");
            // Lets 600 ms of real time pass before the pay button is pressed, the same pause used
            // before the back key below.
            Thread.sleep(600);
            press("demo_btn_pay", "支付失败");

            demo.findViewById(ResUtils.getId("demo_btn_customize_pay")).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            Screen.print("customized payment dialog", demo);
            // Nothing has been typed into the amount field, so confirming is refused with a toast
            // and no payment starts.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitToast("请输入正确金额");
            Screen.print("customized payment with an empty amount", demo);

            // Logging out from the channel's floating UI makes the demo log in again, so the same
            // login toast is awaited.
            LdSdkManger.getInstance().logoutFromChannelUi();
            waitToast("登录成功");
            Screen.print("channel logout: login reopened", demo);

            // No toast is awaited here; waitFor with a condition that is already true idles the
            // main looper once and returns.
            press("demo_btn_logout", null);
            Thread.sleep(600);
            System.out.println("[start] back key: the exit view confirms and the process ends");
            demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The condition never holds, so the looper keeps idling until the exit ends the JVM,
            // or the wait fails after 10 s if no exit comes.
            Screen.waitFor("the exit", () -> false);
        } finally {
            server.stop();
        }
    }

    private void press(String button, String toast) {
        View view = demo.findViewById(ResUtils.getId(button));
        view.performClick();
        if (toast != null) {
            waitToast(toast);
        } else {
            Screen.waitFor(button, () -> true);
        }
        Screen.print("pressed " + button, demo);
    }

    private static void waitToast(String text) {
        // Matches when the latest toast contains text anywhere, so longer messages such as the
        // version toast still count.
        Screen.waitFor("toast " + text, () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(text));
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartDemo.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] FAILED: " + failure.getTrace());
        }
        // Exiting explicitly sets the status from the result and ends Robolectric's non-daemon
        // main thread, which would otherwise keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

/*
 * Exercises the SDK's own screens through the demo MainActivity, whose onCreate runs init: the
 * privacy dialog, the forced update dialog, the floating notice, the emulator login block and
 * WebActivity. Each test edits the server's settings JSON before the screen is built to choose
 * what init gets back. An INIT_OK toast is how a test knows init has finished. Dialogs are found
 * through ShadowDialog, and started activities through the application's shadow.
 */
package org.zallenix.sc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chuanqu.common.InitCallback;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.app.WebActivity;
import com.lanrenia.sdk.market.app.dialog.ContentDialog;
import com.lanrenia.sdk.market.app.dialog.FloatDialog;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.app.dialog.UpdateDialog;
import com.lanrenia.sdk.market.demo.MainActivity;
import com.lanrenia.sdk.market.utils.ResUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SdkScreensTest extends AppTestBase {
    /**
     * The toast the demo shows when init succeeds; tests wait for it as the sign that init is
     * done.
     */
    private static final String INIT_OK = "Activity初始化成功";

    /** Builds the demo screen (init runs in onCreate) and waits for the first dialog of type. */
    private <T extends Dialog> T open(Class<T> type) {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions are needed: the latest dialog may be of another type, or already
        // dismissed.
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Builds the demo screen, agrees to privacy and waits for init. */
    private MainActivity started() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("privacy", () -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.mix_tv_privacy_agree).performClick();
        waitFor("init", () -> ShadowToast.showedToast(INIT_OK));
        return demo;
    }

    private static void clickAgreementLink(Dialog dialog) {
        TextView text = dialog.findViewById(R.id.mix_tv_privacy_describe);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the description text is taken to be the agreement link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    private static Intent nextStarted() {
        // Takes the next recorded activity start, or null if there was none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Checks that WebActivity was started with the settings' address under key. */
    private void assertWebStarted(String key) throws Exception {
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address comes from the server settings, passed to WebActivity in the WEB_URL
        // extra.
        assertEquals(server.settings().getString(key), web.getStringExtra("WEB_URL"));
    }

    @Test
    public void privacyDialogRefusesOpensAgreementAndIsAskedOnce() throws Exception {
        PrivacyDialog dialog = open(PrivacyDialog.class);
        // Without refuse_privacy_exit, refusing only shows a toast and the dialog stays open.
        dialog.findViewById(R.id.mix_tv_privacy_refuse).performClick();
        assertEquals("需要同意协议才能继续游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        clickAgreementLink(dialog);
        assertWebStarted("privacy_url");
        dialog.findViewById(R.id.mix_tv_privacy_agree).performClick();
        waitFor("init", () -> ShadowToast.showedToast(INIT_OK));

        int toasts = ShadowToast.shownToastCount();
        // A second demo screen is not asked for privacy again. It counts as initialised once a new
        // INIT_OK toast appears beyond the earlier count.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("second init", () -> ShadowToast.shownToastCount() > toasts
                && ShadowToast.getTextOfLatestToast().equals(INIT_OK));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyDialog).count());
    }

    @Test
    public void privacyRefusalExitsAndBadLinkIsRefusedWhenConfigured() throws Exception {
        // refuse_privacy_exit makes refusal exit the process. A privacy_url of "null" is rejected
        // with a toast, and no activity is started.
        server.settings().put("refuse_privacy_exit", true).put("privacy_url", "null");
        PrivacyDialog dialog = open(PrivacyDialog.class);
        clickAgreementLink(dialog);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("隐私协议链接错误"));
        assertNull(nextStarted());
        trapExit();
        assertThrows(ExitCalled.class, () -> dialog.findViewById(R.id.mix_tv_privacy_refuse).performClick());
    }

    @Test
    public void forcedUpdateStopsInitAndOpensUpdatePage() throws Exception {
        // force_update shows UpdateDialog and fails init with the -1 toast. The button opens
        // update_url.
        server.settings().put("force_update", true);
        UpdateDialog dialog = open(UpdateDialog.class);
        settle();
        assertFalse(ShadowToast.showedToast(INIT_OK));
        assertTrue(ShadowToast.showedToast("-1 初始化失败"));
        dialog.findViewById(R.id.mix_dialog_update_btn).performClick();
        assertWebStarted("update_url");
    }

    private static View floatIcon(Activity activity) {
        // The icon sits in the window's decor view, and the lookup returns null while it is not
        // shown.
        return activity.getWindow().getDecorView().findViewById(R.id.mix_float_ic_iv);
    }

    @Test
    public void floatNoticeFollowsTheConfigUntilNoMoreShow() throws Exception {
        // A non-empty float_content makes init show the float icon.
        server.settings().put("float_content", "&lt;b&gt;欢迎&lt;/b&gt;来到游戏");
        MainActivity first = started();
        waitFor("float icon", () -> floatIcon(first) != null);
        server.settings().put("float_content", ""); // withdrawn: the next init takes the icon away
        boolean[] initAgain = {false};
        // A second init on the same activity picks up the withdrawn content.
        MixSDKAPI.getInstance().init(first, new InitCallback() {
            public void onSuccess() { initAgain[0] = true; }
            public void onFaild(int code, String msg) { }
        });
        waitFor("init again", () -> initAgain[0]);
        assertNull(floatIcon(first));

        server.settings().put("float_content", "&lt;b&gt;欢迎&lt;/b&gt;来到游戏");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity demo = controller.get();
        waitFor("float icon", () -> floatIcon(demo) != null);
        floatIcon(demo).performClick();
        FloatDialog dialog = (FloatDialog) ShadowDialog.getLatestDialog();
        assertEquals("公告", ((TextView) dialog.findViewById(R.id.mix_dialog_float_title_tv)).getText().toString());
        // After "no more show", the icon is removed and stays away after a pause and resume.
        dialog.findViewById(R.id.mix_dialog_float_no_more_show_ll).performClick();
        assertNull(floatIcon(demo));
        controller.pause().resume();
        assertNull(floatIcon(demo));
    }

    @Test
    public void emulatorLoginNeedsServerSwitch() throws Exception {
        // The ranchu hardware value marks the device as an emulator. camel_case is true but its
        // switch is false, so login is blocked with a ContentDialog and the inner view stays GONE.
        ShadowBuild.setHardware("ranchu");
        server.settings().put("camel_case", true).put("switches", new JSONObject().put("camel_case", false));
        MainActivity demo = started();
        View inside = demo.findViewById(ResUtils.getId("demo_sv_inside"));
        demo.findViewById(ResUtils.getId("demo_btn_login")).performClick();
        waitFor("block dialog", () -> ShadowDialog.getLatestDialog() instanceof ContentDialog);
        assertEquals("游戏暂不支持模拟器设备登录", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(ResUtils.getId("mix_intercept_tips_tv"))).getText().toString());
        settle();
        assertEquals(View.GONE, inside.getVisibility());

        // The live settings object is changed, so the next login click reads the switch as true
        // and gets through.
        server.settings().getJSONObject("switches").put("camel_case", true);
        demo.findViewById(ResUtils.getId("demo_btn_login")).performClick();
        waitFor("login", () -> inside.getVisibility() == View.VISIBLE);
    }

    @Test
    public void webActivityLoadsUrlAndGoesBack() throws Exception {
        String url = server.settings().getString("update_url");
        Intent intent = new Intent().putExtra("WEB_URL", url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is the container's first child.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.mix_web_container)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertFalse(view.getSettings().supportMultipleWindows()); // new-window links load here
        // Back goes through the page history while there is one, and finishes the activity once
        // there is none.
        shadowOf(view).setCanGoBack(true);
        web.onBackPressed();
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // The title bar's back button finishes the activity as well.
        WebActivity other = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        other.findViewById(R.id.mix_title_back).performClick();
        assertTrue(other.isFinishing());
    }
}

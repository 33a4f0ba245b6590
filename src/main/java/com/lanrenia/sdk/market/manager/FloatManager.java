/*
 * The notice icon over the game. It shows while the server's configuration has a notice
 * (float_title, float_content) and the player has not chosen "no more show"; a tap opens
 * FloatDialog.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrenia.sdk.market.app.dialog.FloatDialog;
import com.lanrenia.sdk.market.util.PrefsUtils;
import com.lanrenia.sdk.market.utils.ResUtils;

import org.json.JSONObject;

public class FloatManager {
    private static final FloatManager INSTANCE = new FloatManager();

    /**
     * These hold the activity, icon and dialog of the current display; destroyFloat clears the
     * activity reference.
     */
    private Activity activity;
    private View floatView;
    private FloatDialog floatDialog;

    private FloatManager() {
    }

    public static FloatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removes any icon already shown, then adds a new one only if float_content is non-empty and
     * the no-more-show flag is unset; float_title may be empty. It must run on the UI thread
     * because it changes the decor view.
     */
    public void scheduleFloat(Activity activity) {
        this.activity = activity;
        JSONObject config = SdkConfig.getInstance().getConfig();
        final String title = config.optString("float_title");
        final String content = config.optString("float_content");
        hideFloat();
        if (TextUtils.isEmpty(content) || PrefsUtils.getBoolean(activity, "MIX_SDK_FLOAT_NO_MORE_SHOW", false)) {
            return;
        }
        // The view is inflated with a null parent, and its layout params, placing it at the left
        // edge and vertically centred, are given at addView instead.
        floatView = LayoutInflater.from(activity).inflate(ResUtils.getLayout("mix_view_float"), null);
        floatView.findViewById(ResUtils.getId("mix_float_ic_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // title and content are captured when the icon is built, so a changed
                // configuration is seen only after scheduleFloat runs again.
                showFloatDialog(title, content);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * onConfirm stores the no-more-show flag, closes the dialog and removes the icon, so later
     * scheduleFloat calls add nothing. This is the only place the flag is written.
     */
    private void showFloatDialog(String title, String content) {
        floatDialog = new FloatDialog(activity, title, content, new FloatDialog.FloatDialogCallback() {
            @Override
            public void onConfirm() {
                PrefsUtils.putBoolean(activity, "MIX_SDK_FLOAT_NO_MORE_SHOW", true);
                floatDialog.dismiss();
                hideFloat();
            }
        });
        floatDialog.show();
    }

    /**
     * Works with no icon attached and clears floatView either way, so it can be called repeatedly.
     */
    public void hideFloat() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    /**
     * Call this when the activity ends; a later scheduleFloat sets a new activity.
     */
    public void destroyFloat() {
        hideFloat();
        activity = null;
    }
}

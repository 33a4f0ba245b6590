/*
 * Screens of init: a forced update stops init with UpdateDialog; otherwise the privacy agreement
 * is asked once (until ChannelInitCallback stores MIX_SDK_IS_AGREE_PRIVACY).
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.app.WebActivity;
import com.lanrenia.sdk.market.app.dialog.ContentDialog;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.app.dialog.UpdateDialog;
import com.lanrenia.sdk.market.util.PrefsUtils;

import org.json.JSONObject;

public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /**
     * When force_update is set, it shows UpdateDialog, whose listener opens update_url in
     * WebActivity, and fails at once. Otherwise it succeeds immediately if the agreement flag is
     * stored. If not, it shows PrivacyDialog and succeeds only when that dialog invokes its
     * listener.
     */
    public void checkUpdate(final Activity activity, final EventCallback callback) {
        JSONObject config = SdkConfig.getInstance().getConfig();
        if (config.optBoolean("force_update")) {
            final String updateUrl = config.optString("update_url");
            new UpdateDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("WEB_URL", updateUrl);
                    activity.startActivity(intent);
                }
            }).show();
            // onFailed is called while the dialog is still showing, so the caller learns of the
            // failure without waiting for the player.
            callback.onFailed();
            return;
        }
        if (PrefsUtils.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
            callback.onSuccess();
            return;
        }
        new PrivacyDialog(activity, config.optString("privacy_url"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSuccess();
            }
        }).show();
    }

    /**
     * Shows the text in a ContentDialog; there is no callback, so the caller is not told when it
     * closes.
     */
    public void showDialog(Activity activity, String text) {
        new ContentDialog(activity, text).show();
    }
}

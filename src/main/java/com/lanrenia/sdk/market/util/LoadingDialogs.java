package com.lanrenia.sdk.market.util;

import android.app.Activity;
import android.app.Dialog;

import com.lanrenia.sdk.market.utils.ResUtils;

public class LoadingDialogs {

    /**
     * A loading dialog the player cannot cancel; the request that shows it dismisses it.
     */
    public static Dialog create(Activity activity) {
        Dialog dialog = new Dialog(activity, ResUtils.getStyle("MixSDK_Loading_Dialog"));
        dialog.setContentView(ResUtils.getLayout("mix_dialog_loading"));
        dialog.setCancelable(false);
        return dialog;
    }
}

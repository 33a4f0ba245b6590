/*
 * Forced update prompt that cannot be cancelled. Its update button forwards the click to the
 * caller's listener, while the close button kills the app process, so the player can only update
 * or quit.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.sdk.market.utils.ResUtils;

public class UpdateDialog extends Dialog {

    private View.OnClickListener updateListener;

    private UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateDialog(Context context, View.OnClickListener listener) {
        this(context, ResUtils.getStyle("MixSDK_Dialog"));
        updateListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("mix_dialog_update"));
        setCancelable(false);

        findViewById(ResUtils.getId("mix_dialog_update_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kills the current process outright; nothing is dismissed or reported to the
                // caller.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        findViewById(ResUtils.getId("mix_dialog_update_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not dismissed here; the dialog stays on screen while the listener handles the
                // update.
                updateListener.onClick(view);
            }
        });
    }

}

/*
 * Blocking notice dialog: shows the given text with a single exit action and cannot be cancelled,
 * so the only way out is ending the process.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.utils.ResUtils;

public class ContentDialog extends Dialog {

    private String text = "";

    private ContentDialog(Context context, int theme) {
        super(context, theme);
    }

    public ContentDialog(Context context,String content) {
        this(context, ResUtils.getStyle("MixSDK_Dialog"));
        this.text = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("mix_dialog_intercept"));
        // Neither back presses nor outside taps can dismiss it.
        setCancelable(false);

        TextView tipsTextView = findViewById(ResUtils.getId("mix_intercept_tips_tv"));
        tipsTextView.setText(text);

        findViewById(ResUtils.getId("mix_intercept_exit_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole process, not just this dialog or its activity.
                System.exit(0);
            }
        });

    }

}

/*
 * Non-cancelable consent dialog. Its description holds a clickable agreement title that opens
 * WebActivity with the privacy address. Agreeing dismisses the dialog and forwards the click to
 * the caller's listener. Refusing either ends the process or only shows a toast, depending on the
 * refuse_privacy_exit config flag. In the toast case the dialog stays up until the player agrees.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.market.app.WebActivity;
import com.lanrenia.sdk.market.manager.SdkConfig;
import com.lanrenia.sdk.market.utils.HtmlUtils;
import com.lanrenia.sdk.market.utils.ResUtils;

public class PrivacyDialog extends Dialog {

    private View.OnClickListener agreeListener;
    private String privacyUrl;

    private PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    public PrivacyDialog(Context context, String privacyUrl, View.OnClickListener listener) {
        this(context, ResUtils.getStyle("MixSDK_Dialog"));
        this.agreeListener = listener;
        this.privacyUrl = privacyUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("mix_dialog_privacy"));
        setCancelable(false);

        findViewById(ResUtils.getId("mix_tv_privacy_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, not when the dialog is built.
                boolean refuseExit = SdkConfig.getInstance().getBoolean("refuse_privacy_exit");
                if(refuseExit) {
                    System.exit(0);
                }else {
                    Toast.makeText(getContext(),"需要同意协议才能继续游戏", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(ResUtils.getId("mix_tv_privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before notifying, so the listener runs with the dialog already closed.
                dismiss();
                agreeListener.onClick(view);
            }
        });

        TextView describeTextView = findViewById(ResUtils.getId("mix_tv_privacy_describe"));
        String text = "请您在使用游戏前,务必仔细阅读、充分理解《服务及隐私政策协议》，当您点击同意按钮时，代表您已理解并同意签署协议。如您拒绝,将无法进入游戏。";
        String name = "《服务及隐私政策协议》";
        // The title passed as name appears verbatim inside text, so edits to one should be
        // mirrored in the other.
        describeTextView.setText(HtmlUtils.buildClickableText("#F59A23", text, name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty, "1" and the literal "null" are all treated as a bad address: a toast
                // shows the value and no page opens.
                if(TextUtils.isEmpty(privacyUrl) || privacyUrl.equals("1") || privacyUrl.equals("null")){
                    Toast.makeText(getContext(), "隐私协议链接错误：" + privacyUrl, Toast.LENGTH_SHORT).show();
                    return;
                }
                // WebActivity reads the address from this WEB_URL extra.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("WEB_URL", privacyUrl);
                getContext().startActivity(intent);
            }
        }));
        describeTextView.setHighlightColor(Color.parseColor("#FFFFFF"));
        // Without LinkMovementMethod, the clickable span would not receive taps.
        describeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}

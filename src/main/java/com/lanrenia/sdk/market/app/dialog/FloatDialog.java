/*
 * Dialog showing a title and HTML content. A close icon dismisses it, and a "no more show" view
 * reports to the caller through FloatDialogCallback. All four views are looked up by resource name
 * in onCreate, so the layout must define each id.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.utils.ResUtils;

public class FloatDialog extends Dialog {

    private String title;
    private String content;
    private FloatDialogCallback callback;

    private FloatDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface FloatDialogCallback{
        void onConfirm();
    }

    public FloatDialog(Context context,String title, String content,FloatDialogCallback callback) {
        this(context, ResUtils.getStyle("MixSDK_Dialog"));
        this.callback = callback;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("mix_dialog_float"));

        TextView titleTextView = findViewById(ResUtils.getId("mix_dialog_float_title_tv"));
        TextView contentTextView = findViewById(ResUtils.getId("mix_dialog_float_content_tv"));
        View noMoreShow = findViewById(ResUtils.getId("mix_dialog_float_no_more_show_ll"));
        View closeIv = findViewById(ResUtils.getId("mix_dialog_float_close_iv"));


        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleTextView.setText(title);
        // Parsed twice. The first pass turns escaped markup into real tags and the second renders
        // them, e.g. &lt;b&gt;Hi&lt;/b&gt; becomes <b>Hi</b> and then bold Hi. Tags that are
        // already unescaped lose their formatting in the first pass.
        contentTextView.setText(Html.fromHtml(Html.fromHtml(content).toString()));
        // Only notifies the callback; the dialog stays open unless the callback closes it.
        noMoreShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onConfirm();
            }
        });
    }

}

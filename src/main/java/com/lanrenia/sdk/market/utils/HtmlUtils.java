package com.lanrenia.sdk.market.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class HtmlUtils {

    /**
     * Text in which the first occurrence of name is drawn in color and clicks through to
     * listener. Text without name comes back unchanged.
     */
    public static CharSequence buildClickableText(String color, String text, String name, final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(name);
        if (start < 0) {
            return spannable;
        }
        final int textColor = Color.parseColor(color);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

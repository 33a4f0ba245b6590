/*
 * InputFilter that strips non-digits from each insertion; for example, pasting "12a3" inserts
 * "123".
 */
package com.lanrenia.sdk.market.demo;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入规则：只允许数字
 */
public class AmountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        // Only the inserted range is scanned, and text already in dest is not rechecked.
        for (int i = start; i < end; i++) {
            if (source.charAt(i) >= '0' && source.charAt(i) <= '9') {
                digits.append(source.charAt(i));
            }
        }
        // null keeps the input unchanged
        return digits.length() == end - start ? null : digits;
    }
}

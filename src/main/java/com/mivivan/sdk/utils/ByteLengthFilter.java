/*
 * Caps typed or pasted text at maxLength bytes as PayParamUtils.getByteLength measures them. A
 * lone space or newline is rejected, and text that would overflow is cut to the prefix that still
 * fits.
 */
package com.mivivan.sdk.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class ByteLengthFilter implements InputFilter {

    private int maxLength;

    public ByteLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Counts chars above 255 as 2 and the rest as 1, and returns how many leading chars fit. With
     * maxLength 3, "a中b" gives 2 ("a中"); with maxLength 2, "a中" gives 1 ("a"). Returns 0 if the
     * whole input stays under maxLength.
     */
    private int findCutPosition(int maxLength, String input) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) > 255) {
                len += 2;
            } else {
                len += 1;
            }
            if (len == maxLength) {
                return i + 1;
            } else if (len > maxLength) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null to keep the input, "" to reject it, or a prefix to keep only part of it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (dest == null) {
            return null;
        }

        if (source == null || source.toString().length() < 1) {
            return null;
        }

        // 输入的是空格或者回车 直接替换
        if (source.equals(" ") || source.toString().contentEquals("\n")) {
            return "";
        }
        //小于允许的最大长度
        if (PayParamUtils.getByteLength(dest.toString())
                + PayParamUtils.getByteLength(source.toString()) <= maxLength) {
            return null;
        }
        //已达到指定最大长度 不能再输入
        if (PayParamUtils.getByteLength(dest.toString()) >= maxLength) {
            return "";
        }
        if (PayParamUtils.getByteLength(dest.toString()) == 0) {
            return source.toString().substring(0, findCutPosition(maxLength, source.toString()));
        } else {
            // Only the bytes left in dest are offered to the new text, e.g. maxLength 10 with 8
            // used leaves 2.
            int remaining = maxLength - PayParamUtils.getByteLength(dest.toString());
            int cut = findCutPosition(remaining, source.toString());
            return source.toString().substring(0, cut);
        }
    }
}

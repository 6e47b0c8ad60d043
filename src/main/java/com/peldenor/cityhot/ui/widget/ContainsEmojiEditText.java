/*
 * An EditText that strips emoji from typed or pasted input. It adds one InputFilter that drops
 * emoji characters, keeps everything else and shows a toast whenever something was removed.
 */
package com.peldenor.cityhot.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.peldenor.cityhot.utils.MethodUtil;

/**
 * EditText that does not take emoji: typed or pasted emoji characters are dropped.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The new filter is appended to the existing ones, so filters such as a maximum length
        // still apply.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Surrogate halves cover every character outside the Basic Multilingual Plane, which includes
     * most emoji. The ranges are symbol blocks, and the single characters are joiners, a keycap
     * mark and a variation selector used in emoji sequences.
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2190 && c <= 0x21FF)
                || (c >= 0x2300 && c <= 0x23FF)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0x20E3 || c == 0xFE0F
                || c == 0x3030 || c == 0x303D || c == 0x3297 || c == 0x3299;
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept is created only at the first emoji, holding the characters before it. Returning
            // null accepts the input unchanged: "a😀b" loses both surrogate halves and becomes
            // "ab".
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            if (kept == null) {
                return null;
            }
            MethodUtil.toast(getContext(), "不支持输入表情符号");
            return kept.toString();
        }
    }
}

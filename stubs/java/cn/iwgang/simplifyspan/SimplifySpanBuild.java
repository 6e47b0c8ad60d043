// Stands in for the SimplifySpan library's SimplifySpanBuild (cn.iwgang.simplifyspan), which no
// registry serves: builds styled text from normal text and special units (colour, click action).
package cn.iwgang.simplifyspan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

public class SimplifySpanBuild {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private boolean hasClickable;
    private boolean pressBgColorSet;
    private int pressBgColor;

    public SimplifySpanBuild(Context context, TextView textView) {
        this.textView = textView;
    }

    public SimplifySpanBuild appendNormalText(String text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SimplifySpanBuild appendSpecialUnit(SpecialTextUnit unit) {
        return appendSpecialUnit(unit, null, null);
    }

    /**
     * Appends the unit; when it is clicked, its listener gets {@code extra2} as parameter 5 and
     * {@code extra1} as parameter 6 (the app passes (jokeId, authorId) and reads parameter 5 as
     * the user id, parameter 6 as the joke id).
     */
    public SimplifySpanBuild appendSpecialUnit(SpecialTextUnit unit, String extra1, String extra2) {
        final String text = unit.getText() == null ? "" : unit.getText();
        final int start = builder.length();
        builder.append(text);
        final int end = builder.length();

        final SpecialClickableUnit clickableUnit = unit.getSpecialClickableUnit();
        if (clickableUnit != null) {
            hasClickable = true;
            if (clickableUnit.isPressBgColorSet()) {
                pressBgColorSet = true;
                pressBgColor = clickableUnit.getPressBgColor();
            }
            builder.setSpan(new UnitClickableSpan(unit, start, end, extra2, extra1), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (unit.isSpecialTextColorSet()) {
            builder.setSpan(new ForegroundColorSpan(unit.getSpecialTextColor()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        if (hasClickable && textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (pressBgColorSet) {
                textView.setHighlightColor(pressBgColor);
            }
        }
        return builder;
    }

    private class UnitClickableSpan extends ClickableSpan {
        private final SpecialTextUnit unit;
        private final int start;
        private final int end;
        private final String extra;
        private final String extra2;

        UnitClickableSpan(SpecialTextUnit unit, int start, int end, String extra, String extra2) {
            this.unit = unit;
            this.start = start;
            this.end = end;
            this.extra = extra;
            this.extra2 = extra2;
        }

        @Override
        public void onClick(View widget) {
            OnClickableSpanListener listener = unit.getSpecialClickableUnit().getOnClickListener();
            if (listener != null) {
                listener.onClick(start, end, textView, unit.getText(), extra, extra2);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (unit.isSpecialTextColorSet()) {
                ds.setColor(unit.getSpecialTextColor());
            } else {
                ds.setColor(ds.linkColor);
            }
            ds.setUnderlineText(false);
        }
    }
}

// Stands in for the SimplifySpan library's SpecialClickableUnit (cn.iwgang.simplifyspan), which no
// registry serves: the click part of a special text unit (listener and pressed background colour).
package cn.iwgang.simplifyspan.unit;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

public class SpecialClickableUnit {

    private final OnClickableSpanListener onClickListener;
    private int pressBgColor;
    private boolean pressBgColorSet;

    public SpecialClickableUnit(OnClickableSpanListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Colour behind the unit while it is pressed (the TextView's highlight colour). */
    public SpecialClickableUnit setPressBgColor(int pressBgColor) {
        this.pressBgColor = pressBgColor;
        this.pressBgColorSet = true;
        return this;
    }

    public OnClickableSpanListener getOnClickListener() {
        return onClickListener;
    }

    public int getPressBgColor() {
        return pressBgColor;
    }

    public boolean isPressBgColorSet() {
        return pressBgColorSet;
    }
}

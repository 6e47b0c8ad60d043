// Stands in for the SimplifySpan library's SpecialTextUnit (cn.iwgang.simplifyspan), which no
// registry serves: a piece of text with its own colour and, optionally, a click action.
package cn.iwgang.simplifyspan.unit;

public class SpecialTextUnit {

    private final String text;
    private int specialTextColor;
    private boolean specialTextColorSet;
    private SpecialClickableUnit specialClickableUnit;

    public SpecialTextUnit(String text) {
        this.text = text;
    }

    public SpecialTextUnit setSpecialTextColor(int specialTextColor) {
        this.specialTextColor = specialTextColor;
        this.specialTextColorSet = true;
        return this;
    }

    public SpecialTextUnit setSpecialClickableUnit(SpecialClickableUnit specialClickableUnit) {
        this.specialClickableUnit = specialClickableUnit;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getSpecialTextColor() {
        return specialTextColor;
    }

    public boolean isSpecialTextColorSet() {
        return specialTextColorSet;
    }

    public SpecialClickableUnit getSpecialClickableUnit() {
        return specialClickableUnit;
    }
}

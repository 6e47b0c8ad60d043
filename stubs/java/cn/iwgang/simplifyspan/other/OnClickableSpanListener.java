// Stands in for the SimplifySpan library's OnClickableSpanListener (cn.iwgang.simplifyspan), which
// no registry serves: the callback of a clickable unit, as the app's anonymous listeners implement it.
package cn.iwgang.simplifyspan.other;

import android.widget.TextView;

public interface OnClickableSpanListener {

    /**
     * @param start     index where the clicked unit starts in the built text
     * @param end       index where it ends
     * @param textView  the TextView given to SimplifySpanBuild
     * @param clickText the unit's text
     * @param extra     the SECOND string given to appendSpecialUnit(unit, String, String)
     *                  (the app passes the comment author's user id there)
     * @param extra2    the FIRST string given to appendSpecialUnit(unit, String, String)
     *                  (the app passes the joke id there)
     */
    void onClick(int start, int end, TextView textView, String clickText, String extra, String extra2);
}

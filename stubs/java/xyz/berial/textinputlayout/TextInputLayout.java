// Stands in for berial's TextInputLayout (xyz.berial.textinputlayout), which no registry serves:
// hands on to the design library's TextInputLayout (floating hint, setError).
package xyz.berial.textinputlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TextInputLayout extends android.support.design.widget.TextInputLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

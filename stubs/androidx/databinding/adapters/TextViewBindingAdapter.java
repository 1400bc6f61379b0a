// Stand-in for the androidx data-binding runtime, written for this project (the runtime is not served here).
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/** Binding adapter for android:text. */
public class TextViewBindingAdapter {
    /** Sets the text only when it differs from the shown one; null shows an empty text. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == null ? oldText.length() == 0
                : text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}

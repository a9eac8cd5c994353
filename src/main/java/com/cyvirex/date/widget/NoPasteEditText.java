/*
 * An edit text that ignores the paste and paste-as-plain-text menu actions and passes every other
 * action on.
 */
package com.cyvirex.date.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The chat input: pasting into it is refused. */
public class NoPasteEditText extends AppCompatEditText {
    public NoPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            // Returning false skips the superclass, which would perform the paste.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}

package com.mellarex.kaihe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field of the account, password, address and search forms.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextEx() {
        return getText().toString();
    }

    /**
     * Sets the text and puts the cursor after it.
     */
    public void setTextEx(CharSequence text) {
        setText(text);
        setSelection(length());
    }
}

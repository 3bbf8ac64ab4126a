package com.mellarex.kaihe.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.mellarex.kaihe.R;

/**
 * Input field of the account, password, address and search forms.
 * <p>
 * Attributes (styleable XEditText):
 * x_separator / x_pattern group the input while typing, e.g. separator " " with pattern "3,4,4"
 * shows 13812345678 as "138 1234 5678"; {@link #getTextEx()} gives the text without separators.
 * Password fields get a show/hide toggle at the end (x_showPwdDrawable, x_hidePwdDrawable,
 * turned off by x_togglePwdDrawableEnable=false); other fields get a clear button while focused
 * and not empty (x_clearDrawable, turned off by x_disableClear). x_disableEmoji drops emoji.
 */
public class MyEditText extends AppCompatEditText {

    private String separator = "";
    private int[] pattern = new int[0];
    private boolean disableClear;
    private boolean togglePwdEnable = true;
    private Drawable clearDrawable;
    private Drawable showPwdDrawable;
    private Drawable hidePwdDrawable;
    private boolean passwordVisible;
    private boolean formatting;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XEditText, defStyleAttr, 0);
        String sep = a.getString(R.styleable.XEditText_x_separator);
        separator = sep == null ? "" : sep;
        setPattern(a.getString(R.styleable.XEditText_x_pattern));
        disableClear = a.getBoolean(R.styleable.XEditText_x_disableClear, false);
        togglePwdEnable = a.getBoolean(R.styleable.XEditText_x_togglePwdDrawableEnable, true);
        clearDrawable = readDrawable(a, R.styleable.XEditText_x_clearDrawable, R.drawable.ic_edit_clear);
        showPwdDrawable = readDrawable(a, R.styleable.XEditText_x_showPwdDrawable, R.drawable.x_et_svg_ic_show_password_24dp);
        hidePwdDrawable = readDrawable(a, R.styleable.XEditText_x_hidePwdDrawable, R.drawable.x_et_svg_ic_hide_password_24dp);
        boolean disableEmoji = a.getBoolean(R.styleable.XEditText_x_disableEmoji, false);
        a.recycle();

        if (disableEmoji) {
            InputFilter[] old = getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            filters[old.length] = new EmojiFilter();
            setFilters(filters);
        }
        addTextChangedListener(new Watcher());
        updateEndDrawable();
    }

    private Drawable readDrawable(TypedArray a, int index, int fallback) {
        Drawable d = a.getDrawable(index);
        if (d == null) {
            d = ContextCompat.getDrawable(getContext(), fallback);
        }
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }

    private void setPattern(String value) {
        if (TextUtils.isEmpty(value)) {
            pattern = new int[0];
            return;
        }
        String[] parts = value.split(",");
        int[] groups = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            try {
                int size = Integer.parseInt(part.trim());
                if (size > 0) groups[n++] = size;
            } catch (NumberFormatException ignored) {
                // a malformed group is skipped
            }
        }
        pattern = new int[n];
        System.arraycopy(groups, 0, pattern, 0, n);
    }

    /**
     * The text as typed, without the separators the field inserted.
     */
    public String getTextEx() {
        Editable text = getText();
        String value = text == null ? "" : text.toString();
        return separator.isEmpty() ? value : value.replace(separator, "");
    }

    /**
     * Sets the text (grouped like typed input) and puts the cursor after it.
     */
    public void setTextEx(CharSequence text) {
        setText(text == null ? "" : format(strip(text.toString())));
        Editable now = getText();
        if (now != null) setSelection(now.length());
    }

    private String strip(String value) {
        return separator.isEmpty() ? value : value.replace(separator, "");
    }

    private String format(String raw) {
        if (separator.isEmpty() || pattern.length == 0) return raw;
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < pattern.length && pos < raw.length(); i++) {
            int end = Math.min(raw.length(), pos + pattern[i]);
            if (out.length() > 0) out.append(separator);
            out.append(raw, pos, end);
            pos = end;
        }
        if (pos < raw.length()) out.append(raw.substring(pos));
        return out.toString();
    }

    private boolean isPasswordInput() {
        int variation = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * The end slot holds the password toggle on password fields and the clear button elsewhere;
     * both only while there is text (the clear button also only while focused).
     */
    private Drawable currentEndDrawable() {
        Editable text = getText();
        boolean empty = text == null || text.length() == 0;
        if (empty) return null;
        if (isPasswordInput() || passwordVisible) {
            if (!togglePwdEnable) return null;
            return passwordVisible ? hidePwdDrawable : showPwdDrawable;
        }
        if (disableClear || !hasFocus()) return null;
        return clearDrawable;
    }

    private void updateEndDrawable() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], currentEndDrawable(), d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateEndDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            int right = getWidth() - getPaddingRight();
            int left = right - end.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                if (end == clearDrawable) {
                    setText("");
                } else {
                    togglePassword();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void togglePassword() {
        passwordVisible = !passwordVisible;
        setTransformationMethod(passwordVisible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        Editable text = getText();
        if (text != null) setSelection(text.length());
        updateEndDrawable();
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!formatting && !separator.isEmpty() && pattern.length > 0) {
                String current = s.toString();
                String formatted = format(strip(current));
                if (!formatted.equals(current)) {
                    // Keeps the cursor behind the same typed character it was behind before.
                    int cursor = Math.min(getSelectionEnd(), current.length());
                    int typedBefore = cursor < 0 ? 0 : strip(current.substring(0, cursor)).length();
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    int pos = 0;
                    int seen = 0;
                    while (pos < formatted.length() && seen < typedBefore) {
                        if (formatted.startsWith(separator, pos)) {
                            pos += separator.length();
                        } else {
                            pos++;
                            seen++;
                        }
                    }
                    setSelection(Math.min(pos, s.length()));
                }
            }
            updateEndDrawable();
        }
    }

    /**
     * Drops emoji (surrogate pairs and other symbols) from typed or pasted text.
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                if (emoji && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!emoji && kept != null) {
                    kept.append(c);
                }
            }
            return kept == null ? null : kept;
        }
    }
}

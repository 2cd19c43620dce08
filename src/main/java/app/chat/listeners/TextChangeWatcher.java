package app.chat.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import p.x.b.l;

/**
 * Only afterTextChanged reaches the listener, with the full current text. The other two callbacks
 * just check their argument.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final l listener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        p.x.c.j_2.e(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        p.x.c.j_2.e(s, "s");
    }

    public TextChangeWatcher(l listener) {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // String.valueOf turns a null Editable into "null" instead of throwing.
        this.listener.g(String.valueOf(s));
    }
}

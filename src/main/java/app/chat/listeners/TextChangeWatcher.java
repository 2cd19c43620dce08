/*
 * Adapts a Kotlin function of one String to Android's TextWatcher. After each edit the whole
 * current text is passed to the function, while the before and on-change callbacks only null-check
 * their argument.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextChangeWatcher implements TextWatcher {
    /**
     * Called once per edit with the full text, not with the changed part.
     */
    public final Function1<? super String, Unit> listener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    public TextChangeWatcher(Function1<? super String, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // String.valueOf turns a null Editable into the text "null" instead of throwing.
        this.listener.invoke(String.valueOf(s));
    }
}

/*
 * Used by ArrivedAtClientDialog to build its distance and ETA labels in one chained expression.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the text of a label: checks that the looked-up view exists (named for the message) and
 * gives a fresh StringBuilder for the caller to append the label's parts to.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    public static StringBuilder newBuilder(Object view, String name) {
        // A null view throws here, before any text is built.
        Intrinsics.checkNotNullExpressionValue(view, name);
        return new StringBuilder();
    }
}

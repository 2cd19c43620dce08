// Stand-in for Anko Commons' AnkoInternals (org.jetbrains.anko:anko-commons, which no registry here
// serves): an Intent for a component class with the given extras, and starting an activity so.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static <T> Intent createIntent(Context ctx, Class<? extends T> clazz, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, clazz);
        if (params.length != 0) {
            fillIntentArguments(intent, params);
        }
        return intent;
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        ctx.startActivity(createIntent(ctx, activity, params));
    }

    private static void fillIntentArguments(Intent intent, Pair<String, ?>[] params) {
        for (Pair<String, ?> param : params) {
            String key = param.getFirst();
            Object value = param.getSecond();
            if (value == null) {
                intent.putExtra(key, (Serializable) null);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof CharSequence) {
                intent.putExtra(key, (CharSequence) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                // Char, Short and arrays land here as Serializable extras, where Anko gives each
                // its own putExtra overload.
                intent.putExtra(key, (Serializable) value);
            } else {
                // Anko throws its own AnkoException here instead.
                throw new IllegalArgumentException("Intent extra " + key + " has wrong type " + value.getClass().getName());
            }
        }
    }
}

// Stand-in for Lingver (com.yariksoffice.lingver, which no registry here serves): keeps the app's
// chosen language and applies it as the locale of the application and of each activity created.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class Lingver {
    private static final String PREFS = "lingver_standin";
    private static final String KEY_LANGUAGE = "language";
    private static Lingver instance;

    private final Application application;
    private final SharedPreferences prefs;
    private Locale locale;

    private Lingver(Application application, String defaultLanguage) {
        this.application = application;
        this.prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.locale = new Locale(prefs.getString(KEY_LANGUAGE, defaultLanguage));
    }

    /**
     * Sets up for the application; a language stored earlier wins over the default one. A new
     * Application object (a new test's, under Robolectric) takes over from the one before.
     */
    public static synchronized Lingver init(Application application, String defaultLanguage) {
        // The library's init fails when called a second time; here each call builds a new Lingver,
        // registers its callbacks on that application and replaces instance.
        final Lingver lingver = new Lingver(application, defaultLanguage);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lingver.apply(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                lingver.apply(lingver.application);
            }

            @Override
            public void onLowMemory() {
            }
        });
        lingver.apply(application);
        instance = lingver;
        return lingver;
    }

    /**
     * Only init, getInstance and setLocale are here; the library also has getLocale, getLanguage
     * and follow-system-locale methods.
     */
    public static synchronized Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver should be initialized first");
        }
        return instance;
    }

    /** Stores the language and applies it to the given context and to the application. */
    public void setLocale(Context context, String language) {
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
        locale = new Locale(language);
        apply(context);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            apply(context.getApplicationContext());
        }
    }

    @SuppressWarnings("deprecation")
    private void apply(Context context) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}

/*
 * Runs app-wide setup once per process. It starts Hawk storage, Firebase, Fresco and the saved app
 * language, then asks Firebase Messaging for the device token, which TokenListener stores.
 * Hawk.init must come first because the language lookup reads from Hawk.
 */
package com.prirara.wafierdelivery.ui

import android.graphics.Typeface
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.yariksoffice.lingver.Lingver
import androidx.multidex.MultiDexApplication
import java.lang.reflect.Field

open class Application : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()

        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this)
        FirebaseCrashlytics.getInstance()

        fetchDeviceToken()
        com.facebook.drawee.backends.pipeline.Fresco.initialize(applicationContext)
        // With nothing saved, the language defaults to "en", and Lingver applies it as the app
        // locale.
        val lang = Hawk.get<String>("language_app", "en")
        if (lang != null) {


            Lingver.init(this, lang);
        }



        try {
            val myTypeface: Typeface = Typeface.createFromAsset(
                applicationContext.assets,
                "fonts/regular.ttf"
            )
            // Replaces the static Typeface.SERIF through reflection, so text drawn with the serif
            // family uses the bundled font. If the asset or the field cannot be reached, the catch
            // only logs and the system serif stays.
            val field: Field = Typeface::class.java.getDeclaredField("SERIF")
            field.setAccessible(true)
            field.set(null, myTypeface)
        } catch (e: java.lang.Exception) {
            Log.d(
                "font matters : ",
                "Can not set custom font " + "fonts/regular.ttf" + " instead of " + "SERIF"
            )
        }



    }

    fun fetchDeviceToken() {


        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenListener);


    }
}

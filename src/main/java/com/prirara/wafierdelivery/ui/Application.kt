package com.prirara.wafierdelivery.ui

import android.graphics.Typeface
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import j.h.c.d
import j.h.c.r.e
import j.m.a.g
import j.r.a.a
import t.t.b
import java.lang.reflect.Field

class Application : b() {
    override fun onCreate() {
        super.onCreate()
        g.c(this).a()

        d.g(this)
        FirebaseAnalytics.getInstance(this)
        e.a()

        // The token is requested on every launch; TokenListener handles the result.
        fetchDeviceToken()
        j.d.i.b.a.b.a(applicationContext)
        val lang = g.b<String>("language_app", "en")
        if (lang != null) {


            a.f.b(this, lang);
        }



        try {
            val myTypeface: Typeface = Typeface.createFromAsset(
                applicationContext.assets,
                "fonts/regular.ttf"
            )
            // Replaces the static SERIF typeface through reflection, so text drawn in serif uses
            // the bundled font. Any failure, including a missing asset, is only logged and startup
            // continues.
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


        FirebaseMessaging.c().e().c(TokenListener);


    }
}

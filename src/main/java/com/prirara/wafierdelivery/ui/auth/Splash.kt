/*
 * onCreate posts one delayed SplashRunnable on the main thread and onDestroy removes it, so the
 * choice of screen runs only while this activity is alive.
 */
package com.prirara.wafierdelivery.ui.auth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.auth.verify.SplashRunnable
import com.prirara.wafierdelivery.R

/**
 * The launcher. Shows the app's mark for a moment, then SplashRunnable picks the first screen:
 * the language dialog on the first run, else HomePage with a stored token, else Login.
 */
class Splash : AppCompatActivity() {
    companion object {
        const val DELAY_MS = 1500L
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One instance is both posted and removed, because removeCallbacks matches the same Runnable
     * object. Recreating the activity starts the delay over.
     */
    private val next = SplashRunnable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(next, DELAY_MS)
    }

    /** Leaving before the delay is over cancels the pending choice. */
    override fun onDestroy() {
        handler.removeCallbacks(next)
        super.onDestroy()
    }
}

/*
 * Shows the code verification screen for the phone number passed in the intent. It displays that
 * number, starts ResendCodeTimer and sends three views to VerifyClickListener with codes 0 to 2.
 * Leaving with the system back key clears the stored access token.
 */
package com.prirara.wafierdelivery.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.api.ApiClient
import app.api.AppApiHelper
import app.auth.verify.ResendCodeTimer
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.prirara.wafierdelivery.R
import com.orhanobut.hawk.Hawk
import kotlin.jvm.internal.Ref
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.verify.VerifyClickListener

class VerifyPhonePage : AppCompatActivity() {
    lateinit var phone: String
    lateinit var viewModel: MainViewModel

    override fun onBackPressed() {
        // Backing out of verification leaves "accessToken" holding an empty string instead of the
        // token saved earlier.
        Hawk.put("accessToken","")
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone_page)

        viewModel =
            ViewModelProvider(this, ViewModelFactory(AppApiHelper(ApiClient.apiHelper))).get(
                MainViewModel::class.java)

        // When the extra is missing, getStringExtra returns null, and toString() turns that into
        // the text "null", which is then shown.
        phone = intent?.getStringExtra("phone").toString()
        findViewById<TextView>(R.id.verifyEmailSubT).text = phone


        // timeLeft is a mutable holder shared with the timer. Its starting 59 matches 59000 /
        // 1000, one count for each step of 1000.
        val timeLeft = Ref.ObjectRef<Int>()
        timeLeft.element = 59
        val  timer=ResendCodeTimer(this@VerifyPhonePage,timeLeft,59000, 1000);
        timer.start()


        findViewById<ImageView>(R.id.btn_back).setOnClickListener(VerifyClickListener(0, this))
        findViewById<TextView>(R.id.forgetPasswordLabelTV).setOnClickListener(VerifyClickListener(1, this))

        findViewById<AppCompatButton>(R.id.loginBtn).setOnClickListener(VerifyClickListener(2, this))




    }

    /** The screen's cached findViewById (observers and timers look views up through it). */
    private val viewCache = HashMap<Int, View?>()
    fun `_$_findCachedViewById`(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }
    /**
     * Public wrapper over the cache for callers outside the activity; it shares the same
     * retry-on-null behaviour.
     */
    fun getCachedView(id: Int): View? = `_$_findCachedViewById`(id)

}

/*
 * Lets the user send a contact message made up of a name, a phone number and a message text. When
 * Hawk holds a non-empty access token, the name and phone fields are prefilled from the stored
 * user. The send button checks the fields in the order message, phone, name and stops with a toast
 * at the first empty one. Otherwise it launches SendContactUs on the main dispatcher in this
 * activity's lifecycle scope.
 */
package com.prirara.wafierdelivery.ui.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.UserModel
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class ContactUs : AppCompatActivity() {
    lateinit var viewModel: MainViewModel
    /**
     * Set only when a token is stored; reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userModel: UserModel

    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers reach its views through it). */
    fun findViewCached(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        val api = AppApiHelper(ApiClient.getApiHelper())
        viewModel = ViewModelProvider(this, ViewModelFactory(api)).get(MainViewModel::class.java)
        val btn_back = findViewById<ImageView>(R.id.btn_back)
        btn_back.setOnClickListener(View.OnClickListener { finish() })
        // Hawk returns the given default when nothing is stored, so a missing token skips the
        // prefill.
        val token = Hawk.get("accessToken","")
        if (token != "") {
            // Hawk.get("user") must return a UserModel whenever a token exists. The et_email field
            // receives the phone number.
            userModel = Hawk.get("user")
            val name = findViewById<EditText>(R.id.et_name)
            name.setText(userModel.name)
            val phone = findViewById<EditText>(R.id.et_email)
            phone.setText(userModel.phone)
        }
        val sent = findViewById<TextView>(R.id.sentt)
        sent.setOnClickListener(View.OnClickListener {

                // The fields are read again on each tap, so any edits made after the prefill are
                // what gets sent.
                val msg_ = findViewById<EditText>(R.id.et_message)
                val phone_ = findViewById<EditText>(R.id.et_email)
                val name_ = findViewById<EditText>(R.id.et_name)
            // Only an exactly empty field is refused; text made only of spaces passes.
            if (msg_.text.toString() == "") {
                Toast.makeText( this, getString(R.string.entermsg),
                    Toast.LENGTH_LONG
                ).show()
                return@OnClickListener
            }
            if (phone_.text.toString() == "") {
                Toast.makeText( this, getString(R.string.enterphoene) ,Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            if (name_.text.toString() == "") {
                Toast.makeText( this, getString(R.string.Pleaseentername), Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            // The launch is tied to the activity's lifecycle and is cancelled if the activity is
            // destroyed. It runs on Main, so moving any work to a background thread is up to
            // SendContactUs.
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.SendContactUs(
                    name_.text.toString(),
                    phone_.text.toString(),
                    msg_.text.toString(),
                    this@ContactUs
                )
            }
        })
    }
}

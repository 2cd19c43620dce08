/*
 * Shows the stored user's profile and keeps the state of a new avatar picked with ImagePicker.
 * onCreate reads the UserModel saved under the Hawk key "user", loads its image with Picasso, and
 * fills the name, email and rating views. It then attaches ProfileClickListener instances numbered
 * 0 to 3 to the back, picture, save and change-password buttons. onActivityResult stores the
 * picked image's Uri, File and path in the lateinit fields and shows the picture in img_avatr.
 */
package com.prirara.wafierdelivery.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.UserModel
import com.orhanobut.hawk.Hawk
import com.github.dhaval2404.imagepicker.ImagePicker
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_profile.*
import app.ui.home.ProfileClickListener
import java.io.File

class Profile : AppCompatActivity() {

    lateinit var viewModel: MainViewModel
    lateinit var userModel: UserModel
    /**
     * fileUri and imageFile are only assigned by a RESULT_OK result; reading them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fileUri: Uri
    lateinit var imagePath: String
    lateinit var imageFile: File
    lateinit var name: String

    lateinit var Email: String

    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers and the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * requestCode is not checked, so every result delivered here takes one of the three branches;
     * any result code other than RESULT_OK and ImagePicker.RESULT_ERROR shows "Task Cancelled".
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result without data or without the "extra.file_path" extra throws at one
            // of the !! below.
            fileUri = data?.data!!

            img_avatr
                .setImageURI(fileUri)

            imageFile = File(data?.getStringExtra("extra.file_path")!!)

            imagePath = data?.getStringExtra("extra.file_path")!!


        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, data?.getStringExtra("extra.error") ?: "Unknown Error!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)


        viewModel = ViewModelProviders.of(this,ViewModelFactory(AppApiHelper(ApiClient.apiHelper)))
            .get(MainViewModel::class.java)

        //Init

        btn_bck.setOnClickListener(ProfileClickListener(0, this))

        // imagePath holds this value until a RESULT_OK result replaces it.
        imagePath = ""
        userModel = Hawk.get("user")


        if (userModel.image != "")
            // Picasso shows avatar while loading and ic_placeholder if the load fails.
            Picasso.get().load(userModel.image)
                .placeholder(R.drawable.avatar)
                .error(R.drawable.ic_placeholder).into(img_avatr)

        // The stored user must have a non-null name, email and rating; otherwise the !! throws
        // before the listeners below are attached.
        name = userModel.name!!
        Email = userModel.email!!

        et_username.setText(name)
        et_email.setText(Email)

        rating_r.setRating(userModel.rating!!.toFloat())

        img_pic.setOnClickListener(ProfileClickListener(1, this))


        btn_save.setOnClickListener(ProfileClickListener(2, this))

        btn_changePass.setOnClickListener(ProfileClickListener(3, this))

    }
}

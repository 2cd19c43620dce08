/*
 * Handles the clicks of the Profile screen, chosen by the type given at construction: 0 closes it,
 * 1 launches the image picker, 2 validates the name and email and submits the profile, and 3 opens
 * ChangePassword with the extra "ty" set to "1". For type 2, the entered values are saved on the
 * Profile activity, and then one of two requests is built, depending on whether Profile holds a
 * picked image path. Each request runs its block inside a liveData builder on the IO dispatcher
 * and is observed on the Profile lifecycle by ProfileSubmitObserver or ProfileUpdateObserver.
 */
package app.ui.home

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.liveData
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.auth.ChangePassword
import com.prirara.wafierdelivery.ui.home.Profile
import com.github.dhaval2404.imagepicker.ImagePicker
import app.viewmodel.requests.UpdateProfileFlow
import app.viewmodel.requests.UpdateProfileImageFlow
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.regex.Pattern
import org.jetbrains.anko.internals.AnkoInternals

class ProfileClickListener(private val type: Int, private val profile: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> (profile as Profile).finish()
            1 -> {
                // The picked image comes back to Profile under request code 2404.
                ImagePicker.with(profile as Profile).start(2404)

            }
            2 -> {
                val dialog = profile as Profile
                // Name and email are stored on Profile before validation, so a rejected attempt
                // still overwrites the activity's name and Email fields.
                dialog.name = profile.findViewById<EditText>(R.id.et_username).text.toString()
                dialog.Email = profile.findViewById<EditText>(R.id.et_email).text.toString()
                val email =
                    (profile.findViewById<EditText>(R.id.et_email).text.toString())
                // Validity is worked out apart from the error chain below: it needs a name of at
                // least 4 characters and an email matching the pattern, so "ab" with a correct
                // email is invalid and only the name field gets the error.
                val valid = dialog.name.length >= 4 && email != "" &&
                        Pattern.compile("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
                            .matcher(email).matches()


                // The errors follow the order short name, empty email, malformed email, and only
                // the first match sets an error and takes focus.
                if (dialog.name.length < 4) {
                    (profile.findViewById(R.id.et_username) as EditText).error =
                        profile.resources.getString(
                            R.string.PleaseEnterName
                        )
                    (profile.findViewById(R.id.et_username) as EditText).requestFocus()
                } else if (email == "") {
                    (profile.findViewById(R.id.et_email) as EditText).error =
                        profile.resources.getString(
                            R.string.PleaseEnterEmail
                        )
                    (profile.findViewById(R.id.et_email) as EditText).requestFocus()
                } else if (!valid) {
                    (profile.findViewById(R.id.et_email) as EditText).error =
                        profile.resources.getString(
                            R.string.PleaseEnterValidEmail
                        )
                    (profile.findViewById(R.id.et_email) as EditText).requestFocus()
                }


                if (valid) {
                    // A non-empty imagePath means a new image was picked, so the fields and the
                    // image go in one multipart request. Otherwise only the text fields are sent.
                    if (dialog.imagePath != "") {
                        var observer: ProfileSubmitObserver? = null
                        observer = ProfileSubmitObserver(profile)
                        val param = HashMap<String, RequestBody>()
                        // Text fields are wrapped as multipart/form-data bodies so that they
                        // travel as form parts next to the image file.
                        param["name"] = dialog.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                        param["email"] =
                            dialog.Email.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                        val requestBodyImage: RequestBody = dialog.imageFile.asRequestBody(
                            "image/*".toMediaTypeOrNull()
                        )
                        // The file goes in the form part named image, using the file's own name as
                        // the filename.
                        val fileToUpload: MultipartBody.Part = MultipartBody.Part.createFormData(
                            "image",
                            dialog.imageFile.name,
                            requestBodyImage
                        )
                        profile.findViewById<LinearLayout>(R.id.progress_singup).visibility = View.VISIBLE
                        val LiveData =
                            liveData(Dispatchers.IO, block=UpdateProfileImageFlow(profile.viewModel, param, fileToUpload))
                        LiveData.observe(profile, observer)
                    } else {
                        var observer: ProfileUpdateObserver? =null
                        observer = ProfileUpdateObserver(profile)
                        val param = HashMap<String, String>()
                        param["name"] = dialog.name
                        param["email"] = dialog.Email
                        profile.findViewById<LinearLayout>(R.id.progress_singup).visibility = View.VISIBLE
                        val LiveData = liveData(Dispatchers.IO,block=UpdateProfileFlow(profile.viewModel, param))
                        LiveData.observe(profile, observer)
                    }
                }
            }
            3 -> {
                (profile as Profile).startActivity(
                    AnkoInternals.createIntent(
                        profile,
                        ChangePassword::class.java,
                        arrayOf<Pair<String, Any?>>(Pair("ty", "1"))
                    )
                )
            }
        }
    }
}

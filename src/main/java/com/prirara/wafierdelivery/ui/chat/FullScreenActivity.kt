/*
 * Shows one image full screen in a zoomable PhotoDraweeView, taking its address from the
 * "urlPhotoClick" extra sent by the chat adapter.
 */
package com.prirara.wafierdelivery.ui.chat

import android.net.Uri
import android.os.Bundle
import com.prirara.wafierdelivery.R
import me.relex.photodraweeview.PhotoDraweeView
import androidx.appcompat.app.AppCompatActivity

class FullScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)
        val draweeView = findViewById<PhotoDraweeView>(R.id.mPhotoDraweeView)
        // If the extra is missing, Uri.parse receives null and throws.
        val uri = Uri.parse(intent.getStringExtra("urlPhotoClick"))
        draweeView.setPhotoUri(uri)
    }
}

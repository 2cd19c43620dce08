/*
 * Carries the app's text settings (about, privacy, terms, music) and an id, each nullable so that
 * absent keys stay null.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class SettingModel {
    @SerializedName("about")
    var about: String? = null
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("music")
    var music: String? = null
    @SerializedName("privacy")
    var privacy: String? = null
    @SerializedName("terms")
    var terms: String? = null
}

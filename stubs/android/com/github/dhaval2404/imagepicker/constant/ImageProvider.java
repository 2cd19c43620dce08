// Stand-in for ImagePicker's ImageProvider (com.github.dhaval2404:imagepicker, which no registry here
// serves): where the picture comes from.
package com.github.dhaval2404.imagepicker.constant;

public enum ImageProvider {
    GALLERY,
    CAMERA,
    BOTH
}

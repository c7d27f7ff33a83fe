// Stand-in for ImagePicker's com.lzy.imagepicker.view.CropImageView: this app names only
// its Style (the shape of the crop frame), passed to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

public final class CropImageView {

    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}

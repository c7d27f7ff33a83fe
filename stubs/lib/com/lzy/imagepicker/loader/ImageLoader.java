// Stand-in for ImagePicker's com.lzy.imagepicker.loader.ImageLoader: how the picker
// shows a picture file; the app implements it (User.Utils.GlideImageLoadersss).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the picture file at path in imageView, sized width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}

// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader: the app subclasses it
// (Utils.banner.GlideImageLoader) to load each page's picture into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads the picture at path (an item of Banner.setImages) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

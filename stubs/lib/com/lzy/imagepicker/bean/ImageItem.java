// Stand-in for ImagePicker's com.lzy.imagepicker.bean.ImageItem: one chosen picture,
// passed back in an ArrayList extra (hence Serializable); the app reads its path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute path of the picture file. */
    public String path;
}

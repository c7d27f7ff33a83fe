// Stand-in for ImagePicker (com.lzy.imagepicker.ImagePicker), which no registry here
// serves. Written from this app's calls: the shared picker settings and the result
// keys. ui.ImageGridActivity shows its thumbnails through the ImageLoader set here and
// returns the tapped picture under EXTRA_RESULT_ITEMS with result code
// RESULT_CODE_ITEMS. The stand-in has no camera and no crop screen: the camera and
// crop settings (showCamera, crop, saveRectangle, style, focus and output sizes) are
// kept here as set, and the chosen picture is returned as it is on disk.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    /** Result extra: ArrayList&lt;ImageItem&gt; of the chosen pictures. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Extra of a picture preview's result: ArrayList&lt;ImageItem&gt;. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** Result code of ImageGridActivity when pictures were chosen. */
    public static final int RESULT_CODE_ITEMS = 1004;

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    private int selectLimit;
    private CropImageView.Style style;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}

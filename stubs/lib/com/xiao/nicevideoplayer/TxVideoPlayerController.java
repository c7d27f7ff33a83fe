// Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.TxVideoPlayerController,
// written from this app's calls: the layer shown over the player with the video's
// cover picture (imageView(), filled by the app through Glide), its title at the top
// and its length (setLenght, in milliseconds, the library's spelling) at the bottom
// right as mm:ss (h:mm:ss from one hour on).
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {

    private final ImageView image;
    private final TextView title;
    private final TextView length;

    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = overlayText(context, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        length = overlayText(context, padding);
        addView(length, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setLenght(long length) {
        long seconds = length / 1000;
        long hours = seconds / 3600;
        this.length.setText(hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /** The cover picture's view. */
    public ImageView imageView() {
        return image;
    }

    /** White text on a dark band, readable over any cover. */
    private static TextView overlayText(Context context, int padding) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x80000000);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }
}

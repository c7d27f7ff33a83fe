package com.example.lc.lcvip.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle (round avatars). Whatever drawable is set,
 * by setImageBitmap, setImageDrawable or Glide's into(), is drawn as ImageView draws it and
 * then kept only inside the largest circle that fits the content area.
 */
public class ImageViewPlus extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint();

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentW = w - left - getPaddingRight();
        int contentH = h - top - getPaddingBottom();
        float radius = Math.min(contentW, contentH) / 2f;
        // The circle first, then the picture composed onto it with SRC_IN, so only the part of
        // the picture inside the circle remains.
        int circleLayer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(left + contentW / 2f, top + contentH / 2f, radius, circlePaint);
        int imageLayer = canvas.saveLayer(0, 0, w, h, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restoreToCount(imageLayer);
        canvas.restoreToCount(circleLayer);
    }
}

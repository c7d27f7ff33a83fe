package com.example.lc.lcvip.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Height of the bottom navigation bar (the on-screen keys).
 */
public class VirtualkeyboardHeight {

    /**
     * The full display height minus the height apps may use, in pixels; 0 when there is no bar.
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics full = new DisplayMetrics();
        display.getRealMetrics(full);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, full.heightPixels - usable.heightPixels);
    }
}

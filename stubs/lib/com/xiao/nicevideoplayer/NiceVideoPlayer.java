// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer.NiceVideoPlayer), which no
// registry here serves. Written from this app's calls. It decodes nothing: it is the
// player's black frame that keeps the player type and the video's URL and headers
// (setUp) and shows the controller given to setController over the whole frame.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    private int playerType;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The decoder the real player would use (the app passes 111). */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** The video to play and the HTTP headers to fetch it with (may be null). */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** Shows the controller over the player, replacing the one shown before. */
    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Frees the media player; this stand-in decodes nothing, so there is nothing to free. */
    public void release() {
    }
}

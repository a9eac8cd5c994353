/*
 * Stand-in for the jzvd video player (cn.jzvd.Jzvd, in the obfuscated build the app calls: E() to
 * release all players, N() to start, u0 the poster image). A plain player with no decoder: it
 * shows the poster and keeps the source and the playing state.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Jzvd extends FrameLayout {
    private static Jzvd current;
    private static int videoImageDisplayType;

    /** The poster shown before and instead of the video. */
    public ImageView u0;
    public t dataSource;
    public int screen;
    public boolean playing;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        u0 = new ImageView(context);
        u0.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(u0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setCurrentJzvd(Jzvd jzvd) {
        current = jzvd;
    }

    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
    }

    /** Releases all players. */
    public static void E() {
        if (current != null) {
            current.playing = false;
            current = null;
        }
    }

    public void setUp(t dataSource, int screen) {
        this.dataSource = dataSource;
        this.screen = screen;
    }

    /** Starts the video. */
    public void N() {
        playing = dataSource != null;
    }
}

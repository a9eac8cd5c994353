/*
 * Stand-in for jzvd's data source (JZDataSource, obfuscated to cn.jzvd.t in the player build the
 * app uses): the video URL, its title and the looping flag e.
 */
package cn.jzvd;

public class t {
    public final String url;
    public final String title;
    /** Plays the video in a loop. */
    public boolean e;

    public t(String url, String title) {
        this.url = url;
        this.title = title;
    }
}

/*
 * Stand-in for the video compressor (com.zero.smallvideorecord, not served in the form the app
 * calls): startCompress() "compresses" by copying the video to a new file beside it.
 */
package com.zero.smallvideorecord;

import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        File in = new File(config.getVideoPath());
        File out = new File(in.getParentFile(), "compressed_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(in.toPath(), out.toPath());
        } catch (IOException e) {
            return new OnlyCompressOverBean("");
        }
        return new OnlyCompressOverBean(out.getPath());
    }
}

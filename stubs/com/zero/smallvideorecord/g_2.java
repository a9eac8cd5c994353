/*
 * Stand-in for the video compressor (com.zero.smallvideorecord, obfuscated name g_2; not served in
 * that form): L() "compresses" by copying the video to a new file beside it.
 */
package com.zero.smallvideorecord;

import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class g_2 {
    private final LocalMediaConfig config;

    public g_2(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean L() {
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

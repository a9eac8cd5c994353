/*
 * Stand-in for the video compressor's variable-bitrate mode (com.zero.smallvideorecord, not served
 * in the form the app calls).
 */
package com.zero.smallvideorecord.model;

public class AutoVBRMode {
}

/*
 * Records microphone audio into a cache-directory file while the button is held and hands the file
 * path to a listener when it is let go. A press runs start(), which builds a timestamp-named file
 * and a MediaRecorder and starts recording; if any step throws, the recorder is released and the
 * field is left null. Release or cancel runs stop(), which always frees the recorder and reports
 * whether the recording ended cleanly. Only a clean stop on release reaches the listener, so a
 * cancelled gesture gives no callback. The recorder and file fields are shared by both steps and
 * are replaced on every press.
 */
package com.cyvirex.date.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;
import java.io.IOException;

/** Hold to talk: pressing records to a file, releasing hands the file on. */
public class ZimRecordAudioButton extends AppCompatButton {
    /**
     * Receives the path of the finished recording, read from the file field set by the same press.
     */
    public interface OnRecordListener {
        void onRecorded(String path);
    }

    private OnRecordListener listener;
    private MediaRecorder recorder;
    private File file;

    public ZimRecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false, so the touch is not consumed and no recording starts.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both run stop(), so the recorder is released either way; only the
                // up case may report the file.
                boolean recorded = stop();
                if (recorded && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onRecorded(file.getPath());
                }
                return true;
            default:
                // Other actions, such as moves, get the default button handling.
                return super.onTouchEvent(event);
        }
    }

    private void start() {
        setText("松开 结束");
        // The millisecond timestamp gives each press its own file name in the cache directory.
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".mp3");
        recorder = new MediaRecorder();
        try {
            file.createNewFile();
            // MediaRecorder needs the source, then the output format, then the encoder and output
            // file, before prepare and start; calls out of order throw IllegalStateException,
            // which the catch below takes.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Nulling the recorder after a failure makes the next stop() return false, so no path
            // is reported for this press.
            recorder.release();
            recorder = null;
        }
    }

    private boolean stop() {
        setText("按住 说话");
        // The recorder is null when start() failed, so there is nothing to stop.
        if (recorder == null) {
            return false;
        }
        boolean recorded = true;
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example after
            // a very short press; that counts as not recorded.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // Release runs whether or not stop() threw, so the microphone is freed after every press.
        recorder.release();
        recorder = null;
        return recorded;
    }
}

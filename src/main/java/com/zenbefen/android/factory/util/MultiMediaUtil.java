package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.zenbefen.android.util.LogUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class MultiMediaUtil {

    /**
     * Saves a representative frame of the video, cut to width x height, as a PNG at thumbPath.
     * Nothing is written when the video gives no frame.
     */
    public static void getVideoThumbnail(String videoPath, String thumbPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                try (OutputStream out = new FileOutputStream(thumbPath)) {
                    ThumbnailUtils.extractThumbnail(frame, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            LogUtil.e("MultiMediaUtil", videoPath + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.e("MultiMediaUtil", e.toString());
            }
        }
    }
}

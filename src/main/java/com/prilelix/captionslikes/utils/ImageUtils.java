/*
 * Downloads one picture per call on its own thread. Each download is written to a ".part" file
 * first and renamed into place only when complete, so other code never sees a half-written
 * picture. The listener is told on that worker thread, not on the main thread.
 */
package com.prilelix.captionslikes.utils;

import android.content.Context;

import com.prilelix.captionslikes.Constants;
import com.prilelix.captionslikes.inter.ImageDownloadLisenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * Downloads the picture at url on a new thread into Constants.filePath + pathToName(url) +
     * ".jpg", then tells the listener on that thread. The file appears only once complete.
     */
    public static void startDownloadImage(Context context, final String url, final ImageDownloadLisenter listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For a URL ending in "/cat.png?x=1", the file is Constants.filePath + "cat.jpg",
                // whatever format the picture really has.
                File target = new File(Constants.filePath + FileUtil.pathToName(url) + ".jpg");
                File part = new File(target.getPath() + ".part");
                try {
                    target.getParentFile().mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    // A false result from renameTo becomes an exception, so the catch deletes the
                    // partial file and reports fail.
                    if (!part.renameTo(target)) throw new java.io.IOException("cannot write " + target);
                    listener.success();
                } catch (Exception e) {
                    // Any failure, including a bad URL or a network error, removes the partial
                    // file; a complete target from an earlier download is left in place.
                    part.delete();
                    listener.fail();
                }
            }
        }).start();
    }
}

/*
 * Fetches a picture over the network into a Drawable, and turns any failure into a log entry and a
 * null result.
 */
package com.prilelix.myeditlibrary.utilutil;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public class TupianGongju {
    /** Downloads the picture at url (call off the main thread); null when it can't be had. */
    public static Drawable getImageNetwork(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The url is also passed as the source name to createFromStream; try-with-resources
            // closes the stream whether decoding succeeds or not.
            return Drawable.createFromStream(in, url);
        } catch (Exception e) {
            RizhiGongju.e("getImageNetwork " + url + " : " + e);
            return null;
        }
    }
}

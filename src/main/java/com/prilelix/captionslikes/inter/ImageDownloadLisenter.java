/*
 * ImageUtils.startDownloadImage calls success once the file is in place and fail otherwise, from
 * its worker thread.
 */
package com.prilelix.captionslikes.inter;

/** Told how a picture download ended; may be called off the main thread. */
public interface ImageDownloadLisenter {
    void success();

    void fail();
}

/*
 * Declares one getter through which an implementer hands out its Bitmap.
 */
package com.prilelix.captionslikes.view.imagezoom.graphic;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    Bitmap getBitmap();
}

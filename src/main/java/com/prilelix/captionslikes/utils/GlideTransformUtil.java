/*
 * A Glide bitmap transformation that rounds a picture's corners; the radius is given in dp and
 * turned into pixels once, at construction. The cache key, equals and hashCode depend only on that
 * pixel radius. Glide can therefore reuse cached results across instances with the same radius and
 * keeps different radii apart.
 */
package com.prilelix.captionslikes.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that rounds the corners by radius dp. */
public class GlideTransformUtil extends BitmapTransformation {
    private final int radius;

    public GlideTransformUtil(Context context, int radiusDp) {
        // Converts dp to pixels: at density 3, a 4 dp radius becomes 12 pixels.
        radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; only the corners of toTransform are rounded.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideTransformUtil" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideTransformUtil && ((GlideTransformUtil) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * GlideTransformUtil.class.hashCode() + radius;
    }
}

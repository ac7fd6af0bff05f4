/*
 * A single-method callback through which a banner reports which picture was tapped.
 */
package com.prilelix.captionslikes.inter;

/** Told the index of the banner picture tapped. */
public interface BannerOnItemClickListener {
    void onitemClick(int position);
}

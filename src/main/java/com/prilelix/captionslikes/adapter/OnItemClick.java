/*
 * Callback that receives the adapter position of a tapped list entry.
 */
package com.prilelix.captionslikes.adapter;

public interface OnItemClick {
    public void onClick(int position);
}

/*
 * Callback that receives the position of a clicked item as a single int.
 */
package com.prilelix.myeditlibrary.adapteradapter;

public interface OnItemClick {
    public void onClick(int pos);
}

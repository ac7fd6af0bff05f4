/*
 * Callback for a tap on a list item, giving its view, view type and position.
 */
package com.prilelix.myeditlibrary.basebase.jiekou;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}

package com.prilelix.myeditlibrary.recyviewview.loadmore;

import android.view.View;

/** Told when the list is scrolled to its end; loadMoreView is the list's footer. */
public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}

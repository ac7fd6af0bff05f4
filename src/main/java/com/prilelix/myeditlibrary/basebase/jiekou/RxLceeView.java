/*
 * Contract for a screen that loads paged data, shows loading, content or error states, describes
 * its empty state and receives each list of results.
 */
package com.prilelix.myeditlibrary.basebase.jiekou;

import com.prilelix.myeditlibrary.basebase.RxBaseView;

import java.util.List;

public interface RxLceeView<M> extends RxBaseView {
    void loadData( boolean isRefresh);
    void showLoading(boolean isPullToRefresh);
    void showContent();
    void showError(Throwable e, boolean isRefreshFromError);
    int getEmptyImage();
    String getEmptyMessage();
    void setData(List<M> data);

}

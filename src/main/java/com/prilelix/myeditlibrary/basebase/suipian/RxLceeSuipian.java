/*
 * The page version of the loading, content, error and empty pattern. The four views are searched
 * in parentView, which BaseSuipian sets just before init, so they are found again each time the
 * page's view is rebuilt. RxLceeView's show calls go to LceeAnimatorHelper, and subclasses handle
 * clicks on the empty and error views.
 */
package com.prilelix.myeditlibrary.basebase.suipian;

import android.view.View;
import android.widget.TextView;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.basebase.RxBaseShixian;
import com.prilelix.myeditlibrary.basebase.jiekou.LceeAnimatorHelper;
import com.prilelix.myeditlibrary.basebase.jiekou.RxLceeView;

/**
 * Page with loading, content, error and empty views (ids loadingView, contentView, errorView,
 * emptyView in the layout; the empty view a TextView showing getEmptyMessage() over
 * getEmptyImage()), switched with LceeAnimatorHelper. Clicking the empty or error view reloads.
 */
public abstract class RxLceeSuipian<CV extends View, M, V extends RxLceeView<M>, P extends RxBaseShixian<V>> extends RxBaseSuipian<V, P> implements RxLceeView<M> {

    protected View loadingView;
    protected CV contentView;
    protected View errorView;
    protected View emptyView;

    @Override
    protected void init() {
        super.init();
        loadingView = parentView.findViewById(R.id.loadingView);
        // This cast is unchecked: the view with id contentView must be a CV.
        contentView = parentView.findViewById(R.id.contentView);
        errorView = parentView.findViewById(R.id.errorView);
        emptyView = parentView.findViewById(R.id.emptyView);
        // An empty view that is not a TextView keeps whatever its layout gives it.
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(getEmptyMessage());
            ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(0, getEmptyImage(), 0, 0);
        }
        // Both emptyView and errorView must be in the layout, because their listeners are set
        // without a null check.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyViewClicked();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClicked();
            }
        });
        // The page starts on content, so showLoading must be called to get the spinner.
        LceeAnimatorHelper.showContent(loadingView, contentView, errorView, emptyView);
    }

    public abstract void onEmptyViewClicked();

    public abstract void onErrorViewClicked();

    @Override
    public void showLoading(boolean isPullToRefresh) {
        // true (pull-to-refresh) keeps the current view showing; false switches to loadingView.
        if (!isPullToRefresh) {
            LceeAnimatorHelper.showLoading(loadingView, contentView, errorView, emptyView);
        }
    }

    @Override
    public void showContent() {
        LceeAnimatorHelper.showContent(loadingView, contentView, errorView, emptyView);
    }

    @Override
    public void showError(Throwable e, boolean isRefreshFromError) {
        // Neither argument is read, so any error shows the error view.
        LceeAnimatorHelper.showErrorView(loadingView, contentView, errorView, emptyView);
    }
}

/*
 * Merges the three ways a fragment can come into sight into one hook. Each path checks the state
 * the other paths change, so a hint set before the page resumes calls nothing, and the later
 * onResume covers it.
 */
package com.prilelix.myeditlibrary.basebase.suipian;

import com.prilelix.myeditlibrary.basebase.RxBaseShixian;
import com.prilelix.myeditlibrary.basebase.RxBaseView;

/**
 * A page that is told through onVisible() each time it comes into sight: when it resumes while
 * shown, when it is shown again after being hidden, and when a pager makes it the current page.
 */
public abstract class DkBaseSuipian<V extends RxBaseView, P extends RxBaseShixian<V>> extends RxBaseSuipian<V, P> {

    protected void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint stays true unless a pager sets it to false, so a page outside a pager
        // depends on isHidden alone.
        if (!isHidden() && getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }
}

/*
 * Presenter base that owns a CompositeSubscription for Rx work, handing its renewal and teardown
 * to RxHelper.
 */
package com.prilelix.myeditlibrary.basebase;

import com.prilelix.myeditlibrary.apiapi.RxHelper;

import rx.subscriptions.CompositeSubscription;

public abstract class RxBaseShixian<T extends RxBaseView> extends BasePresenter<T> {

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void registerLifeCycle() {
        // Reassigns the field with RxHelper's result, so subclasses should re-read mSubscriptions
        // after this call.
        mSubscriptions = RxHelper.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    public void unRegisterLifeCycle() {
        RxHelper.unsubscribeIfNotNull(mSubscriptions);
    }

}

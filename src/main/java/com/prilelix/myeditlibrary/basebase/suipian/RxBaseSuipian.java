/*
 * Fragment base that ties a presenter's lifecycle registration to the fragment and forwards modal
 * loading calls to the hosting activity. init registers the presenter and onDestroy unregisters it
 * before the superclass teardown, so the two calls bracket the fragment's life, and both are
 * skipped when getPresenter returns null. Loading calls do nothing when the host is not an
 * RxBaseHuodong.
 */
package com.prilelix.myeditlibrary.basebase.suipian;

import com.prilelix.myeditlibrary.basebase.RxBaseShixian;
import com.prilelix.myeditlibrary.basebase.RxBaseView;
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong;

public abstract class RxBaseSuipian<V extends RxBaseView, P extends RxBaseShixian<V>> extends BaseSuipian<V, P> implements RxBaseView {



    @Override
    protected void init() {
        if (getPresenter() != null) {
            getPresenter().registerLifeCycle();
        }
    }

    @Override
    public void showModalLoading() {
        if (getRxContext() != null){
            getRxContext().showModalLoading();
        }


    }

    @Override
    public void closeModalLoading() {
        if (getRxContext() != null){
            getRxContext().closeModalLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().unRegisterLifeCycle();
        }
        super.onDestroy();
    }


    @Override
    public RxBaseHuodong getRxContext() {
        RxBaseHuodong activity = null;
        // instanceof is false for a null activity, so a detached fragment also gets null here and
        // the loading calls above are skipped.
        if (getActivity() instanceof RxBaseHuodong) {
            activity = (RxBaseHuodong) getActivity();
        }

        return activity;
    }
}

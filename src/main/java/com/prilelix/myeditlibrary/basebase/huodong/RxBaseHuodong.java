/*
 * Base activity that ties a presenter's lifecycle registration to the activity's lifetime and
 * offers a modal loading dialog created on first use. init registers the presenter when one
 * exists. onDestroy unregisters it and dismisses the dialog before calling the parent, so
 * registration lasts from init until destroy.
 */
package com.prilelix.myeditlibrary.basebase.huodong;

import com.prilelix.myeditlibrary.basebase.RxBaseShixian;
import com.prilelix.myeditlibrary.basebase.RxBaseView;
import com.prilelix.myeditlibrary.dialogdialog.DialogLoading;

public abstract class RxBaseHuodong<V extends RxBaseView, P extends RxBaseShixian<V>> extends BaseHuodong<V, P> implements RxBaseView {

    private  DialogLoading mLoadingDialog;

    @Override
    protected void init() {
        if (this.getPresenter() != null){
            this.getPresenter().registerLifeCycle();
        }
    }




    @Override
    public void showModalLoading() {
        if (mLoadingDialog == null){
            mLoadingDialog = new DialogLoading(this);
        }

        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.showTimerDialog();
        }
    }


    @Override
    public void closeModalLoading() {
        // Skips cancelling once the activity is destroyed, because onDestroy has already dismissed
        // the dialog.
        if (mLoadingDialog != null && !isDestroyed()){
            mLoadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.getPresenter() != null){
            getPresenter().unRegisterLifeCycle();
        }
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public RxBaseHuodong getRxContext() {
        return this;
    }
}

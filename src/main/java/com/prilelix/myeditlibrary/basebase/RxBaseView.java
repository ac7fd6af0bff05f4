/*
 * Extends the view contract with an Rx context, a modal loading indicator and an HTTP error
 * callback.
 */
package com.prilelix.myeditlibrary.basebase;

import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong;

public interface RxBaseView extends BaseView {

    RxBaseHuodong getRxContext();

    void showModalLoading();

    void closeModalLoading();

    void httpErr();
}

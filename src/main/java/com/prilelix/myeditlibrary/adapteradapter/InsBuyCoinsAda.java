/*
 * Inherits binding and tap handling unchanged; the row layout is whatever layoutId the caller
 * passes.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;

import com.prilelix.myeditlibrary.beanbean.HomeProductsData;

import java.util.List;

/** The store's coin packages, priced in cash. Rows as in InsFollowerCashAda: title and price. */
public class InsBuyCoinsAda extends InsFollowerCashAda {

    public InsBuyCoinsAda(List<HomeProductsData.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }
}

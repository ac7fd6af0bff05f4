/*
 * Adds nothing to its parent: binding, the position-only tap listener and the layout passed in all
 * behave as in InsFollowerCashAda.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;

import com.prilelix.myeditlibrary.beanbean.HomeProductsData;

import java.util.List;

/** Product rows priced in coins. Rows as in InsFollowerCashAda: title and price. */
public class InsFollowerCoinsAda extends InsFollowerCashAda {

    public InsFollowerCoinsAda(List<HomeProductsData.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }
}

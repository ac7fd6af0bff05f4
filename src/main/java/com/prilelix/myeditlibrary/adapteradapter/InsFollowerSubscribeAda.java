/*
 * The same code as its parent, so these rows show only the title and the formatted price, not the
 * daily quantity or the period.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;

import com.prilelix.myeditlibrary.beanbean.HomeProductsData;

import java.util.List;

/** Subscription product rows (a quantity a day for a period), priced in coins. Rows as in InsFollowerCashAda: title and price. */
public class InsFollowerSubscribeAda extends InsFollowerCashAda {

    public InsFollowerSubscribeAda(List<HomeProductsData.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }
}

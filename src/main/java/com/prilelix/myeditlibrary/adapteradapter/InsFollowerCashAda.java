/*
 * Binds product rows in a single-layout list and turns the base adapter's item clicks into a
 * simpler callback that receives only the position. Three sibling adapters reuse it unchanged for
 * coin-priced, subscription and coin-package lists.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;
import android.view.View;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperViewHolder;
import com.prilelix.myeditlibrary.basebase.jiekou.OnItemClickListener;
import com.prilelix.myeditlibrary.beanbean.HomeProductsData;

import java.util.List;

/**
 * Product rows (cash-priced followers or likes): the product's title and its price. A tap hands
 * the row's position to the OnItemClick.
 */
public class InsFollowerCashAda extends SuperAdapter<HomeProductsData.DataBean> {

    public InsFollowerCashAda(List<HomeProductsData.DataBean> list, Context context, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, HomeProductsData.DataBean item) {
        holder.setText(R.id.tvProductTitle, item.title);
        // Shows price.formatted, text that is already formatted for display, so no currency
        // formatting happens here.
        holder.setText(R.id.tvProductPrice, item.price.formatted);
    }

    public void setOnItemClickListener(OnItemClick listener) {
        // Wraps the caller's OnItemClick in the base listener and drops the view and view type;
        // SuperAdapter has already dropped taps at NO_POSITION.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int position) {
                listener.onClick(position);
            }
        });
    }
}

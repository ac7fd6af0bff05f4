/*
 * Fills order rows with purchase time, formatted amount, optional service status, a type label,
 * the product image and a coin icon. The label text comes from the order type, product quantity
 * and, for subscriptions, the drip-feed quantity per day and period. setData replaces the list
 * through replaceAll, while addData appends to the list captured at construction and redraws every
 * row.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperViewHolder;
import com.prilelix.myeditlibrary.beanbean.OrderListData;

import java.util.List;

public class InsOrderAda extends SuperAdapter<OrderListData.DataBean> {
    private Context mContext;
    private List<OrderListData.DataBean> mData;

    public InsOrderAda(Context context, List<OrderListData.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext =context;
        this.mData = getList();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrderListData.DataBean item) {

        ImageView ivOrderType = holder.getView(R.id.ivOrderType);
        ImageView ivOrderCoins = holder.getView(R.id.ivOrderCoins);
        TextView tvOrderType = holder.getView(R.id.tvOrderType);
        TextView tvOrderTime = holder.getView(R.id.tvOrderTime);
        TextView tvOrderCash = holder.getView(R.id.tvOrderCash);
        TextView tvOrderState = holder.getView(R.id.tvOrderState);

        tvOrderTime.setText(item.purchased_at);
        tvOrderCash.setText(item.amount.formatted);
        // Both branches set visibility, so a row never keeps the status visibility from an earlier
        // bind. A missing service_log hides the status with GONE, and the row takes up no space
        // for it.
        if(item.service_log!=null){
            tvOrderState.setText(item.service_log.status);
            tvOrderState.setVisibility(View.VISIBLE);
        }else {
            tvOrderState.setVisibility(View.GONE);
        }



        // As a worked example, "likes" with quantity 500 gives "Likes +500", while a subscription
        // with quantity_per_day 50 and period 7 gives "Likes +50*7". A type matching no case
        // leaves tvOrderType with whatever text it already had.
        switch (item.type) {
            case "comments":
                tvOrderType.setText(("Comments +" + item.product.quantity));
                break;

            case "coins":
                tvOrderType.setText(("Coins +" + item.product.quantity));
                break;
            case "likes":
                if(item.product.is_subscription == true){
                    tvOrderType.setText(("Likes +" + item.product.drip_feed_options.quantity_per_day + "*" + item.product.drip_feed_options.period));
                }else {
                    tvOrderType.setText(("Likes +" + item.product.quantity));}
                break;
            case "views":
                tvOrderType.setText(("Views +" + item.product.quantity));
                break;
            case "followers":
                if(item.product.is_subscription == true){
                    tvOrderType.setText(("Follower +" + item.product.drip_feed_options.quantity_per_day + "*" + item.product.drip_feed_options.period));
                }else {
                    tvOrderType.setText(("Follower +" + item.product.quantity));}
                break;
        }

        // The product image is loaded with the in-memory cache skipped, so it is fetched again on
        // every bind.
        Glide.with(getContext()).load(item.product.image_url).
                apply(new RequestOptions().skipMemoryCache(true)).
                into(ivOrderType);

        // Only the exact channel string "coin_pay" shows the coin icon, and any other channel
        // hides it.
        if (item.payment_channel.equals("coin_pay")) {
            ivOrderCoins.setVisibility(View.VISIBLE);
        } else {
            ivOrderCoins.setVisibility(View.GONE);
        }


    }


    public void setData(List<OrderListData.DataBean> data) {
        replaceAll(data);
    }

    /**
     * Appends to the list the adapter shows.
     */
    public void addData(List<OrderListData.DataBean> dataList) {
        mData.addAll(dataList);
        notifyDataSetChanged();
    }
}

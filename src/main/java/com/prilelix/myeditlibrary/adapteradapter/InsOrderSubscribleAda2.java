/*
 * Fills each subscription sub-log row with its creation time, added count and status text, through
 * BaseQuickAdapter's convert callback.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.beanbean.OrderDetailData;

import java.util.List;

public class InsOrderSubscribleAda2 extends BaseQuickAdapter<OrderDetailData.ServiceLogBean.SubLogsBean.DataBean, BaseViewHolder> {
    List data;

    public InsOrderSubscribleAda2(int layoutResId, List data) {
        super(layoutResId,data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailData.ServiceLogBean.SubLogsBean.DataBean item) {
        helper.setText(R.id.tvTime,item.created_at);
        // Concatenating with an empty string turns add_count into text, so the int is never passed
        // to a setText overload that reads it as a string resource id.
        helper.setText(R.id.tvNum,""+item.add_count);
        helper.setText(R.id.tvStatus,item.status);
    }

}

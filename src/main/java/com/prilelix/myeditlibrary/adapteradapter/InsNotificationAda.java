/*
 * Fills notification rows by showing each item's title, creation time and alert text. setData
 * hands a new list to replaceAll, while addData appends to the list captured in the constructor
 * and then asks for a full redraw.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;
import android.widget.TextView;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperViewHolder;
import com.prilelix.myeditlibrary.beanbean.NotificationData;

import java.util.List;

public class InsNotificationAda extends SuperAdapter<NotificationData.DataBeanX> {
    private Context mContext;
    private List<NotificationData.DataBeanX> mData;

    public InsNotificationAda(Context context, List<NotificationData.DataBeanX> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext =context;
        // mData is the list reference returned by getList() at construction, so addData changes
        // the adapter's own list in place rather than a copy.
        this.mData = getList();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, NotificationData.DataBeanX item) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(item.data.title);
        // The title colour is set on every bind, so each row shows color_66 whatever that view
        // held before.
        tv_title.setTextColor(mContext.getResources().getColor(R.color.color_66));
        holder.setText(R.id.tv_time,item.created_at);
        holder.setText(R.id.tv_content,item.data.alert);
    }

    public void setData(List<NotificationData.DataBeanX> data) {
        replaceAll(data);
    }

    /**
     * Appends to the list the adapter shows (the constructor's, or a new one when it was null).
     */
    public void addData(List<NotificationData.DataBeanX> dataList) {
        mData.addAll(dataList);
        // notifyDataSetChanged rebinds every row, not only the appended range.
        notifyDataSetChanged();
    }
}

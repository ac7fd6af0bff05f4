/*
 * Binds each DataBeanX item to a row through BaseQuickAdapter, putting its name into tvTool and
 * loading its icon_url with Glide into ivTool. The data field holds the same list reference passed
 * to the superclass.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.beanbean.AppInfoData;

import java.util.List;

public class InsMoreToolAda2 extends BaseQuickAdapter<AppInfoData.ClientBean.OptionsBean.DataBeanX, BaseViewHolder> {
    List data;
    public InsMoreToolAda2(int layoutResId, List data) {
        super(layoutResId,data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoData.ClientBean.OptionsBean.DataBeanX item) {
        helper.setText(R.id.tvTool,item.name);

        ImageView ivTool = helper.getView(R.id.ivTool);
        // skipMemoryCache(true) keeps Glide from reading or writing its in-memory cache for this
        // request, so each bind loads the icon again from disk cache or network.
        Glide.with(mContext).load(item.icon_url).
                apply(new RequestOptions().skipMemoryCache(true)).
                into(ivTool);


    }

}

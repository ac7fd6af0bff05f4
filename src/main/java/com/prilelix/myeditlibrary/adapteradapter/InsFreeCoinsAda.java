/*
 * Binds free-coin task rows in a single-layout list and adapts the base adapter's item clicks to
 * an OnItemClick that receives only the position. InsAppCoinsAda builds on it for install tasks
 * and adds a button listener after this binding.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.content.Context;
import android.view.View;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperViewHolder;
import com.prilelix.myeditlibrary.basebase.jiekou.OnItemClickListener;
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData;

import java.util.List;

/**
 * Free-coins task rows (check-in, rate, bind email, ads, like posts): the task's name and the
 * coins it pays. A tap hands the row's position to the OnItemClick.
 */
public class InsFreeCoinsAda extends SuperAdapter<FreeCoinsData.DataBean> {

    public InsFreeCoinsAda(List<FreeCoinsData.DataBean> list, Context context, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FreeCoinsData.DataBean item) {
        holder.setText(R.id.tvTaskName, item.name);
        // Built by string concatenation, so an amount of 50 is shown as "+50".
        holder.setText(R.id.tvTaskAmount, "+" + item.amount);
    }

    /**
     * The same adapter as in InsFollowerCashAda: only the position reaches the caller, and
     * SuperAdapter has already filtered out unbound positions.
     */
    public void setOnItemClickListener(OnItemClick listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int position) {
                listener.onClick(position);
            }
        });
    }
}

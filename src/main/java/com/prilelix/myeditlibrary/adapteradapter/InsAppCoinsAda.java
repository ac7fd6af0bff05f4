/*
 * Extends the free-coins row adapter for app-install tasks. Each row is bound as in the parent
 * first, then its claim button gets its own listener. That listener passes the row's redirect_url
 * and id to the owning fragment.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.view.View;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperViewHolder;
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsStoreFreeFragment;

import java.util.List;

/**
 * Download-app task rows: a tap on the row opens the app's store link (the OnItemClick); its
 * tvTaskGet asks the Free page to credit the install (InsStoreFreeFragment.installApp).
 */
public class InsAppCoinsAda extends InsFreeCoinsAda {
    private final InsStoreFreeFragment fragment;

    public InsAppCoinsAda(List<FreeCoinsData.DataBean> list, InsStoreFreeFragment fragment, int layoutId) {
        // The fragment's context is read now, so the adapter must be built while the fragment is
        // attached; otherwise getContext returns null.
        super(list, fragment.getContext(), layoutId);
        this.fragment = fragment;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FreeCoinsData.DataBean item) {
        super.onBind(holder, viewType, layoutPosition, item);
        // Set on each bind, so a recycled row claims the item it shows now; this listener covers
        // the button only, apart from the row tap.
        holder.getView(R.id.tvTaskGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.installApp(item.redirect_url, item.id);
            }
        });
    }
}

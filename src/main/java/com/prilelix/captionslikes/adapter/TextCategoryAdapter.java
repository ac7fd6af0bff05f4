/*
 * Lists text categories by title in item_text_category rows and passes a tapped row's position to
 * the OnItemClick listener, if one has been set.
 */
package com.prilelix.captionslikes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.captionslikes.R;
import com.prilelix.captionslikes.entity.TextCategotyEntity;

import java.util.List;

public class TextCategoryAdapter extends RecyclerView.Adapter<TextCategoryAdapter.MyViewHolder>{
    private OnItemClick onItemClickListener;
    /**
     * The constructor stores the caller's list reference, so later changes to it show only after a
     * notify call on this adapter.
     */
    private List<TextCategotyEntity.DataBean> mlist;
    private Context mContext;

    public TextCategoryAdapter(List<TextCategotyEntity.DataBean> mlist, Context mContext) {
        this.mlist = mlist;
        this.mContext = mContext;
    }

    @Override
    public TextCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.item_text_category, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvCategory.setText(mlist.get(position).getTitle());
        //item点击
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnItemClickListener is called are dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final View item;
        private final TextView tvCategory;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            item = itemView.findViewById(R.id.item);
        }
    }
}

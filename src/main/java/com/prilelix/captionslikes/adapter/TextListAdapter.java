/*
 * Shows a list of plain strings, one per item_text_list row, and reports a tapped row's position
 * to an optional OnItemClick listener.
 */
package com.prilelix.captionslikes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.captionslikes.R;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.MyViewHolder>{
    private OnItemClick onItemClickListener;
    /**
     * Each string is shown as-is, and getItemCount returns the list's size, so an empty list shows
     * no rows.
     */
    private List<String> mlist;
    private Context mContext;

    public TextListAdapter(List<String> mlist, Context mContext) {
        this.mlist = mlist;
        this.mContext = mContext;
    }

    @Override
    public TextListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.item_text_list, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Text is set on every bind because recycled holders still show the previous entry's
        // string.
        holder.text.setText(mlist.get(position));
        //item点击
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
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
        private final TextView text;

        /**
         * Caches the text and item views found in the item_text_list layout.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            item = itemView.findViewById(R.id.item);
        }
    }
}

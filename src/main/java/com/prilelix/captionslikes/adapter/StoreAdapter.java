/*
 * Lists store packs, showing each entry's price and coin quantity as text. A tapped entry's
 * position goes to the OnItemClick listener set through setOnItemClickListener. The caller chooses
 * the row layout, which must contain item, tvCoins and tvPrice views.
 */
package com.prilelix.captionslikes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.captionslikes.R;
import com.prilelix.captionslikes.entity.StoreEntity;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.MyViewHolder>{
    private OnItemClick onItemClickListener;
    private List<StoreEntity.DataBean> mlist;
    private Context mContext;
    private int layout;

    public StoreAdapter(List<StoreEntity.DataBean> mlist, Context mContext, int layout) {
        this.mlist = mlist;
        this.layout = layout;
        this.mContext = mContext;
    }

    @Override
    public StoreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, layout, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Appending "" turns the value into a String, so setText shows it as text; an int passed
        // directly would be read as a string resource id.
        holder.tvPrice.setText(mlist.get(position).getPrice() + "");
        holder.tvCoins.setText(mlist.get(position).getQuantity() + "");

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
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

    /**
     * Looks the views up once per holder, so binding only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final View item;
        private final TextView tvCoins;
        private final TextView tvPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            tvCoins = itemView.findViewById(R.id.tvCoins);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}

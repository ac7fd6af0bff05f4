/*
 * Shows image entries with purchase gating. Entries not purchased by this user show a lock and no
 * download badge. Purchased entries show the badge only until the local JPEG at Constants.filePath
 * plus the pathToName result plus ".jpg" exists. Images load through Glide with the
 * GlideTransformUtil transform. Tapping a purchased entry opens EditImageActivity on the local
 * file, or starts its download and rebinds the entry on success. Tapping an unpurchased entry
 * hands its position to the OnItemClick listener, if one is set.
 */
package com.prilelix.captionslikes.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilelix.captionslikes.Constants;
import com.prilelix.captionslikes.HomeFragment;
import com.prilelix.captionslikes.R;
import com.prilelix.captionslikes.edit.EditImageActivity;
import com.prilelix.captionslikes.entity.HomeEntity;
import com.prilelix.captionslikes.inter.ImageDownloadLisenter;
import com.prilelix.captionslikes.utils.FileUtil;
import com.prilelix.captionslikes.utils.GlideTransformUtil;
import com.prilelix.captionslikes.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class ImageCategotyAdapter extends RecyclerView.Adapter<ImageCategotyAdapter.MyViewHolder>{
    /**
     * Receives positions of locked entries only; purchased entries are handled inside the adapter.
     */
    private OnItemClick onItemClickListener;
    private List<HomeEntity.DataBean> mlist;
    private Activity mContext;

    public ImageCategotyAdapter(List<HomeEntity.DataBean> mlist, Activity mContext) {
        this.mlist = mlist;
        this.mContext = mContext;
    }

    @Override
    public ImageCategotyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The fixed item_image_categoty layout must contain the item, image, ivDownload and ivLock
        // views that MyViewHolder looks up.
        return new MyViewHolder(View.inflate(mContext, R.layout.item_image_categoty, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both icons are set on every bind, because recycled holders keep the visibility left by
        // their previous entry.
        if ( !mlist.get(position).isPurchased_by_this_user()) {
            holder.ivDownload.setVisibility(View.GONE);
            holder.ivLock.setVisibility(View.VISIBLE);
        } else {
            String name = FileUtil.pathToName(mlist.get(position).getImage_url());
            if (FileUtil.fileIsExists(Constants.filePath + name+".jpg")) {
                holder.ivDownload.setVisibility(View.GONE);
            } else {
                holder.ivDownload.setVisibility(View.VISIBLE);
            }
            holder.ivLock.setVisibility(View.GONE);
        }

        GlideTransformUtil roundCrop = new GlideTransformUtil(mContext,10);
        Glide.with(mContext).load(mlist.get(position).getImage_url()).apply(RequestOptions.bitmapTransform(roundCrop).skipMemoryCache(true)).into(holder.image);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Purchase state is read again from the list at tap time rather than taken from
                // bind time.
                if ( mlist.get(position).isPurchased_by_this_user()) {
                    starEditText(mlist.get(position).getImage_url(), holder, position);
                } else {
                    // With no listener set, taps on locked entries do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                }
            }
        });
    }

    private void starEditText(String imagePath, MyViewHolder holder, int position) {
        String name = FileUtil.pathToName(imagePath);
        // For example, a pathToName result of "sun" gives Constants.filePath + "sun.jpg", the same
        // path onBindViewHolder checks for the badge.
        String filePath = Constants.filePath + name+".jpg";
        //判断图片文件是否存在，如果有则跳转编辑页面，没有则下载
        if (FileUtil.fileIsExists(filePath)) {
            File file = FileUtil.genEditFile();
            EditImageActivity.start(mContext, filePath, file.getAbsolutePath(),
                    HomeFragment.ACTION_REQUEST_EDITIMAGE);
        } else {
            //下载图片
            ImageUtils.startDownloadImage(mContext, imagePath, new ImageDownloadLisenter() {
                @Override
                public void success() {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position);
                        }
                    });
                }

                @Override
                public void fail() {
                    Log.e("startDownloadImage ", "fail ");
                }
            });

        }
    }

    /**
     * Applies the same badge rule as the purchased branch of onBindViewHolder without touching the
     * lock icon.
     */
    private void isShowDownload(MyViewHolder holder, int position) {
        String name = FileUtil.pathToName(mlist.get(position).getImage_url());
        if (FileUtil.fileIsExists(Constants.filePath + name+".jpg")) {
            holder.ivDownload.setVisibility(View.GONE);
        } else {
            holder.ivDownload.setVisibility(View.VISIBLE);
        }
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
        private final ImageView image;
        private final ImageView ivDownload;
        private final ImageView ivLock;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            image = itemView.findViewById(R.id.image);
            item = itemView.findViewById(R.id.item);
            ivLock = itemView.findViewById(R.id.ivLock);
        }
    }
}

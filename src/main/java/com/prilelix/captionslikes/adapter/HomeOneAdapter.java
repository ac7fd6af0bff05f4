/*
 * Shows image entries loaded through Glide with the GlideTransformUtil transform. Each entry has a
 * download badge that stays visible until a local JPEG for it exists at Constants.filePath plus
 * the FileUtil.pathToName result plus ".jpg". Tapping an entry opens EditImageActivity on that
 * local file when it exists. Otherwise the tap starts a download, and on success the entry is
 * rebound on the UI thread so its badge is checked again. The caller chooses the row layout.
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

public class HomeOneAdapter extends RecyclerView.Adapter<HomeOneAdapter.MyViewHolder>{
    private OnItemClick onItemClickListener;
    private List<HomeEntity.DataBean> mlist;
    /**
     * Held as an Activity because the download callback calls runOnUiThread on it and
     * EditImageActivity.start receives it.
     */
    private Activity mContext;
    private int layout;

    public HomeOneAdapter(List<HomeEntity.DataBean> mlist, Activity mContext, int layout) {
        this.mlist = mlist;
        this.layout = layout;
        this.mContext = mContext;
    }

    @Override
    public HomeOneAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied and
        // RecyclerView gives the item default layout params.
        return new MyViewHolder(View.inflate(mContext, layout, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.e("HomeOneAdapter", "getSmall : " + mlist.get(position).getIcon_url());

        GlideTransformUtil roundCrop = new GlideTransformUtil(mContext,10);
        // skipMemoryCache(true) makes Glide bypass its in-memory cache, so each bind decodes the
        // image again from disk cache or network.
        Glide.with(mContext).load(mlist.get(position).getImage_url()).apply(RequestOptions.bitmapTransform(roundCrop).skipMemoryCache(true)).into(holder.image);

        isShowDownload(holder, position);

        // The listener captures the bind-time position; after a download, notifyItemChanged
        // rebinds the row and installs a fresh listener.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starEditText(mlist.get(position).getImage_url(), holder, position);
            }
        });
    }

    /**
     * For example, if pathToName gives "sun", the badge is hidden only when Constants.filePath +
     * "sun.jpg" exists; no separator is added between the two.
     */
    private void isShowDownload(MyViewHolder holder, int position) {
        String name = FileUtil.pathToName(mlist.get(position).getImage_url());
        if (FileUtil.fileIsExists(Constants.filePath + name+".jpg")) {
            holder.ivDownload.setVisibility(View.GONE);
        } else {
            holder.ivDownload.setVisibility(View.VISIBLE);
        }
    }

    private void starEditText(String imagePath, MyViewHolder holder, int position) {
        String name = FileUtil.pathToName(imagePath);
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

        public MyViewHolder(View itemView) {
            super(itemView);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            image = itemView.findViewById(R.id.image);
            item = itemView.findViewById(R.id.item);
        }
    }
}

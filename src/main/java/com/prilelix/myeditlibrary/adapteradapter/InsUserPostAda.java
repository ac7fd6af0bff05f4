/*
 * Binds post tiles for a selection grid. Each tile gets a rounded, fit-centred thumbnail, a
 * selected or unselected checkbox image and like, comment and view counts, with counts above 10000
 * shortened to a "k" form. selectType picks which stat icon is highlighted: 0 for likes, 1 for
 * comments, 2 for video. A new mode shows up only when rows are bound again. Video-only indicators
 * and the divider appear only for posts whose type is "video".
 */
package com.prilelix.myeditlibrary.adapteradapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.beanbean.UserPostData;
import com.prilelix.myeditlibrary.utilutil.RizhiGongju;

import java.util.List;

public class InsUserPostAda extends BaseQuickAdapter<UserPostData, BaseViewHolder> {
    List data;
    private int selectType;

    /**
     * Only stores the mode, so the caller must rebind the rows before the new highlight appears.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public InsUserPostAda(int layoutResId, List data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPostData bean) {

        ImageView ivPostImg = helper.getView(R.id.ivPostImg);
        // FitCenter runs first and RoundedCorners(10) then rounds the fitted bitmap with a
        // 10-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transforms(new Transformation[]{new FitCenter(), new RoundedCorners(10)});
        Glide.with(mContext).load(bean.image_thumbnail_url_hd).apply(requestOptions).into(ivPostImg);

        ImageView ivPostLikeImg = helper.getView(R.id.ivPostLikeImg);
        ImageView ivPostCommentImg = helper.getView(R.id.ivPostCommentImg);
        ImageView ivPostVideoImg = helper.getView(R.id.ivPostVideoImg);
        View line = helper.getView(R.id.line);

        ImageView checkbox = helper.getView(R.id.checkbox);

        checkbox.setImageResource(bean.selected?R.mipmap.pic_post_sel:R.mipmap.pic_post_unsel);

        RizhiGongju.d("setData likes_count",""+bean.likes_count);
        RizhiGongju.d("setData comments_count",""+bean.comments_count);
        RizhiGongju.d("setData video_views",""+bean.video_views);
        String likes_count = "" + bean.likes_count;
        // Integer division truncates the value without rounding. For example, 12345 gives
        // 12345/1000 = 12 and 12345%1000/100 = 3, which shows as "12.3k". A value of exactly 10000
        // still shows as "10000". The comment and view counts below follow the same rule.
        if(bean.likes_count>10000){
            likes_count = (bean.likes_count/1000)+"."+(bean.likes_count%1000/100)+"k";
        }
        helper.setText(R.id.tvPostLikeNum,likes_count);

        String comments_count = "" + bean.comments_count;
        if(bean.comments_count>10000){
            comments_count = (bean.comments_count/1000)+"."+(bean.comments_count%1000/100)+"k";
        }
        helper.setText(R.id.tvPostCommentNum,comments_count);

        String video_views = "" + bean.video_views;
        if(bean.video_views>10000){
            video_views = (bean.video_views/1000)+"."+(bean.video_views%1000/100)+"k";
        }

        helper.setText(R.id.tvPostVideoNum,video_views);

        // All three icons are reset to their unselected images before the switch highlights one,
        // so a highlight left from an earlier mode or row never remains.
        ivPostLikeImg.setImageResource(R.mipmap.pic_like_unsel);
        ivPostCommentImg.setImageResource(R.mipmap.pic_comment_unsel);
        ivPostVideoImg.setImageResource(R.mipmap.pic_video_unsel);

        // A selectType outside 0 to 2 leaves all three icons unselected. In mode 2, the VISIBLE
        // set here is overridden below for posts that are not videos.
        switch (selectType){
            case 0:
                ivPostLikeImg.setVisibility(View.VISIBLE);
                ivPostLikeImg.setImageResource(R.mipmap.pic_post_like);
                break;
            case 1:
                ivPostCommentImg.setVisibility(View.VISIBLE);
                ivPostCommentImg.setImageResource(R.mipmap.pic_post_comment);
                break;
            case 2:
                ivPostVideoImg.setVisibility(View.VISIBLE);
                ivPostVideoImg.setImageResource(R.mipmap.pic_post_video);
                RizhiGongju.d("bean.type : "+bean.type + "   "+"bean.selected  : "+bean.selected );

                // Non-video posts cannot stay selected in video mode
                if(!bean.type.equals("video") && bean.selected)
                {
                    RizhiGongju.d("bean.type : "+"checkbox.setEnabled(false)" );
                    // Only the checkbox image changes here, and bean.selected itself stays true.
                    checkbox.setImageResource(R.mipmap.pic_post_unsel);
                }
                break;
        }

        View ivPostVideo = helper.getView(R.id.ivPostVideo);
        // INVISIBLE keeps each hidden view's layout space, so tiles line up whether or not the
        // post is a video.
        ivPostVideo.setVisibility(bean.type.equals("video")?View.VISIBLE:View.INVISIBLE);
        ivPostVideoImg.setVisibility(bean.type.equals("video")?View.VISIBLE:View.INVISIBLE);
        TextView tvPostVideoNum = helper.getView(R.id.tvPostVideoNum);
        tvPostVideoNum.setVisibility(bean.type.equals("video")?View.VISIBLE:View.INVISIBLE);

        line.setVisibility(bean.type.equals("video")?View.VISIBLE:View.INVISIBLE);
    }

}

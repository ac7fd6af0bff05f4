/*
 * Shows an image carousel backed by a ViewPager, with a row of indicator dots and optional
 * automatic paging. An initBanner overload supplies the images as resource ids, URLs or banner
 * records; it sets length for the dot count, builds the page views in initUI and starts autoplay.
 * Autoplay runs SlideShowTask on a background scheduler, which advances currentItem and posts to
 * handler so the page changes on the view's thread. The page-change listener keeps the dots and
 * the optional forGetCurrentItem callback in step, and attaching to or detaching from the window
 * restarts or stops the scheduler.
 */
package com.prilelix.myeditlibrary.recyviewview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowViewBanner extends FrameLayout {

    /**
     * Overwritten by every initBanner call and read again on reattach.
     */
    private boolean isAutoPlay = true;
    /**
     * Each initBanner call sets only one of these three sources. initUI walks all three, so the
     * untouched ones stay empty and add no pages.
     */
    private int[] imagesResIds = new int[0];
    private String[] imagesUrls = new String[0];
    private List<FollowerBannerData.DataBean> bannerImageList = new ArrayList<>();
    /**
     * One ImageView per page, shared by the adapter and SlideShowTask; its size is the page count.
     */
    private List<ImageView> imageViewsList = new ArrayList<>();
    private List<View> dotViewsList;
    /**
     * Index of the shown page, written by the scheduler thread and the page listener and read by
     * handler.
     */
    private int currentItem = 0;
    /**
     * Size of the source passed to initBanner; it sets how many dots are made and updated in
     * onPageSelected.
     */
    private int length=0;
    private Context ctx;
    /**
     * Period in seconds between automatic page advances.
     */
    private static final int TIME_INTERVAL = 10;

    private static final int DOT_CHECKED = R.drawable.dot_select;
    private static final int DOT_NORMAL = R.drawable.dot_unselect;
    private ScheduledExecutorService scheduledExecutorService;
    private ViewPager viewPager;
    private LinearLayout ll_parent;
    private com.prilelix.myeditlibrary.recyviewview.SlideShowViewBanner.forGetCurrentItem forGetCurrentItem;
    private boolean isFillet=false;

    public SlideShowViewBanner(Context context) {
        this(context, null);
    }

    public SlideShowViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every overload stores one source, records its size as length, builds the views and starts
     * autoplay if asked; they differ only in source type and whether a page callback is set.
     */
    public void initBanner(Context ctx, int[] imagesResIds, boolean isAutoPlay) {
        this.imagesResIds = imagesResIds;
        this.ctx = ctx;
        this.isAutoPlay = isAutoPlay;
        this.length = imagesResIds.length;
        initUI(ctx);
        if (isAutoPlay) {
            startPlay();
        }
    }
    public void initBanner(Context ctx, int[] imagesResIds, boolean isAutoPlay, forGetCurrentItem forGetCurrentItem) {
        this.imagesResIds = imagesResIds;
        this.ctx = ctx;
        this.isAutoPlay = isAutoPlay;
        this.length = imagesResIds.length;
        this.forGetCurrentItem=forGetCurrentItem;
        initUI(ctx);
        if (isAutoPlay) {
            startPlay();
        }
    }
    public void initBanner(Context ctx, String[] imagesUrls, boolean isAutoPlay, forGetCurrentItem forGetCurrentItem) {
        this.imagesUrls = imagesUrls;
        this.ctx = ctx;
        this.isAutoPlay = isAutoPlay;
        this.length = imagesUrls.length;
        this.forGetCurrentItem=forGetCurrentItem;
        initUI(ctx);
        if (isAutoPlay) {
            startPlay();
        }
    }
    public void initBanner(Context ctx, String[] imagesUrls, boolean isAutoPlay) {
        this.imagesUrls = imagesUrls;
        this.ctx = ctx;
        this.isAutoPlay = isAutoPlay;
        this.length = imagesUrls.length;
        initUI(ctx);
        if (isAutoPlay) {
            startPlay();
        }
    }
    /**
     * Only this overload gives pages a click action that reaches the listener from
     * setOnItemClickListener.
     */
    public void initBanner(Context ctx, List<FollowerBannerData.DataBean> bannerImageList, boolean isAutoPlay,boolean isFillet) {
        this.bannerImageList = bannerImageList;
        this.ctx = ctx;
        this.isAutoPlay = isAutoPlay;
        this.length = this.bannerImageList.size();
        this.isFillet=isFillet;
        initUI(ctx);
        if (isAutoPlay) {
            startPlay();
        }
    }


    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // With no pages there is nothing to rotate, and the modulo in SlideShowTask would divide
        // by zero, so autoplay is not started.
        if (imageViewsList.isEmpty()) {
            return;
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes after one second, then one every TIME_INTERVAL seconds on a
        // single background thread.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1L, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        if (scheduledExecutorService != null) {
            // shutdown keeps the executor object, which lets onAttachedToWindow see isShutdown and
            // start a new one.
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a scheduler that was started once and then stopped on detach; a banner
        // that never started autoplay stays still.
        if (isAutoPlay && scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化相关Data
     */
    private void initUI(Context context) {
        // Stops any running scheduler before the pages are rebuilt.
        stopPlay();

        // Inflating attaches layout_slideshow to this view, which supplies ll_parent and viewPager
        // found below.
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        for (int imagesResId : imagesResIds) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imagesResId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            imageViewsList.add(imageView);
        }
        for (String url : imagesUrls) {
            ImageView imageView = new ImageView(context);
            // Glide's memory cache is skipped for these loads.
            Glide.with(ctx).load(url).apply(new RequestOptions().skipMemoryCache(true)).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(imageView);
        }
        for (int i = 0; i < bannerImageList.size(); i++) {
            ImageView imageView = new ImageView(context);
            // A record with an empty image_url still gets a blank page, keeping page and record
            // indices aligned.
            if (!TextUtils.isEmpty(bannerImageList.get(i).image_url)) {
                if(isFillet) {
                    Glide.with(ctx).load(bannerImageList.get(i).image_url).apply(new RequestOptions().skipMemoryCache(true)).into(imageView);
                }else{
                    Glide.with(ctx).load(bannerImageList.get(i).image_url).apply(new RequestOptions().skipMemoryCache(true)).into(imageView);
                }
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Captured so each click reports the record's index in bannerImageList.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onitemClick != null) {
                        onitemClick.onItemClick(position);
                    }
                }
            });
            imageViewsList.add(imageView);
        }




        for(FollowerBannerData.DataBean bean:bannerImageList){

        }

        ll_parent = findViewById(R.id.ll_parent);

        // One dot per source item; dot 0 starts checked to match the first page.
        for (int i = 0; i < length; i++) {
            View view = new View(context);
            if (i == 0) {
                view.setBackgroundResource(DOT_CHECKED);
            } else {
                view.setBackgroundResource(DOT_NORMAL);
            }
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the dot's index; for example, tapping the third dot parses 2
                    // and shows page 2.
                    int index = Integer.valueOf(v.getTag().toString());
                    viewPager.setCurrentItem(index);
                }
            });
            // Size and margins are raw pixels: 25 by 25, with 15 on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(15, 0, 15, 0);
            view.setLayoutParams(params);
            ll_parent.addView(view);
        }

        viewPager = findViewById(R.id.viewPager);

        viewPager.setFocusable(true);
        viewPager.setAdapter(new MyPagerAdapter());
        // setOnPageChangeListener replaces any earlier listener rather than adding another.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * Receives the index of every newly selected page.
     */
    public interface forGetCurrentItem {
        void currentItem(int currentItem);
    }

    public List<FollowerBannerData.DataBean> getBannerImageList() {
        return bannerImageList;
    }

    /**
     * 回收图片
     */
    private void destoryBitmaps() {

        // Clears each page drawable's callback so the drawable no longer holds a reference to its
        // ImageView.
        for (int i = 0; i < length; i++) {
            Drawable drawable = imageViewsList.get(i).getDrawable();
            if (drawable != null) {
                //解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Tracks dragging versus settling; it shadows the banner's isAutoPlay and never changes
         * it.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


        @Override
        public void onPageSelected(int position) {
            // Saving the position here means the next automatic step continues from a page the
            // user swiped to.
            currentItem = position;
            if (forGetCurrentItem != null) {
                forGetCurrentItem.currentItem(currentItem);
            }
            // For example, with three dots and position 1, dot 1 is set checked and dots 0 and 2
            // normal.
            for (int i = 0; i < length; i++) {
                if (i == position) {
                    ll_parent.getChildAt(i).setBackgroundResource(DOT_CHECKED);
                } else {
                    ll_parent.getChildAt(i).setBackgroundResource(DOT_NORMAL);
                }
            }
        }
    }

    /**
     * Serves the prebuilt ImageViews directly: each position always maps to the same view, which
     * instantiateItem adds and destroyItem removes.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            View mView = imageViewsList.get(position);
            ((ViewPager) container).removeView(mView);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity match works because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps to the start; for example, with three pages at index 2, (2 + 1) % 3 gives
                // 0. The page change itself is left to handler because this runs off the view's
                // thread.
                currentItem = (currentItem + 1) % imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * setCurrentItem runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }

    };
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
	
	/**
	 * Returns this so the call can be chained.
	 */
	public SlideShowViewBanner setOnItemClickListener(OnItemClickListener listener) {
        this.onitemClick = listener;
        return this;
    }
	private OnItemClickListener onitemClick;
}

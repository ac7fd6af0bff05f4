/*
 * Shows a horizontally swiping image banner with a row of indicator dots, built from a list of
 * HomeEntity.DataBean items. init inflates the layout and calls initUI, which creates one page and
 * one dot per item and installs a fresh adapter; setData and notifyDataSetChanged rerun initUI.
 * The page views live in viewList and imageViewsList, which are shared by the adapter, the
 * auto-play runnable and the page listener. When auto-play is on, a Handler advances the page on a
 * timer that the window attach and detach callbacks restart and stop. init must run before setData
 * or notifyDataSetChanged, since those need the views it finds.
 */
package com.prilelix.captionslikes.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilelix.captionslikes.R;
import com.prilelix.captionslikes.entity.HomeEntity;
import com.prilelix.captionslikes.inter.BannerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    private Context mContext;
    //点布局
    private LinearLayout ll_parent;
    //滚动的viewpager
    private ViewPager viewPager;
    private List<View> viewList;
    private List<HomeEntity.DataBean> data;

    /**
     * Holds the same page views as viewList; its size is the modulus used to wrap auto-play back
     * to the first page.
     */
    private List<View> imageViewsList;//存放要滚动的图片
    private BannerOnItemClickListener bannerOnItemClickListener;
    private boolean isAutoPlay;

    public BannerView(Context context) {
        super(context);
    }


    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates layout_banner into this view again, then builds the pages from data.
     */
    public void init(Context mContext, List<HomeEntity.DataBean> data, boolean isAutoPlay) {
        this.mContext = mContext;
        this.data = data;
        this.isAutoPlay = isAutoPlay;
        LayoutInflater.from(mContext).inflate(R.layout.layout_banner, this, true);

        viewPager = findViewById(R.id.viewPager);
        ll_parent = findViewById(R.id.ll_parent);
        initUI();
        Log.e("BannerView","init");
    }

    /**
     * Both lists are cleared and reused rather than replaced, so they stay the same objects after
     * a refresh.
     */
    private void initUI() {
        //创建集合
        if (viewList == null) {
            viewList = new ArrayList<>();
        } else {
            viewList.clear();
        }

        if (imageViewsList == null) {
            imageViewsList = new ArrayList<>();
        } else {
            imageViewsList.clear();
        }
        //清除旧的点
        ll_parent.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = View.inflate(mContext, R.layout.layout_banner_item, null);
            ImageView imageView = view.findViewById(R.id.image);//获取图片控件
            String imgUrl = data.get(i).getIcon_url();
            String hdImtUrl = data.get(i).getIcon_url();
            if (!TextUtils.isEmpty(imgUrl)) {
                // skipMemoryCache keeps these images out of Glide's memory cache, so each page
                // load goes to the disk cache or the network.
                Glide.with(mContext).load(imgUrl).apply(new RequestOptions().skipMemoryCache(true)).into(imageView);
            } else {
                if (!TextUtils.isEmpty(hdImtUrl)) {
                    Glide.with(mContext).load(hdImtUrl).apply(new RequestOptions().skipMemoryCache(true)).into(imageView);
                }
            }
            // A per-iteration copy of i for the click listener; a click on page 2 reports position
            // 2 to the listener set by setBannerItemClick.
            int postion = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerOnItemClickListener.onitemClick(postion);
                }
            });
            imageViewsList.add(view);
            viewList.add(view);
            //动态给底部添加点
            View pointView = new View(mContext);//创建一个点
            pointView.setBackgroundResource(R.drawable.bg_point);
            ll_parent.addView(pointView);//添加到p容器里面
        }
        // Dots exist only after the loop, so selection is applied here and not while adding them.
        setPointSelect(0);//开始进来的时候这里是第一页，所以设置第一页会选择这里，

        //设置viewpager滚动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPointSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //如果开启了自动轮播，且有数据
        if (isAutoPlay && data.size() != 0) {
            // Removing any pending run before posting keeps only one timer queued when initUI
            // reruns; otherwise each setData would add another and pages would advance faster.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 5000);
        } else {
            mHandler.removeCallbacks(mRunnable);
        }

        // A new adapter each time makes the ViewPager rebuild its pages from the refreshed
        // viewList.
        viewPager.setAdapter(new MyAdapter2());
    }

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler();

    /**
     * Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 returns to the first. The
     * first delay is 5000 ms, and later ones are 3000 ms.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int position = viewPager.getCurrentItem();
            position++;
            //循环播放
            viewPager.setCurrentItem(position % imageViewsList.size());
            //循环调用
            mHandler.postDelayed(this, 3000);//间隔时间
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again the timer that onDetachedFromWindow stopped.
        if (isAutoPlay && data != null && data.size() != 0) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep moving pages while the view is off screen.
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Widths and margins are in pixels: the selected dot becomes a 30x10 bar and the others 10x10
     * squares. It assumes ll_parent has one child per data item, as initUI creates.
     */
    private void setPointSelect(int index) {
        for (int i = 0; i < data.size(); i++) {
            if (i == index) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 10);
                params.setMargins(5, 0, 5, 0);
                ll_parent.getChildAt(i).setLayoutParams(params);//设置宽度和外间距
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(5, 0, 5, 0);
                ll_parent.getChildAt(i).setLayoutParams(params);
            }
        }
    }


    /**
     * 设置Banner被点击的回调
     *
     * @param bannerOnItemClickListener
     */
    public void setBannerItemClick(BannerOnItemClickListener bannerOnItemClickListener) {
        this.bannerOnItemClickListener = bannerOnItemClickListener;
    }

    /**
     * 替换数据并刷新
     *
     * @param list
     */
    public void setData(List<HomeEntity.DataBean> list) {
        // data is the list given to init, so this also clears and refills that caller's list.
        data.clear();
        data.addAll(list);
        initUI();
        Log.e("BannerView","setData");
    }

    public void notifyDataSetChanged(){
        initUI();
    }

    public class MyAdapter2 extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            container.addView(viewList.get(position));//将条目加入到容器里面
            return viewList.get(position);//返回条目
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // An old adapter's pages may be gone from viewList after setData, so the page itself
            // is removed.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}

/*
 * Base list activity that drives a swipe-to-refresh container and a load-more RecyclerView over
 * one adapter, paging through loadData. Pull refresh, auto refresh and taps on the empty or error
 * view reset currentPage to 1, while reaching the end of the list increments it. setData then
 * replaces the adapter's items on page 1 and appends them on later pages. setMaxPage decides
 * whether load-more stays on. init must run first, since it fills recyclerView, adapter and
 * loadMoreFooterView.
 */
package com.prilelix.myeditlibrary.basebase.huodong;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter;
import com.prilelix.myeditlibrary.basebase.RxBaseShixian;
import com.prilelix.myeditlibrary.basebase.jiekou.OnItemClickListener;
import com.prilelix.myeditlibrary.basebase.jiekou.RxLceeView;
import com.prilelix.myeditlibrary.recyviewview.loadmore.LoadMoreFooterView;
import com.prilelix.myeditlibrary.recyviewview.loadmore.OnLoadMoreListener;
import com.prilelix.myeditlibrary.recyviewview.loadmore.RxRecyclerView;
import com.prilelix.myeditlibrary.utilutil.RizhiGongju;

import java.util.List;

public abstract class RxLceeListHuodong<M,V extends RxLceeView<M>,P extends RxBaseShixian<V>> extends RxLceeHuodong<SwipeRefreshLayout,M,V,P> implements
        RxLceeView<M>, SwipeRefreshLayout.OnRefreshListener,OnLoadMoreListener,OnItemClickListener {

    protected RxRecyclerView recyclerView;
    /**
     * Created in init with getAdapter(null). It is attached to the RecyclerView only on the first
     * setData call that brings non-null data.
     */
    protected SuperAdapter<M> adapter;
    /**
     * 1-based page of the latest request; setData uses it to choose between replacing and
     * appending items.
     */
    protected    int currentPage=1;
    protected    int maxPage=0;
    protected  LoadMoreFooterView loadMoreFooterView;



    @Override
    protected void init() {
        super.init();
        recyclerView= this.findViewById(R.id.recyclerView);
         adapter=getAdapter(null);
        setRecyclerView();
        setRefreshColors();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initListener() {
        contentView.setOnRefreshListener(this);

        if(adapter!=null){
            adapter.setOnItemClickListener(this);
        }
        recyclerView.setOnLoadMoreListener(this);
    }


    private void setRecyclerView() {
        recyclerView.setLayoutManager(getLayoutManager());
        // The cast assumes the RxRecyclerView's footer is a LoadMoreFooterView. setMaxPage later
        // installs other footer views but does not reassign this field.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setEmptyView(emptyView);
    }

    public void enableLoadMore(boolean isEnable){
        recyclerView.setLoadMoreEnabled(isEnable);
    }



    private void setRefreshColors() {
        contentView.setColorSchemeColors(getResources().getColor(R.color.color_main));
    }

    public   RecyclerView.LayoutManager getLayoutManager(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    public boolean isRefreshing(){
        // True while a pull refresh is spinning or a next page is loading, so callers can avoid
        // starting a second request.
        return contentView.isRefreshing() || loadMoreFooterView.getStatus() == LoadMoreFooterView.Status.LOADING;
    }


    public abstract SuperAdapter<M> getAdapter(List<M> datas);

    @Override
    public void onItemClick(View itemView, int viewType, int position) {

    }
    @Override
    public void onRefresh() {
        currentPage=1;
        // Clears any footer loading state left over from a page request before the first page is
        // reloaded.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadData(false);
    }

    public void firstLoad(){
       loadData(false);
    }
    protected void autoRefresh() {
        // The spinner is shown by hand because setRefreshing does not fire onRefresh. The load
        // itself starts after a 1000 ms delay.
        contentView.setRefreshing(true);
        currentPage = 1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadMoreFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 1000);
    }



    @Override
    public void onLoadMore(View loadMoreView) {
        // Ignores the callback while the footer refuses another load or the list is empty, so an
        // empty first page cannot push currentPage to 2.
        if (!loadMoreFooterView.canLoadMore() || adapter.getItemCount()<=0) {
            return;
        }
        currentPage=currentPage+1;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
        loadData(true);
    }
    @Override
    public void setData(List<M> data) {
        if(adapter!=null&&data!=null){
            // Example: after a refresh currentPage is 1, so the list is replaced; after two
            // onLoadMore calls it is 3, and that page's results are appended.
            if(currentPage==1){
                adapter.replaceAll(data);
            }else{
                adapter.addAll(data);
            }

            if (recyclerView.getIAdapter()==null){
                recyclerView.setIAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEmptyViewClicked() {
        currentPage=1;
        loadData(false);
    }

    @Override
    public void onErrorViewClicked() {
        currentPage=1;
        loadData(false);
    }

    public void setMaxPage(int maxPage){
        this.maxPage=maxPage;
        TextView textView=new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0,40,0,30);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#99A0AA"));
        textView.setLayoutParams(params);
        RizhiGongju.d("最大页数 ："+this.maxPage);
        // Zero clears the footer text and leaves load-more enabled or disabled as it was.
        if(this.maxPage==0){
            textView.setText("");
            recyclerView.setLoadMoreFooterView(textView);
        }else {
            // Example: maxPage 3 with currentPage 3 disables load-more and shows No More; with
            // currentPage 2 load-more stays enabled.
            if(currentPage>=this.maxPage){
                recyclerView.setLoadMoreEnabled(false);
                textView.setText("No More");
                recyclerView.setLoadMoreFooterView(textView);
            } else {
                recyclerView.setLoadMoreEnabled(true);
                textView.setText("There are still below...");
                recyclerView.setLoadMoreFooterView(textView);
            }
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops both loading indicators, so a finished refresh or page load leaves no spinner
        // behind.
        contentView.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void showError(Throwable e, boolean isRefreshFromError) {
        super.showError(e, isRefreshFromError);
        contentView.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }
}

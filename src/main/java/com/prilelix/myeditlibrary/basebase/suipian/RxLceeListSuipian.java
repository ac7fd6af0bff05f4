/*
 * Paged list screen built on a SwipeRefreshLayout content view holding an RxRecyclerView. It turns
 * pull-to-refresh, load-more and retry clicks into loadData calls and merges the results into one
 * adapter. currentPage is the shared state: refresh, auto refresh and empty or error retries reset
 * it to 0, onLoadMore increments it, and setData uses it to choose between replacing and appending
 * rows. init must run before the other methods, since it looks up the recycler view, creates the
 * adapter and wires the listeners. showContent and showError stop both the swipe spinner and the
 * footer's loading state.
 */
package com.prilelix.myeditlibrary.basebase.suipian;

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

import java.util.List;

public abstract class RxLceeListSuipian<M, V extends RxLceeView<M>, P extends RxBaseShixian<V>> extends RxLceeSuipian<SwipeRefreshLayout, M, V, P> implements RxLceeView<M>, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    protected SuperAdapter<M> adapter;
    protected RxRecyclerView recyclerView;
    protected LoadMoreFooterView loadMoreFooterView;
    protected int currentPage = 0;
    protected int maxPage =1;
    /**
     * Calls super.init first, then finds the recycler view in parentView and builds the adapter
     * with null data. The recycler view gets that adapter only on the first setData call.
     */
    protected void init() {
        super.init();

        recyclerView = parentView.findViewById(R.id.recyclerView);
        adapter = getAdapter(null);

        setRecyclerView();
        setRefreshColors();
        initListener();
    }

    private void initListener() {
        contentView.setOnRefreshListener(this);
        // If getAdapter returns null, item clicks are never wired and setData does nothing.
        if (adapter != null){
            adapter.setOnItemClickListener(this);
        }
        recyclerView.setOnLoadMoreListener(this);
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(getLayoutManager());
        // The cast throws ClassCastException if the recycler view's footer is not a
        // LoadMoreFooterView.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setEmptyView(emptyView);

    }

    private void setRefreshColors() {
        contentView.setColorSchemeColors(getResources().getColor(R.color.color_main));
    }

    public void enableLoadMore(boolean enable) {
        recyclerView.setLoadMoreEnabled(enable);
    }

    public abstract SuperAdapter<M> getAdapter(List<M> data);

    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getRxContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    public boolean isRefreshing() {
        // True while either kind of load is running: the swipe spinner is showing or the footer is
        // in its LOADING state.
        return contentView.isRefreshing() || loadMoreFooterView.getStatus() == LoadMoreFooterView.Status.LOADING;
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next setData replace the adapter contents instead of appending
        // to them.
        currentPage = 0;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadData(true);

    }

    public void firstLoad() {
        // Passes false where refresh and load-more pass true, and leaves currentPage as it is.
        loadData(false);
    }

    protected void autoRefresh() {
        // Shows the spinner and resets the page at once, but starts the load 1000 ms later on the
        // footer view's handler.
        contentView.setRefreshing(true);
        currentPage = 0;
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
        // No load while the footer reports it cannot load more, or while the list is empty;
        // currentPage advances only when a load follows.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
            currentPage++;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData(true);
        }


    }

    public void onItemClick(View view, int viewType, int position) {
    }

    @Override
    public void setData(List<M> data) {
        if (adapter != null && data != null) {
            // Example: after a refresh currentPage is 0 and the list is replaced; after two
            // load-mores it is 2 and the new rows are appended after the existing ones. A null
            // list leaves the adapter untouched.
            if (currentPage == 0) {
                adapter.replaceAll(data);
            } else {
                adapter.addAll(data);
            }



            // The adapter is attached only when the recycler view has none yet, so later calls
            // reuse the same attachment.
            if (recyclerView.getIAdapter() == null) {
                recyclerView.setIAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmptyViewClicked() {
        currentPage = 0;
        loadData(false);
    }

    @Override
    public void onErrorViewClicked() {
        currentPage = 0;
        loadData(false);
    }


    /**
     * Each call sets maxPage, derives the load-more state from currentPage, and installs a new
     * TextView as the footer. Example with maxPage 3: at currentPage 2, the check 2 >= 2 disables
     * load more, and since 2 > 1 the text is No More; at currentPage 0, the check 0 >= 2 fails and
     * load more stays enabled. With maxPage 2 and currentPage 1, load more is disabled but the
     * text is empty.
     */
    public void setMaxPage(int maxPage) {

        this.maxPage = maxPage;
        TextView textView = new TextView(getActivity());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels and setTextSize(float) takes scaled pixels, so these values do
        // not scale with screen density the way dp would.
        layoutParams.setMargins(0, 40, 0, 30);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        // Color.parseColor throws IllegalArgumentException on a malformed string.
        textView.setTextColor(Color.parseColor("#99A0AA"));
        textView.setLayoutParams(layoutParams);
        if (currentPage >= maxPage -1) {
            recyclerView.setLoadMoreEnabled(false);
            if (currentPage > 1) {
                textView.setText("No More");

            }else {
                textView.setText("");
            }
        }else {
            textView.setText("There are still below...");
            recyclerView.setLoadMoreEnabled(true);
        }
        recyclerView.setLoadMoreFooterView(textView);
    }


    @Override
    public void showContent() {
        super.showContent();
        // Both indicators are cleared so that isRefreshing reports false once a load finishes.
        contentView.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Cleared on failure too; otherwise onLoadMore and isRefreshing would still see a footer
        // stuck in LOADING.
        contentView.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }
}

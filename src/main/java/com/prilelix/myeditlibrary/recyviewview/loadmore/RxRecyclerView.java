package com.prilelix.myeditlibrary.recyviewview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells its OnLoadMoreListener when it is scrolled to its last row (while
 * load-more is enabled). An adapter given with setIAdapter gets a footer row holding the
 * load-more footer view, and an empty view shown while that adapter has no rows.
 */
public class RxRecyclerView extends RecyclerView {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final FrameLayout footerContainer;
    private View loadMoreFooterView;
    private boolean loadMoreEnabled = true;
    private boolean atEnd;
    private OnLoadMoreListener onLoadMoreListener;
    private View emptyView;
    private Adapter iAdapter;

    public RxRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLoadMoreFooterView(new LoadMoreFooterView(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean end = isAtEnd();
                if (dy > 0 && end && !atEnd && loadMoreEnabled && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore(loadMoreFooterView);
                }
                atEnd = end;
            }
        });
    }

    private boolean isAtEnd() {
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        return manager instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setLoadMoreFooterView(View footerView) {
        loadMoreFooterView = footerView;
        footerContainer.removeAllViews();
        footerContainer.addView(footerView);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public Adapter getIAdapter() {
        return iAdapter;
    }

    /** Shows adapter's rows followed by the footer row. */
    @SuppressWarnings("unchecked")
    public void setIAdapter(Adapter adapter) {
        iAdapter = adapter;
        Adapter<ViewHolder> rows = adapter;
        setAdapter(new Adapter<ViewHolder>() {
            {
                rows.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                        updateEmptyView();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        onChanged();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        onChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        onChanged();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        onChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rows.getItemCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return position == rows.getItemCount() ? FOOTER_TYPE : rows.getItemViewType(position);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == FOOTER_TYPE) {
                    if (footerContainer.getParent() != null) {
                        ((ViewGroup) footerContainer.getParent()).removeView(footerContainer);
                    }
                    return new ViewHolder(footerContainer) {
                    };
                }
                return rows.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                if (position < rows.getItemCount()) {
                    rows.onBindViewHolder(holder, position);
                }
            }
        });
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null && iAdapter != null) {
            emptyView.setVisibility(iAdapter.getItemCount() == 0 ? VISIBLE : GONE);
        }
    }
}

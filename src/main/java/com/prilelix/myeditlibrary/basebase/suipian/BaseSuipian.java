/*
 * Ties a page's presenter to the fragment instance rather than to its view. The presenter is
 * attached once in onCreate and detached in onDestroy, so it stays attached while the view is
 * destroyed and rebuilt, as happens when the page sits on the back stack. Each new view replaces
 * parentView and runs init() again.
 */
package com.prilelix.myeditlibrary.basebase.suipian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilelix.myeditlibrary.basebase.BasePresenter;
import com.prilelix.myeditlibrary.basebase.BaseView;
import com.prilelix.myeditlibrary.basebase.huodong.BaseHuodong;

/**
 * Base page: the presenter from createPresenter() is attached to this view in onCreate, before
 * any view exists; the view is the layout of getLayoutId() (unless a page builds its own in
 * onCreateView), kept as parentView, and init() runs once it is created.
 */
public abstract class BaseSuipian<V extends BaseView, P extends BasePresenter<V>> extends Fragment implements BaseView {

    protected View parentView;
    private P presenter;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /** Set up the page's views (parentView is set). */
    protected abstract void init();

    /** Whether the page takes part in an event bus. The project has none, so nothing reads it. */
    protected abstract boolean isBindEventBusHere();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // createPresenter may return null, and getPresenter then returns null.
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies the layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // parentView is set before init, so init and subclasses can search it.
        parentView = view;
        init();
    }

    public P getPresenter() {
        return presenter;
    }

    /** The host screen, when it is a BaseHuodong; else null. */
    @Override
    public BaseHuodong getViewContext() {
        // The result is null before attach or after detach, when getActivity() is null, and also
        // under a host that is not a BaseHuodong.
        return getActivity() instanceof BaseHuodong ? (BaseHuodong) getActivity() : null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}

/*
 * Gives each screen a presenter whose attachment spans the activity from onCreate to onDestroy. A
 * screen whose createPresenter returns null runs without one, and getPresenter then returns null.
 * The presenter is attached before init runs, so init may already start requests.
 */
package com.prilelix.myeditlibrary.basebase.huodong;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelix.myeditlibrary.R;
import com.prilelix.myeditlibrary.basebase.BasePresenter;
import com.prilelix.myeditlibrary.basebase.BaseView;
import com.prilelix.myeditlibrary.utilutil.StatusBarGongju;

/**
 * Base screen: creates the presenter and attaches this view to it, sets the layout of
 * getLayoutId(), then runs initBar() and init().
 */
public abstract class BaseHuodong<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity implements BaseView {

    private P presenter;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /** Set up the screen's views; the layout is set and the presenter attached. */
    protected abstract void init();

    /** Colours the status bar; screens override it for their own colours. */
    protected void initBar() {
        // R.color.color_main is a colour resource id, passed as it is to StatusBarGongju.
        StatusBarGongju.setStatusBarColor(this, R.color.color_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked: a subclass must itself implement V, or the mismatch surfaces
            // later inside the presenter.
            presenter.attachView((V) this);
        }
        setContentView(getLayoutId());
        initBar();
        init();
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public BaseHuodong getViewContext() {
        // Returns the activity itself, whereas BaseSuipian returns its host activity.
        return this;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}

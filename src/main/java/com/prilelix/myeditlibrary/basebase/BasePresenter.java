/*
 * Binds a presenter to its view through a WeakReference so the presenter never keeps the view
 * alive; callers should check isViewAttached or a null from getView before use.
 */
package com.prilelix.myeditlibrary.basebase;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends BaseView> {

    protected WeakReference<T> viewRef;

    public T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }


    /**
     * 绑定视图
     **/
    public void attachView(T view) {
        // Replaces any earlier view, then calls onViewAttached so subclasses run after viewRef is
        // set.
        viewRef = new WeakReference<>(view);
        onViewAttached();
    }

    protected void onViewAttached() {
        //子类重写
    }

    /**
     * 解除绑定视图
     **/
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}

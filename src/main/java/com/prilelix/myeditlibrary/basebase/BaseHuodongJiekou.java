/*
 * Sets the contract an implementing base class fulfils: short and long toasts from an int id or a
 * string, a default SharedPreferences store, a first-use flag, whether to drop the status and
 * title bars, and ending the application.
 */
package com.prilelix.myeditlibrary.basebase;

import android.content.SharedPreferences;

/**
 * The constants declared here are implicitly public, static and final, so implementers and callers
 * read them directly.
 */
public interface BaseHuodongJiekou {
    /**
     * 短时长吐司
     **/
    void toastS(int formatId);

    /**
     * 长时长吐司
     **/
    void toastL(int formatId);

    /**
     * 短时长吐司
     **/
    void toastS(String shownStr);

    /**
     * 长时长吐司
     **/
    void toastL(String shownStr);

    /**
     * 默认存储文件
     **/
    SharedPreferences getDefaultPreferences();

    /**
     * 是否第一次打开
     **/
    boolean isFirstUsing();

    /**
     * key:first_using
     **/
    static final String PRFERENCES_FIRST_USING = "FIRST_USING";

    /**
     * 最小使用间隔时间
     **/
    static final int MIN_USE_TIME = 1000;

    /**
     * 设置第一次使用
     **/
    void setFirstUsing(boolean firstUsing);

    /**
     * 是否移除状态栏
     **/
    boolean isRemoveStatusBar();

    /**
     * 是否移除标题栏
     **/
    boolean isRemoveTitleBar();

    /**
     * 结束应用
     **/
    void finishApplication();
}

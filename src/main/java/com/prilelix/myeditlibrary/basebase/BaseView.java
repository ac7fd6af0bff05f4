/*
 * Minimal view contract: each view exposes a BaseHuodong as its context.
 */
package com.prilelix.myeditlibrary.basebase;

import com.prilelix.myeditlibrary.basebase.huodong.BaseHuodong;

public interface BaseView {

    BaseHuodong getViewContext();

}

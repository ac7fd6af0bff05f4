/*
 * Abstract download listener whose four callbacks all have empty bodies, so a subclass overrides
 * only the events it needs.
 */
package com.prilelix.myeditlibrary.httphttp;

public abstract class RetrofitDownloadAdapter {

    /**
     * 下载开始或者下载中的回调
     */
    public void onDownloading(int tag, String url, long downloadSize, long contentLength) {
    }


    /**
     * 下载数据成功
     */
    public void onDownloadSuccess(int tag, String url) {

    }

    /**
     * 下载数据失败
     */
    public void onDownloadFailure(int code, String msg) {
    }

    /**
     * 下载数据异常
     */
    public void onDownloadError(Throwable t) {
    }
}

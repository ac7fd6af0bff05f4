/*
 * Turns an Rx stream's events into presenter callbacks, and an HTTP failure into a parsed
 * ErrorData. Completion is ignored, so a subclass sees only success and error.
 */
package com.prilelix.myeditlibrary.apiapi;

import com.google.gson.Gson;
import com.prilelix.myeditlibrary.basebase.RxBaseView;
import com.prilelix.myeditlibrary.utilutil.RizhiGongju;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * The subscriber presenters extend. An answer goes to success(T); a failure goes once to
 * error(Throwable, ErrorData), whose default hands it to error(Throwable). The ErrorData is the
 * parsed body of an HTTP error answer, or null for other failures.
 */
public class ResponseDingyue<T> extends Subscriber<T> {
    /** The view the answer is for (named in the log). */
    private final RxBaseView forView;

    public ResponseDingyue(RxBaseView view) {
        this.forView = view;
    }

    @Override
    public void onNext(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        error(e, errorData(e));
    }

    @Override
    public void onCompleted() {
    }

    public void success(T t) {
    }

    public void error(Throwable e, ErrorData errorData) {
        error(e);
    }

    public void error(Throwable e) {
        // With no view the log line has no class prefix, only the exception text.
        RizhiGongju.e("ResponseDingyue", (forView == null ? "" : forView.getClass().getSimpleName() + ": ") + e);
    }

    private static ErrorData errorData(Throwable e) {
        if (!(e instanceof HttpException)) {
            return null;
        }
        ErrorData data = null;
        try {
            // The error body can be read only once, so a subclass cannot read it again after this.
            // An empty body makes Gson return null.
            data = new Gson().fromJson(((HttpException) e).response().errorBody().string(), ErrorData.class);
        } catch (Exception parse) {
            RizhiGongju.e("ResponseDingyue", "error body: " + parse);
        }
        // A parse failure and an empty body both fall back to an empty ErrorData, so an HTTP
        // failure never yields null here.
        if (data == null) {
            data = new ErrorData();
        }
        if (data.getMessage() == null) {
            data.setMessage(e.getMessage());
        }
        return data;
    }
}

/*
 * Static wrappers around the Sentry client: init registers the DSN with an Android client factory,
 * and each sendSentryExcepiton overload hands a throwable, event or builder to Sentry.capture. The
 * overload taking a log tag wraps the throwable in a built event and then goes through the builder
 * overload.
 */
package com.prilelix.myeditlibrary.utilutil;

import android.content.Context;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

/**
 * Exception 을 @Sentry 에 전송하는 UTIL
 */
public class SentryUtils {

    public static void init(Context context, String dsn){
        Sentry.init(dsn, new AndroidSentryClientFactory(context));
    }

    public static void sendSentryExcepiton(Throwable e){
       Sentry.capture(e);
    }

    public static void sendSentryExcepiton(Event e){
        Sentry.capture(e);
    }

    public static void sendSentryExcepiton(EventBuilder eb){
        Sentry.capture(eb);
    }

    public static void sendSentryExcepiton(String log_tag, Throwable e){
        // Every event built here carries the same fixed message and WARNING level, so only the
        // logger tag and the exception differ between calls.
        EventBuilder eventBuilder = new EventBuilder()
                .withMessage("try catch msg")
                .withLevel(Event.Level.WARNING)
                .withLogger(log_tag)
                .withSentryInterface(new ExceptionInterface(e));
        sendSentryExcepiton(eventBuilder);
    }

}

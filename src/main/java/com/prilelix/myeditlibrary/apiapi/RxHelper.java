/*
 * Null-safe helpers for keeping and cancelling RxJava subscriptions.
 */
package com.prilelix.myeditlibrary.apiapi;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxHelper {
    /** A new CompositeSubscription in place of a null or unsubscribed one. */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so it
        // must be replaced before reuse.
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        // A null subscription is ignored.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}

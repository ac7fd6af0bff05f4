/*
 * Static helpers that switch a screen between its loading, content, error and empty views.
 * showLoading swaps visibility at once, while showErrorView and showContent fade out the loading
 * view over durations read from integer resources. Each of these animations ends by hiding the
 * loading view and restoring its alpha, and showContent also resets translations. This way a later
 * showLoading displays the loading view unfaded and in place.
 */
package com.prilelix.myeditlibrary.basebase.jiekou;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.prilelix.myeditlibrary.R;

public class LceeAnimatorHelper {

    private LceeAnimatorHelper() {
        // Utility class
    }

    public static void showLoading(final View loadingView, final View contentView, final View errorView,  final View emptyView) {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Only visibility changes here. Alpha and translation are left at the defaults that the
        // animated helpers restore when they finish.
        loadingView.setVisibility(View.VISIBLE);
    }

    //加载错误
    @SuppressLint("ObjectAnimatorBinding")
    public static void showErrorView(final View loadingView, View contentView, final View errorView, View emptyView) {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        Resources resources = loadingView.getResources();

        AnimatorSet animatorSet = new AnimatorSet();
        // These animators give only end values, so the error view fades from its current alpha up
        // to 1 while the loading view fades down to 0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(errorView, View.ALPHA, 1f),
                ObjectAnimator.ofFloat(loadingView, View.ALPHA, 0f)
        );
        animatorSet.setDuration(resources.getInteger(R.integer.lce_error_view_show_animation_time));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Made visible when the animation starts so the fade-in can be seen, since the
                // view may still be GONE before then.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                loadingView.setVisibility(View.GONE);
                // Restores full alpha after hiding, so the loading view is opaque the next time it
                // is shown.
                ViewHelper.setAlpha(loadingView, 1f);
            }
        });
        animatorSet.start();
    }

    @SuppressLint("ObjectAnimatorBinding")
    public static void showContent(final View loadingView, final View contentView, View errorView, View emptyView) {
        // When content is already visible no animation runs, and the other three views are simply
        // hidden.
        if (contentView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            return;
        }

        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Do the animation
        Resources resources = loadingView.getResources();
        // Example: with a translation of 40 px, content slides from 40 up to 0 while the loading
        // view moves from 0 to -40 and fades out.
        final int translation = resources.getDimensionPixelSize(R.dimen.lce_content_view_animation_translate_y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, translation, 0),
                ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(loadingView, View.TRANSLATION_Y, 0, -translation)
        );
        animatorSet.setDuration(resources.getInteger(R.integer.lce_content_view_show_animation_time));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewHelper.setTranslationY(contentView, 0);
                ViewHelper.setTranslationY(loadingView, 0);
                contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.GONE);
                ViewHelper.setAlpha(loadingView, 1f);
                ViewHelper.setTranslationY(contentView, 0);
                ViewHelper.setTranslationY(loadingView, 0);
            }
        });
        animatorSet.start();
    }
}

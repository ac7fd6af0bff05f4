/*
 * A ViewPager whose swiping can be switched off, while setCurrentItem still changes pages. Swiping
 * starts disabled, and setScrollable turns it on or off.
 */
package com.prilelix.myeditlibrary.recyviewview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, which blocks both intercepting and handling touches.
     */
    private boolean isScroll;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public void setScrollable(boolean bScroll)
    {
        isScroll = bScroll;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When disabled, touches are neither intercepted nor consumed here, so they pass on to
        // children and parents.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any nested ViewPager as scrollable stops this pager from taking horizontal
        // drags meant for the inner one.
        if(v != this && v instanceof ViewPager)
        {
            return true;
        }
        return super.canScroll(v,checkV,dx,x,y);
    }

}

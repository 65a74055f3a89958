/*
 * A ViewPager that catches the IllegalArgumentException its own touch interception can throw, so
 * paging keeps working next to a zooming image.
 */
package com.syviZa;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片（PhotoView）的 ViewPager。图片缩放时多点触控会让 ViewPager 的拦截抛出
 * IllegalArgumentException，这里忽略它，手势留给图片
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false instead of rethrowing means only this event goes uninterecepted; the
			// next event is tried normally again.
			return false;
		}
	}
}

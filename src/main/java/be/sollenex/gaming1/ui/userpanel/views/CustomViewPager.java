/*
 * A ViewPager that advances one page on a timer, wrapping to the first page after the last, with
 * every page scroll taking a fixed 300 ms. The timer starts in the constructor, pauses while a
 * finger is down, restarts on release or resetAutoScroll, and stops when the view leaves the
 * window; all of these share one Handler and one Runnable.
 */
package be.sollenex.gaming1.ui.userpanel.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import be.sollenex.gaming1.utils.Constants;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

	private Handler autoScrollHandler = new Handler();

	public CustomViewPager(Context context) {
		super(context);
		setMyScroller();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMyScroller();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Removing the callback on touch-down stops a pending advance while the user drags.
			autoScrollHandler.removeCallbacks(mAutoScrollRunnable);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			resetAutoScroll();
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		autoScrollHandler.removeCallbacks(mAutoScrollRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * Scroller that always uses a fixed page scroll duration
	 */
	public class MyScroller extends Scroller {
		public MyScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The passed duration is ignored, so every page scroll ViewPager starts takes 300 ms.
			super.startScroll(startX, startY, dx, dy, 300);
		}
	}

	private Runnable mAutoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// With no adapter or on the last page it goes to page 0; with four pages, page 3 goes
			// to 0 and page 1 goes to 2. It then reposts itself, so it runs until its callbacks
			// are removed.
			if (getAdapter() == null || getCurrentItem() == getAdapter().getCount() - 1) {
				setCurrentItem(0, true);
			}
			else {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			autoScrollHandler.postDelayed(mAutoScrollRunnable, Constants.TIME_BETWEEN_CAROUSEL_SCROLL);
		}
	};

	public void resetAutoScroll() {
		// Removing before posting leaves one pending advance, so repeated calls push the next one
		// back by the full interval.
		autoScrollHandler.removeCallbacks(mAutoScrollRunnable);
		autoScrollHandler.postDelayed(mAutoScrollRunnable, Constants.TIME_BETWEEN_CAROUSEL_SCROLL);
	}

	private void setMyScroller() {

		autoScrollHandler.postDelayed(mAutoScrollRunnable, Constants.TIME_BETWEEN_CAROUSEL_SCROLL);

		try {
			Class<?> viewpager = ViewPager.class;
			// Replaces ViewPager's private mScroller field by reflection; if that fails, the trace
			// is printed and the default scroller stays.
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new MyScroller(getContext()));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

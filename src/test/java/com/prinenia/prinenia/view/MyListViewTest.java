/*
 * Tests MyListView's pull-to-refresh states with raw touch events on a bare list. Moves open the
 * header through its top padding, and the state goes from normal to pull to release. Letting go in
 * release starts loading and calls onRefresh once. The header and its height come from private
 * fields by reflection, so the padding can be checked against them.
 */
package com.prinenia.prinenia.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	private MyListView list;
	private View head;
	private int height;
	private int refreshes;

	@Before
	public void setUp() {
		list = new MyListView(RuntimeEnvironment.getApplication());
		list.setOnRefreshLoadListener(new MyListView.OnRefreshLoadListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoad() {
			}
		});
		head = ReflectionHelpers.getField(list, "mHeadView");
		height = ReflectionHelpers.getField(list, "mHeadViewHeight");
	}

	private int state() {
		return ReflectionHelpers.getField(list, "mRefreshState");
	}

	/** A touch down at y 0, then moves to each y: the first move sets where the pull starts. */
	private void drag(int... ys) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
		for (int y : ys)
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
	}

	private void up() {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 0, 0));
	}

	@Test
	public void pullThatGoesBackOrIsNotFarEnoughRefreshesNothing() {
		drag(10, 30);
		assertEquals(MyListView.REFRESH_STATE_PULL, state());
		// After a move from 10 to 30, the header is expected to be 10 pixels below its hidden
		// padding of -height.
		assertEquals(10 - height, head.getPaddingTop());
		drag(10, 30, 0);
		assertEquals(MyListView.REFRESH_STATE_NORMAL, state());
		// Moving back to y 0, above where the pull began, closes the header and returns the state
		// to normal.
		assertEquals(-height, head.getPaddingTop());
		// past the header, then back within it
		drag(10, 30, 10 + 2 * height + 20, 10 + height);
		assertEquals(MyListView.REFRESH_STATE_PULL, state());
		up();
		assertEquals(MyListView.REFRESH_STATE_NORMAL, state());
		assertEquals(-height, head.getPaddingTop());
		assertEquals(0, refreshes);
	}

	@Test
	public void releasePastTheHeaderLoadsOnceUntilCompleteOrReset() {
		drag(10, 30, 10 + 2 * height + 20);
		assertEquals(MyListView.REFRESH_STATE_RELEASE, state());
		up();
		assertEquals(MyListView.REFRESH_STATE_LOADING, state());
		assertEquals(0, head.getPaddingTop());
		assertEquals(1, refreshes);
		// while loading, drags and resetHeader leave the header open
		drag(10, 30, 10 + 2 * height + 20);
		up();
		list.resetHeader();
		assertEquals(MyListView.REFRESH_STATE_LOADING, state());
		assertEquals(0, head.getPaddingTop());
		assertEquals(1, refreshes);
		// onRefreshComplete ends loading and hides the header.
		list.onRefreshComplete(true);
		assertEquals(MyListView.REFRESH_STATE_NORMAL, state());
		assertEquals(-height, head.getPaddingTop());
		// initRefresh followed by reset is expected to leave the list in the normal state with the
		// header hidden.
		list.initRefresh();
		list.reset();
		assertEquals(MyListView.REFRESH_STATE_NORMAL, state());
		assertEquals(-height, head.getPaddingTop());
	}
}

/*
 * Exercises channel 0's NewsFragment through real touch events and the server in AppTestBase. It
 * covers a pull that replaces the posts and reports how many more came, refreshes that bring fewer
 * posts, fail or hang, and the reload prompt shown when the first fetch brings nothing. It also
 * calls parseData by reflection to check that it keeps one channel's posts in reverse.
 */
package com.prinenia.prinenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.prinenia.prinenia.AppTestBase;
import com.prinenia.prinenia.R;
import com.prinenia.prinenia.bean.PostEntity;
import com.prinenia.prinenia.view.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class NewsFragmentTest extends AppTestBase {

	private View banner() {
		return fragment(0).getView().findViewById(R.id.tv_refresh_result);
	}

	/** Drags channel 0's list down past its header and lets go. */
	private void pull() {
		ListView lv = list(0);
		long t = SystemClock.uptimeMillis();
		// A down at y 10 and moves to 20, 60 and 400 drag the list past its header. The events
		// share one down time and are 20 ms apart.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 10, 20, 60, 400, 400 };
		for (int i = 0; i < actions.length; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
	}

	@Test
	public void pullToRefreshReplacesThePostsAndShowsHowManyMoreCame() {
		startMain();
		// Four channel 0 posts where the list had two, so the banner should report two more.
		json = posts("0:a", "0:c", "0:d", "0:e", "1:b");
		pull();
		assertTrue(isLoading(0));
		assertEquals("载入中...", text(fragment(0).getView(), R.id.tvRefresh_listview_head));
		waitFor(() -> !isLoading(0));
		assertEquals(2, requests.get());
		assertEquals(Arrays.asList("e", "d", "c", "a"), titles(0));
		assertTrue(header(0).getPaddingTop() < 0);
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals("有 2 条更新", text(fragment(0).getView(), R.id.tv_refresh_result));
		long shown = System.currentTimeMillis();
		waitFor(() -> banner().getVisibility() == View.INVISIBLE);
		// The banner is expected to stay up for more than half a second before it hides.
		assertTrue(System.currentTimeMillis() - shown > 500);
	}

	@Test
	public void refreshWithFewerPostsShowsNoBannerAndAFailedOneKeepsTheList() {
		startMain();
		// Lets the start-up banner hide first, so any new banner could be told apart from it.
		waitFor(() -> banner().getVisibility() == View.INVISIBLE);
		json = posts("0:x");
		pull();
		waitFor(() -> !isLoading(0));
		assertEquals(Collections.singletonList("x"), titles(0));
		assertEquals(View.INVISIBLE, banner().getVisibility());
		// A null json makes the server answer 500 with no body.
		json = null;
		pull();
		// The third request is this failed refresh. The list keeps x, and the reload prompt stays
		// gone because the list is not empty.
		waitFor(() -> requests.get() == 3 && !isLoading(0));
		assertEquals(Collections.singletonList("x"), titles(0));
		assertEquals(View.GONE, fragment(0).getView().findViewById(R.id.tv_reload_prompt).getVisibility());
		// a server that answers nothing: the refresh gives up after its timeout
		hang = true;
		pull();
		// Loading has to end while the server still holds the fourth request open.
		waitFor(() -> requests.get() == 4 && !isLoading(0));
		assertEquals(Collections.singletonList("x"), titles(0));
	}

	@Test
	public void emptyFetchOnAnEmptyListShowsTheReloadPromptWhichFetchesAgain() {
		// Set before start-up, so the first fetch fails while the list is empty.
		json = null;
		startMain();
		View prompt = fragment(0).getView().findViewById(R.id.tv_reload_prompt);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals(View.INVISIBLE, list(0).getVisibility());
		json = posts("0:a");
		prompt.performClick();
		assertEquals(View.GONE, prompt.getVisibility());
		assertEquals(View.VISIBLE, list(0).getVisibility());
		waitFor(() -> requests.get() == 2 && !isLoading(0));
		assertEquals(Collections.singletonList("a"), titles(0));
	}

	@Test
	public void parseDataKeepsTheChannelsPostsInReverse() {
		startMain();
		NewsFragment f = fragment(1);
		// Channel 1's posts b and d are kept in reverse, and parseData returns true because posts
		// came.
		assertTrue(parse(f, posts("0:a", "1:b", "0:c", "1:d")));
		assertEquals(Arrays.asList("d", "b"), temp(f));
		// a colour that is no number ends the walk, keeping what came before it
		assertTrue(parse(f, posts("1:a", "x:b", "1:c")));
		assertEquals(Collections.singletonList("c"), temp(f));
		// an empty answer leaves the posts as they were
		assertFalse(parse(f, ""));
		assertEquals(Collections.singletonList("c"), temp(f));
	}

	private static boolean parse(NewsFragment f, String data) {
		return ReflectionHelpers.callInstanceMethod(f, "parseData",
				ClassParameter.from(String.class, data));
	}

	private static List<String> temp(NewsFragment f) {
		List<String> titles = new ArrayList<String>();
		for (PostEntity p : ReflectionHelpers.<ArrayList<PostEntity>>getField(f, "newsListTemp"))
			titles.add(p.title);
		return titles;
	}
}

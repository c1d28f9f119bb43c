/*
 * Drives ActivityMain through its handler messages, key events and lifecycle against the server in
 * AppTestBase. It checks the tabs, the pager, each channel's list, the new-content icons, the key
 * handling, and what is logged under the tag UMeng. Messages go straight into mHandler with the
 * channel in arg1. send idles the main looper, so each message is handled before the next
 * assertion.
 */
package com.prinenia.prinenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.prinenia.prinenia.view.MyListView;
import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class ActivityMainTest extends AppTestBase {

	private boolean logged(String msg) {
		// Matches log lines under UMeng by how they start, so a line still counts when more text
		// follows.
		return ShadowLog.getLogsForTag("UMeng").stream().anyMatch(l -> l.msg.startsWith(msg));
	}

	private void send(int what, int channel) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = channel;
		activity.mHandler.sendMessage(msg);
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void startShowsFourTabsAndListsChannelZero() {
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Right after setup, channel 0's first fetch is already in the loading state, before the
		// looper has been idled.
		assertTrue(isLoading(0));
		waitFor(() -> !isLoading(0));
		String[] names = { "内涵搞笑", "杂谈吐槽", "体育游戏", "知识智力" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(tab(i), R.id.channel_item_text));
			assertEquals(i == 0, tab(i).findViewById(R.id.channel_item_text).isSelected());
		}
		assertEquals(4, pager().getAdapter().getCount());
		assertEquals(0, pager().getCurrentItem());
		// channel 0's posts, in reverse of the server's order
		assertEquals(Arrays.asList("c", "a"), titles(0));
		assertEquals(MyListView.REFRESH_STATE_NORMAL, refreshState(0));
		// A negative top padding means the pull header has been hidden again after the fetch.
		assertTrue(header(0).getPaddingTop() < 0);
		assertTrue(PushAgent.getInstance(activity).isEnabled());
		assertTrue(logged("app start"));
		assertTrue(logged("update check"));
	}

	@Test
	public void tabTapSelectsItsPageClearsItsIconAndFetchesAgain() {
		startMain();
		// Marks tab 2 as having new content, so the tap below can be seen to clear it.
		send(ActivityMain.MSG_SET_NEW_ICON, 2);
		json = posts("2:x", "2:y", "0:z");
		tab(2).findViewById(R.id.channel_item_text).performClick();
		assertTrue(tab(2).findViewById(R.id.channel_item_text).isSelected());
		assertFalse(tab(0).findViewById(R.id.channel_item_text).isSelected());
		assertEquals(2, pager().getCurrentItem());
		assertEquals(2, activity.getCurrentChannel());
		assertFalse(newIconShown(2));
		assertTrue(isLoading(2));
		waitFor(() -> !isLoading(2));
		assertEquals(Arrays.asList("y", "x"), titles(2));
		// One request from start-up and one from the tap.
		assertEquals(2, requests.get());
	}

	@Test
	public void swipeResetsOldHeaderFollowsTabsAndFetchesOnlyWithoutData() {
		startMain();
		View head = header(0);
		// Opens the header by hand, so the swipe can be seen to close it.
		head.setPadding(0, 40, 0, 0);
		pager().setCurrentItem(1);
		assertTrue(head.getPaddingTop() < 0);
		assertTrue(tab(1).findViewById(R.id.channel_item_text).isSelected());
		assertFalse(tab(0).findViewById(R.id.channel_item_text).isSelected());
		// Showing page 1 sets its fragment's viewed flag.
		assertTrue(fragment(1).getViewed());
		waitFor(() -> !isLoading(1));
		assertEquals(Collections.singletonList("b"), titles(1));
		// back to page 0, which has its posts: no fetch
		pager().setCurrentItem(0);
		assertFalse(isLoading(0));
		// Still two requests: start-up and page 1's first fetch.
		assertEquals(2, requests.get());
	}

	@Test
	public void newIconShowsOnMessageAndGoesWhenARefreshBringsTooLittle() {
		startMain();
		send(ActivityMain.MSG_SET_NEW_ICON, 0);
		assertTrue(newIconShown(0));
		assertFalse(newIconShown(1));
		// six posts on a page with data: the icon stays
		json = posts("0:a", "0:b", "0:c", "0:d", "0:e", "0:f");
		fragment(0).initDataRemote();
		waitFor(() -> !isLoading(0));
		assertTrue(newIconShown(0));
		// fewer than six: the refresh clears it
		json = posts("0:a");
		fragment(0).initDataRemote();
		waitFor(() -> !isLoading(0));
		assertFalse(newIconShown(0));
	}

	@Test
	public void loadOverAndRefreshFavoriteReachTheFragmentOfArg1() {
		startMain();
		// parseData is private, so reflection calls it to fill channel 1's newsListTemp without a
		// fetch, and MSG_LOAD_OVER then shows those posts in the list.
		ReflectionHelpers.callInstanceMethod(fragment(1), "parseData",
				ClassParameter.from(String.class, posts("1:p", "1:q")));
		send(ActivityMain.MSG_LOAD_OVER, 1);
		assertEquals(Arrays.asList("q", "p"), titles(1));
		assertEquals(Arrays.asList("c", "a"), titles(0));
		// MSG_REFRESH_FAVORITE is expected to empty channel 0's list and set its load result to no
		// data, while the other channels keep their posts.
		send(ActivityMain.MSG_REFRESH_FAVORITE, 0);
		assertEquals(Collections.emptyList(), titles(0));
		assertEquals(MyListView.LOAD_RESULT_NO_DATA,
				(int) ReflectionHelpers.<Integer>getField(list(0), "mLoadResult"));
		assertEquals(Arrays.asList("q", "p"), titles(1));
		// there is no favourites page here: nothing is cleared
		activity.clearFavoriteList();
		assertEquals(Arrays.asList("q", "p"), titles(1));
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesAndMenuIsSwallowed() {
		startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Menu is consumed, so onKeyDown returns true.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		// The first Back only shows the toast and leaves the activity running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A second Back soon after finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingReportsToAnalyticsAndDisablesPush() {
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class)
				.setup();
		// setup runs onResume, which reports the activity by its simple class name.
		assertTrue(logged("onResume ActivityMain"));
		controller.pause();
		assertTrue(logged("onPause ActivityMain"));
		assertTrue(PushAgent.getInstance(controller.get()).isEnabled());
		controller.stop().destroy();
		// Push is still on after pause and is off once the activity has been stopped and
		// destroyed.
		assertFalse(PushAgent.getInstance(controller.get()).isEnabled());
	}
}

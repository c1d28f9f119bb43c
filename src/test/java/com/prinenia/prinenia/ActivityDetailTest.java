/*
 * Follows a tap on a row of channel 0's list to ActivityDetail and back. The header row starts
 * nothing, and a post row starts the detail for a result with its url, title and slide animations.
 * The detail's RESULT_OK then turns that row's title grey. The test ends with a fetch that
 * finishes between opening a row and receiving its result, after which the new first row is
 * expected to stay black.
 */
package com.prinenia.prinenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ActivityDetailTest extends AppTestBase {

	private int titleColor(int row) {
		// Runs pending main-thread work first, so the list has been redrawn after the last result
		// or fetch.
		shadowOf(activity.getMainLooper()).idle();
		return ((TextView) list(0).getChildAt(row).findViewById(R.id.tvTitle)).getCurrentTextColor();
	}

	@Test
	public void rowOpensDetailWhoseBackMarksThePostViewed() {
		startMain();
		// the header row opens nothing
		list(0).performItemClick(list(0).getChildAt(0), 0, 0);
		ShadowActivity main = shadowOf(activity);
		assertNull(main.getNextStartedActivityForResult());
		// Row 1 is post c, the first row under the header, because channel 0 shows its posts a and
		// c in reverse.
		list(0).performItemClick(list(0).getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
		assertEquals(ActivityMain.REQUEST_CODE_DETAIL, started.requestCode);
		assertEquals(ActivityDetail.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("http://news.example/c", started.intent.getStringExtra("url"));
		assertEquals("c", started.intent.getStringExtra("title"));
		assertEquals(R.anim.slide_in_right, main.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_left, main.getPendingTransitionExitAnimationResourceId());

		ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, started.intent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.wb_details);
		assertEquals("http://news.example/c", shadowOf(web).getLastLoadedUrl());
		assertEquals("c", detail.getTitle().toString());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		assertEquals(Color.BLACK, titleColor(1));
		main.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(Color.GRAY, titleColor(1));
		assertEquals(Color.BLACK, titleColor(2));

		// the second row opened, and a fetch that brings one post ends meanwhile
		list(0).performItemClick(list(0).getChildAt(2), 2, 2);
		json = posts("0:x");
		fragment(0).initDataRemote();
		waitFor(() -> !isLoading(0));
		main.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		// The fetch replaced the list with the single post x, so the late result is expected not
		// to grey the new row 1.
		assertEquals(Color.BLACK, titleColor(1));
	}
}

/*
 * Checks BaseTools against a plain Activity. The window width should equal the display metrics'
 * widthPixels, and each toast helper should show its text with its own gravity and length. The
 * favourite channel id should be recognised, while channel 0 is not.
 */
package com.prinenia.prinenia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseToolsTest {

	private static void assertToast(String text, int gravity, int duration) {
		// Reads the toast shown last, so each assertToast must directly follow its own helper
		// call.
		Toast t = ShadowToast.getLatestToast();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		assertEquals(gravity, t.getGravity());
		assertEquals(duration, t.getDuration());
	}

	@Test
	public void screenWidthToastsAndFavoriteChannel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				BaseTools.getWindowsWidth(activity));
		BaseTools.toastTopShort(activity, "top");
		assertToast("top", Gravity.TOP, Toast.LENGTH_SHORT);
		BaseTools.toastCenterShort(activity, "short");
		assertToast("short", Gravity.CENTER, Toast.LENGTH_SHORT);
		BaseTools.toastCenterLong(activity, "long");
		assertToast("long", Gravity.CENTER, Toast.LENGTH_LONG);
		assertTrue(BaseTools.isFavoriteChannel(Consts.CHANNEL_ID_FAVORITE));
		assertFalse(BaseTools.isFavoriteChannel(Consts.CHANNEL_ID_0));
	}
}

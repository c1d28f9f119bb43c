/*
 * Static helpers for Android UI and diagnostics: the screen width of an Activity, short or long
 * toasts placed at the top or center, logging that only debug builds perform, null checks, and a
 * test for the favorites channel id.
 */
package com.prinenia.prinenia.tool;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.prinenia.prinenia.BuildConfig;

public class BaseTools {
	/**
	 * Get the width of the current screen
	 */
	public static final int getWindowsWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();

		// getMetrics fills dm in place from the window's default display, so the width is in
		// pixels and not in dp.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	
	public static final void toastTopShort(Context context, String content) {
		Toast t = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.TOP, 0, 0);
		t.show();
	}
	
	public static final void toastCenterShort(Context context, String content) {
		Toast t = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	public static final void toastCenterLong(Context context, String content) {
		Toast t = Toast.makeText(context, content, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public static final void log(String tag, String msg) {
		// Release builds, where BuildConfig.DEBUG is false, drop the message without writing to
		// logcat.
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static final boolean isNull(Object obj) {
		return obj == null;
	}

	public static final boolean isNotNull(Object obj) {
		return obj != null;
	}

	public static final boolean isFavoriteChannel(int channel) {
		// Compares against CHANNEL_ID_FAVORITE, which is 6, the id that follows the numbered
		// channels 0 to 5.
		return channel == Consts.CHANNEL_ID_FAVORITE;
	}
}

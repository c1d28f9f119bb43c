// Stand-in for the UMeng analytics SDK, which no registry here serves: it writes each report to
// the log (tag "UMeng") in place of sending it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.i("UMeng", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("UMeng", "onPause " + context.getClass().getSimpleName());
	}
}

// Stand-in for the UMeng update SDK, which no registry here serves: the update check is written
// to the log (tag "UMeng") and finds nothing.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		// Unlike the UMeng SDK, no server is contacted.
		Log.i("UMeng", "update check " + context.getPackageName());
	}
}

// Stand-in for the UMeng push SDK, which no registry here serves: one agent per app keeps whether
// push is on and the app's tags, and writes each call to the log (tag "UMeng"); no push arrives.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static PushAgent sInstance;

	private final Context mAppContext;
	private final TagManager mTagManager = new TagManager();
	private boolean mEnabled;

	private PushAgent(Context appContext) {
		mAppContext = appContext;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mAppContext != app) {
			sInstance = new PushAgent(app);
		}
		return sInstance;
	}

	public void enable() {
		mEnabled = true;
		Log.i("UMeng", "push enabled");
	}

	public void disable() {
		mEnabled = false;
		Log.i("UMeng", "push disabled");
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void onAppStart() {
		Log.i("UMeng", "app start");
	}

	public TagManager getTagManager() {
		return mTagManager;
	}
}

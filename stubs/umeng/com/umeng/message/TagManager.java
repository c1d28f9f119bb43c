// Stand-in for the UMeng push SDK's tag manager, which no registry here serves: it keeps the
// app's push tags and writes them to the log (tag "UMeng") after each change.
package com.umeng.message;

import android.util.Log;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class TagManager {

	private final Set<String> mTags = new TreeSet<String>();

	public synchronized void add(String... tags) throws Exception {
		// Unlike the UMeng SDK, this never sends tags to its server.
		mTags.addAll(Arrays.asList(tags));
		Log.i("UMeng", "tags " + mTags);
	}

	public synchronized void delete(String... tags) throws Exception {
		mTags.removeAll(Arrays.asList(tags));
		Log.i("UMeng", "tags " + mTags);
	}
}

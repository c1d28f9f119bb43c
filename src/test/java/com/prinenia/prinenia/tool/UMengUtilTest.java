/*
 * Adds and then removes the vip push tag for the application. After each call it waits, idling the
 * main looper, until the newest line logged under the tag UMeng lists the expected tags. Polling
 * lets the log line come later than the call.
 */
package com.prinenia.prinenia.tool;

import static com.prinenia.prinenia.AppTestBase.waitFor;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMengUtilTest {

	/** Whether the push tags that the stand-in logged after its last change are these. */
	private static boolean tagsAre(String tags) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMeng");
		// Only the newest line counts, so an earlier tag list cannot satisfy the wait.
		return !logs.isEmpty() && logs.get(logs.size() - 1).msg.equals("tags " + tags);
	}

	@Test
	public void vipTagIsAddedAndRemoved() {
		Context context = RuntimeEnvironment.getApplication();
		UMengUtil.registerVipToUMeng(context);
		waitFor(() -> tagsAre("[vip]"));
		UMengUtil.unregisterVipToUMeng(context);
		waitFor(() -> tagsAre("[]"));
	}
}

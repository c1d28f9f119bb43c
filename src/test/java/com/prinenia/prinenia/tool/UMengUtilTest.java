package com.prinenia.prinenia.tool;

import static org.junit.Assert.fail;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMengUtilTest {

	/** Waits for the push tags that the stand-in logs after its last change. */
	private static void waitForTags(String tags) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMeng");
			if (!logs.isEmpty() && logs.get(logs.size() - 1).msg.equals("tags " + tags))
				return;
			if (System.currentTimeMillis() > end)
				fail("tags never became " + tags);
			Thread.sleep(20);
		}
	}

	@Test
	public void vipTagIsAddedAndRemoved() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UMengUtil.registerVipToUMeng(context);
		waitForTags("[vip]");
		UMengUtil.unregisterVipToUMeng(context);
		waitForTags("[]");
	}
}

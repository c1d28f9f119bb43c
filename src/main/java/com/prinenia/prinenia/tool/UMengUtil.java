/*
 * Wraps UMeng push and update calls. init enables push, reports the app start and runs an update
 * check. onAppStart only reports the start. The two VIP methods add or remove the push tag "vip"
 * on a new background thread. Any exception there is printed and swallowed, so the caller never
 * sees the outcome.
 */
package com.prinenia.prinenia.tool;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class UMengUtil {
	public static void init(Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		mPushAgent.onAppStart();	
		UmengUpdateAgent.update(context);
	}
	
	public static void onAppStart(Context context) {
		PushAgent.getInstance(context).onAppStart();
	}
	
	public static void registerVipToUMeng(final Context context) {
		// The tag call runs on a separate thread, so this method returns at once and gets neither
		// a result nor an error.
		new Thread() {
			public void run() {
				try {
					PushAgent.getInstance(context).getTagManager().add("vip");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public static void unregisterVipToUMeng(final Context context) {
		new Thread() {
			public void run() {
				try {
					PushAgent.getInstance(context).getTagManager().delete("vip");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

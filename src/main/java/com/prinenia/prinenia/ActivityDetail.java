/*
 * Shows one post: onCreate puts the intent's title extra in the window title and loads its url
 * extra in the WebView, and Back ends the activity with RESULT_OK and an empty intent instead of
 * the default handling.
 */
package com.prinenia.prinenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * 新闻详情：以 "title" 为标题，在 WebView 中打开 "url"
 */
public class ActivityDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// The starting intent must carry extras, since getExtras() gives null when it has none.
		Bundle b = getIntent().getExtras();
		setTitle(b.getString("title"));
		WebView wb_details = (WebView) findViewById(R.id.wb_details);
		wb_details.loadUrl(b.getString("url"));
	}

	/**
	 * 返回时告诉 ActivityMain 刷新已读状态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

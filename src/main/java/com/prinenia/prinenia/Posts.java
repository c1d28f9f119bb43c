/*
 * Loads posts from a fixed HTTP endpoint on background threads, shows them in a pull-to-refresh
 * list and opens the tapped post's url in ActivityDetail. Each fetch parses a JSON array into the
 * staging list newsListTemp and sets mRefreshed, then posts message 0 to the activity's handler
 * instead of touching views itself. refreshOver moves the staging list into newsList, reports how
 * many posts were added and resets the flags and staging list, so it has to follow a fetch. The
 * constructor calls initView, which starts the first fetch right away.
 */
package com.prinenia.prinenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinenia.prinenia.adapter.NewsAdapter;
import com.prinenia.prinenia.bean.PostEntity;
import com.prinenia.prinenia.view.MyListView;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Posts {
	/**
	 * Used as both the connect timeout and the socket read timeout, so each can wait up to 10
	 * seconds.
	 */
	private static final int HTTP_TIMEOUT = 10 * 1000; // milliseconds
	
	private ArrayList<PostEntity> newsList = new ArrayList<PostEntity>();
	/**
	 * Staging list filled by parseData on a worker thread; newsList, which the adapter shows,
	 * changes only in refreshOver and the refreshListviewFor methods.
	 */
	private ArrayList<PostEntity> newsListTemp = new ArrayList<PostEntity>();
	private int news_selected;
	
	/**
	 * mHasData becomes true once newsList has been filled; mRefreshed means the last fetch
	 * produced at least one post and is cleared again by refreshOver.
	 */
	private boolean mHasData, mRefreshed;
	private ImageView iv_top_btn;

	private View view;
	private MainActivity activity;

	private TextView tv_refresh_result;
	private NewsAdapter mAdapter;
	private MyListView mListView;

	public Posts(MainActivity activity) {
		this.activity = activity;
		initView();
	}

	public void initView() {

		// The null check makes later calls do nothing, so the listeners are attached and the first
		// fetch is started only once.
		if (view == null) {
			view = activity.findViewById(R.id.rlFrame);
			mListView = (MyListView) view.findViewById(R.id.mListView);
			mListView.setOnRefreshLoadListener(refresh_load_listener);
			if (mAdapter == null) {
				mAdapter = new NewsAdapter(activity, newsList);
			}
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					// Position 0 is the header row and position size + 1 the footer row, so data
					// rows start at 1 and position - 1 indexes newsList; both are ignored.
					if (position > 0 && position != newsList.size() + 1) {
						news_selected = position - 1;
						newsList.get(news_selected).viewed = true;
						// 将这个view绘制成viewed
						Intent intent = new Intent(activity,
								ActivityDetail.class);
						Bundle b = new Bundle();
						b.putString("url", newsList.get(news_selected).url);
						intent.putExtras(b);
						// Request code 1 lets the activity recognise the result from the detail
						// screen.
						activity.startActivityForResult(intent, 1);
						activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			});
			tv_refresh_result = (TextView) view
					.findViewById(R.id.tv_refresh_result);
			iv_top_btn = (ImageView) view.findViewById(R.id.iv_top_btn);
			iv_top_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backToTop();
				}
			});

			initDataRemote();
		}
	}

	private void backToTop() {
		// Position 1 rather than 0, because position 0 is the header row and 1 is the first post.
		mListView.setSelection(1);
	}

	public boolean hasData() {
		return mHasData;
	}

	public void hide() {
		view.setVisibility(View.GONE);
	}

	public void hideRefreshResult() {
		tv_refresh_result.setVisibility(View.INVISIBLE);
	}

	public boolean isRefreshed() {
		return mRefreshed;
	}

	/**
	 * True only while no fetch has returned posts and the list has never been filled.
	 */
	public boolean shouldShowPrompt() {
		return (!mRefreshed && !mHasData);
	}

	private void showRefreshResult(int n) {
		if (n > 0) {
			tv_refresh_result.setText("有 " + n + " 条更新");
			tv_refresh_result.setBackgroundColor(0xee1e90ff);
			tv_refresh_result.setVisibility(View.VISIBLE);
			// After a one-second delay on its own thread, posts message 1 to the activity's
			// handler.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendMessageToUI(1);
				}
			}.start();
		}
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	MyListView.OnRefreshLoadListener refresh_load_listener = new MyListView.OnRefreshLoadListener() {
		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoad() {
		}
	};

	public void initDataRemote() {
		// Puts the list header into its refreshing state before the request starts.
		mListView.initRefresh();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
						HttpGet httpGet = new HttpGet(
								"http://203.0.113.10:8080");

						HttpParams httpParameters = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(
								httpParameters, HTTP_TIMEOUT);
						HttpConnectionParams
								.setSoTimeout(httpParameters, HTTP_TIMEOUT);

						HttpClient client = new DefaultHttpClient(httpParameters);
						HttpResponse response = client.execute(httpGet);
						int httpCode = response.getStatusLine().getStatusCode();
						// Any status other than 200 skips parsing, so newsListTemp keeps whatever
						// it already held.
						if (httpCode == 200) {
							String content = EntityUtils.toString(
									response.getEntity(), "UTF-8");
							parseData(content);
						}
						client.getConnectionManager().shutdown();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Message 0 is sent whether the request worked or failed, and mRefreshed tells the
				// receiver whether any posts arrived.
				if (newsListTemp.size() > 0)
					mRefreshed = true;
				sendMessageToUI(0);
			}
		}).start();
	}

	public void refreshListviewForInit() {
		// Appends the staged posts after the existing ones.
		newsList.addAll(newsListTemp);
		notifyDataSetChanged();
		mHasData = true;
	}
	
	public void refreshListviewForRefresh() {
		// Inserts the staged posts at index 0 in their staged order and passes mRefreshed to the
		// header so it can finish the refresh.
		newsList.addAll(0,newsListTemp);
		notifyDataSetChanged();
		mListView.onRefreshComplete(mRefreshed);
	}
	
	public void refreshListView() {
		mAdapter.notifyDataSetChanged();
	}

	private synchronized void refresh() {
		// Both are reset before the worker starts, so leftovers from an earlier fetch are not
		// counted as new.
		mRefreshed = false;
		newsListTemp.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://203.0.113.10:8080";
				
				try {
					Thread.sleep(1000);
					HttpGet get = new HttpGet(url);
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParameters, HTTP_TIMEOUT);
					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					HttpResponse response = httpClient.execute(get);
					int code = response.getStatusLine().getStatusCode();
					if (code == 200) {
						String str = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						parseData(str);
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (newsListTemp.size() > 0)
					mRefreshed = true;

				sendMessageToUI(0);
			}
		}).start();
	}

	public synchronized void refreshOver() {
		int n = 0;
		if (mRefreshed) {
			// The count is the growth of the list, e.g. 20 shown and 25 fetched gives n = 5; if
			// the fetch is smaller, n is negative.
			n = newsListTemp.size() - newsList.size();
			newsList.clear();
			newsList.addAll(newsListTemp);
			notifyDataSetChanged();
			iv_top_btn.setVisibility(View.VISIBLE);
		}
		// Only a positive n shows the banner; when n is 0 or less nothing is shown.
		showRefreshResult(n);
		mListView.onRefreshComplete(mRefreshed);
		if (mRefreshed && !mHasData) {
			mHasData = true;
		}
		// Clearing here means a second call without a new fetch changes nothing and reports n = 0.
		newsListTemp.clear();
		mRefreshed = false;
	}

	public void resetListViewHeader() {
		mListView.resetHeader();
	}

	private void notifyDataSetChanged() {
		// Creates and attaches the adapter on first use, so the notify call below always has an
		// adapter.
		if (mAdapter == null) {
			mAdapter = new NewsAdapter(activity, newsList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void sendMessageToUI(int what) {
		Message msg = new Message();
		msg.what = what;
		// Messages go to the activity's mHandler, which must already exist when a worker thread
		// finishes.
		Handler h = activity.mHandler;
		h.sendMessage(msg);
	}

	private synchronized boolean parseData(String content) {
		// Null or empty input returns false and leaves the staging list as it was.
		if (content == null || content.equals("")) {
			return false;
		} else {
			newsListTemp.clear();
		}
		// A malformed array or a missing key ends the loop early; any posts already added stay,
		// and the method still returns true.
		try {
			JSONArray jarray = new JSONArray(content);
			// Starts at the last index, so posts are added in reverse order. With 5 elements it reads
			// indices 4, 3, 2, 1, 0; with 0 elements it adds nothing.
			for (int i = jarray.length() - 1; i >= 0; i--) {
				JSONObject obj = jarray.getJSONObject(i);
				PostEntity news = new PostEntity();
				news.url = obj.getString("url");
				news.title = obj.getString("title");
				news.source = obj.getString("source");
				news.tag = obj.getString("tag");
				news.color = obj.getString("color");
				newsListTemp.add(news);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}

/*
 * Shows one channel's posts in a pull-to-refresh list backed by a server feed. A fetch runs on a
 * background thread: it downloads a JSON array, keeps only the posts whose color field parses to
 * this fragment's dataId, and stages them in newsListTemp. The thread never touches views; it
 * posts a message tagged with the channel index to the hosting ActivityMain's handler. Methods
 * such as refreshOver, loadOver and hideRefreshResult then move staged posts into newsList, the
 * adapter's list, and update the views, so they must run on the UI thread. The inflated view is
 * cached across onCreateView calls until onDestroyView drops it.
 */
package com.prinenia.prinenia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinenia.prinenia.ActivityDetail;
import com.prinenia.prinenia.ActivityMain;
import com.prinenia.prinenia.R;
import com.prinenia.prinenia.adapter.NewsAdapter;
import com.prinenia.prinenia.bean.PostEntity;
import com.prinenia.prinenia.tool.BaseTools;
import com.prinenia.prinenia.tool.Consts;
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

public class NewsFragment extends Fragment
{

	private static final String	LOG_TAG			= NewsFragment.class
														.getSimpleName();

	private View				view;
	private MyListView			mListView;
	private NewsAdapter			mAdapter;
	private TextView			tv_refresh_result;
	private TextView			mReloadPrompt;
	/**
	 * Channel index from the "id" argument; it indexes Consts.IdToName in every log line, so it
	 * must lie within that array, and it travels as arg1 of each UI message.
	 */
	private int					mChannel;
	/**
	 * Posts are kept only when their color field parses to this number.
	 */
	private int					mDataId;
	private boolean				mViewed;
	/**
	 * Becomes true once a fetch has delivered posts, through refreshOver or
	 * refreshListviewForInit; it decides whether loadDataIfNeed fetches and whether a failed
	 * refresh shows the reload prompt.
	 */
	private boolean				mHasData;
	/**
	 * Set by a fetch thread when staging is non-empty, then read and reset by refreshOver.
	 */
	private boolean				mRefreshed;
	/**
	 * Index into newsList of the last clicked post, reused by refreshNewsList.
	 */
	private int					news_selected;

	/**
	 * Used for both connect and socket timeouts in initDataRemote and refresh().
	 */
	private static final int	HTTP_TIMEOUT	= 10 * 1000;

	/**
	 * Shared by reference with the adapter, so changing it and then calling notifyDataSetChanged
	 * is what redraws the rows.
	 */
	private ArrayList<PostEntity> newsList = new ArrayList<PostEntity>();

	/**
	 * Filled by parseData on a fetch thread and emptied by the refresh and load methods.
	 */
	private ArrayList<PostEntity> newsListTemp = new ArrayList<PostEntity>();

	public Activity	activity;

	public NewsFragment()
	{
		BaseTools.log(LOG_TAG, "NewsFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Without arguments, both the channel and the dataId fall back to 0.
		mChannel = arguments != null ? arguments.getInt("id", 0) : 0;
		mDataId = arguments != null ? arguments.getInt("dataId", 0) : 0;
		BaseTools.log(LOG_TAG, "onCreate:" + mChannel + ":"
				+ Consts.IdToName[mChannel]);
	}

	@Override
	public void onAttach(Activity activity)
	{
		BaseTools.log(LOG_TAG, "onAttach:" + mChannel + ":"
				+ Consts.IdToName[mChannel]);
		this.activity = activity;

		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		BaseTools.log(LOG_TAG, "onActivityCreated:" + mChannel + ":"
				+ Consts.IdToName[mChannel]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		BaseTools.log(LOG_TAG, "onCreateView:" + mChannel);

		// A cached view is returned as is, keeping its listeners, adapter and rows; only the first
		// call after creation or after onDestroyView builds them.
		if (view == null)
		{

			BaseTools.log(LOG_TAG,
					"onCreateView:if (view == null):" + mChannel + ":"
							+ Consts.IdToName[mChannel]);

			// Inflated with no parent, so the fragment's container attaches it; onDestroyView
			// detaches it again.
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.news_fragment, null);

			mListView = (MyListView) view.findViewById(R.id.mListView);
			mListView.setOnRefreshLoadListener(refresh_load_listener);
			if (mAdapter == null)
			{
				mAdapter = new NewsAdapter(activity, newsList);
			}
			mListView.setParent(this);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// Position 0 is taken by the list header, so item i sits at position i + 1;
					// the header and position size + 1, the footer, are ignored.
					if (position > 0 && position != newsList.size() + 1)
					{
						// Example: clicking position 3 selects index 2, the third post, which is
						// marked viewed before the detail screen opens.
						news_selected = position - 1;
						newsList.get(news_selected).viewed = true;

						Intent intent = new Intent(activity,
								ActivityDetail.class);

						Bundle b = new Bundle();
						b.putString("url", newsList.get(news_selected).url);
						b.putString("title", newsList.get(news_selected).title);
						intent.putExtras(b);

						// Started from the activity rather than the fragment, so the result with
						// REQUEST_CODE_DETAIL goes to the activity.
						activity.startActivityForResult(intent,
								ActivityMain.REQUEST_CODE_DETAIL);
						activity.overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			});

			tv_refresh_result = (TextView) view
					.findViewById(R.id.tv_refresh_result);
			mReloadPrompt = (TextView) view.findViewById(R.id.tv_reload_prompt);

			mReloadPrompt.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Swaps the prompt back for the list and retries the first fetch.
					mReloadPrompt.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					initDataRemote();
				}
			});

			// 程序启动后加载第一页文章
			if (mChannel == 0
				&& ActivityMain.mAppStart)
			{
				// The flag is cleared first so only the first view built for channel 0 fetches by
				// itself; other channels depend on loadDataIfNeed.
				ActivityMain.mAppStart = false;
				initDataRemote();
			}

		} else
		{
			BaseTools.log(LOG_TAG,
					"onCreateView:else (view != null):" + mChannel + ":"
							+ Consts.IdToName[mChannel]);
		}
		return view;
	}

	public boolean hasData()
	{
		return mHasData;
	}

	public void hideRefreshResult()
	{
		if (BaseTools.isNotNull(tv_refresh_result))
			tv_refresh_result.setVisibility(View.INVISIBLE);
	}

	public boolean isRefreshed()
	{
		return mRefreshed;
	}

	public boolean isNotRefreshedEnoughData()
	{
		return newsListTemp.size() < 6;
	}

	public void initDataRemote()
	{
		// Touches the list view, so this must run on the UI thread and only after onCreateView has
		// set mListView.
		mListView.initRefresh();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(1000);
					HttpGet httpRequest = new HttpGet(Consts.SERVER_URL_POSTS);
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							HTTP_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParameters,
							HTTP_TIMEOUT);
					HttpClient client = new DefaultHttpClient(
							httpParameters);
					HttpResponse httpResponse = client.execute(httpRequest);
					// On any other status newsListTemp is left unchanged, and the check below
					// still reads whatever it holds.
					if (httpResponse.getStatusLine().getStatusCode() == 200)
					{
						String strResult = EntityUtils.toString(
								httpResponse.getEntity(), "UTF-8");
						parseData(strResult);
					}
					client.getConnectionManager().shutdown();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				if (newsListTemp.size() > 0)
					mRefreshed = true;

				// MSG_REFRESH_OVER goes out on success and failure alike, so the UI always ends the
				// refresh state.
				sendMessageToUI(ActivityMain.MSG_REFRESH_OVER);
			}
		}).start();
	}

	public void loadDataIfNeed()
	{
		if (!mHasData)
			initDataRemote();
	}

	/**
	 * Clears both lists and both flags before fetching, so refreshOver treats the result as a
	 * first load; it shares the fragment's lock with parseData and refreshOver.
	 */
	public synchronized void reloadData()
	{
		newsListTemp.clear();
		newsList.clear();
		notifyDataSetChanged();
		mHasData = false;
		mRefreshed = false;
		mListView.reset();
		initDataRemote();
	}

	public void loadFail()
	{
	}

	/**
	 * Appends the staged posts after the displayed ones, then empties staging.
	 */
	public void loadOver()
	{
		mListView.onLoadComplete();

		if (newsListTemp.size() > 0)
		{
			newsList.addAll(newsListTemp);
			notifyDataSetChanged();

			newsListTemp.clear();
		}
	}

	/**
	 * With staging empty, refreshFavoriteListUI clears the displayed list and sets the no-data
	 * load result.
	 */
	public void clearFavoriteList()
	{
		newsListTemp.clear();
		refreshFavoriteListUI();
	}

	/**
	 * Returns false only for null or empty text; malformed JSON still returns true. A post whose
	 * color is not a number throws, ending the loop, so posts already staged stay and the rest are
	 * dropped. Example: with mDataId 3, a post with color "3" is kept and one with "5" is skipped.
	 */
	private synchronized boolean parseData(String data)
	{
		// 解析
		boolean handled = true;
		JSONArray jarray;
		PostEntity news;
		if (data != null && !data.equals(""))
		{
			newsListTemp.clear();
			try
			{

				jarray = new JSONArray(data);

				// Walks from the last index down to 0, so items come out in reverse array order.
				for (int i = jarray.length() - 1; i >= 0; i--)
				{
					JSONObject obj = jarray.getJSONObject(i);
					news = new PostEntity();
					news.url = obj.getString("url");
					news.title = obj.getString("title");
					news.source = obj.getString("source");
					news.tag = obj.getString("tag");
					news.color = obj.getString("color");

					if (Integer.parseInt(news.color) == mDataId)
						newsListTemp.add(news);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			handled = false;
		}

		return handled;
	}

	/**
	 * Replaces the displayed posts with the staged ones and records whether any were found.
	 */
	public void refreshFavoriteListUI()
	{
		newsList.clear();
		if (newsListTemp.size() > 0)
		{
			newsList.addAll(newsListTemp);
			newsListTemp.clear();
			mListView.setLoadResult(MyListView.LOAD_RESULT_LOAD_ALL);
			mListView.updateLoadState(MyListView.LOAD_STATE_NORMAL);
		} else
		{
			mListView.setLoadResult(MyListView.LOAD_RESULT_NO_DATA);
			mListView.updateLoadState(MyListView.LOAD_STATE_NORMAL);
		}

		notifyDataSetChanged();
	}

	public void refreshNewsList()
	{
		// Uses the index from the last click; a list that has shrunk below it since is left as it is.
		if (BaseTools.isNull(newsList) || BaseTools.isNull(mAdapter)
				|| news_selected >= newsList.size())
			return;
		newsList.get(news_selected).viewed = true;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends without clearing staging, so calling it twice adds the same posts twice.
	 */
	public void refreshListviewForInit()
	{
		newsList.addAll(newsListTemp);
		notifyDataSetChanged();

		mHasData = true;
	}
	
	public void refreshListviewForInitNoData()
	{
		
	}

	public void refreshListviewForLoadMore()
	{
		newsList.addAll(newsListTemp);
		notifyDataSetChanged();

		mListView.onLoadComplete();
	}

	/**
	 * Example: staged [a, b] and displayed [c] give [a, b, c].
	 */
	public void refreshListviewForRefresh()
	{
		newsList.addAll(0, newsListTemp);
		notifyDataSetChanged();

		mListView.onRefreshComplete(mRefreshed);
	}

	/**
	 * Flag and staging are cleared before the thread starts, so a failed fetch leaves mRefreshed
	 * false and refreshOver keeps the current posts.
	 */
	private synchronized void refresh()
	{
		mRefreshed = false;
		newsListTemp.clear();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String url = Consts.SERVER_URL_POSTS;
				try
				{
					Thread.sleep(1000);
					HttpGet httpRequest = new HttpGet(url);
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							HTTP_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParameters,
							HTTP_TIMEOUT);
					HttpClient client = new DefaultHttpClient(httpParameters);
					HttpResponse httpResponse = client.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200)
					{
						String strResult = EntityUtils.toString(
								httpResponse.getEntity(), "UTF-8");
						parseData(strResult);
					}
					client.getConnectionManager().shutdown();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				if (newsListTemp.size() > 0)
					mRefreshed = true;
				sendMessageToUI(ActivityMain.MSG_REFRESH_OVER);

			}
		}).start();
	}
	
	/**
	 * Replaces, rather than merges, the displayed posts with the fetched ones. Example: 12 staged
	 * and 10 shown give a count of 2 and the banner "有 2 条更新"; if fewer are staged the count is
	 * negative and no banner appears.
	 */
	public synchronized void refreshOver()
	{
		int nRefreshed = 0;
		if (mRefreshed)
		{
			nRefreshed = newsListTemp.size() - newsList.size();
			newsList.clear();
			newsList.addAll(newsListTemp);
			notifyDataSetChanged();

			if (mReloadPrompt.getVisibility() == View.VISIBLE)
			{
				mReloadPrompt.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.VISIBLE);
			}

		} else
		{
			// A failed refresh shows the reload prompt only when nothing was ever loaded;
			// otherwise the old posts stay visible.
			if (!mHasData)
			{
				mReloadPrompt.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.INVISIBLE);
			}
		}

		showRefreshResult(nRefreshed);
		mListView.onRefreshComplete(mRefreshed);

		if (mRefreshed && !mHasData)
			mHasData = true;

		// Resetting here lets the next fetch start from empty staging with the flag down.
		newsListTemp.clear();
		mRefreshed = false;
	}

	public void resetListViewHeader()
	{
		mListView.resetHeader();
	}

	/**
	 * Rebuilds and attaches the adapter if it is missing, then redraws.
	 */
	private void notifyDataSetChanged()
	{
		if (BaseTools.isNull(mAdapter))
		{
			mAdapter = new NewsAdapter(activity, newsList);
			mListView.setAdapter(mAdapter);
		}

		mAdapter.notifyDataSetChanged();
	}

	public boolean getViewed()
	{
		return mViewed;
	}

	public void setViewed()
	{
		mViewed = true;
	}

	public int getChannel()
	{
		return mChannel;
	}

	public int getDataId()
	{
		return mDataId;
	}

	/**
	 * Pull-down starts refresh(); onLoad is empty, so a load-more gesture starts nothing here.
	 */
	MyListView.OnRefreshLoadListener		refresh_load_listener	= new MyListView.OnRefreshLoadListener()
														{
														
															@Override
															public void onRefresh()
															{
																refresh();
															}
														
															@Override
															public void onLoad()
															{
															}
														};

	/**
	 * Only a positive count shows the banner; a timer thread waits DURATION_REFRESH_RESULT_SHOWING
	 * ms and then asks the activity, by message, to hide it.
	 */
	private void showRefreshResult(int n)
	{
		if (n > 0)
		{
			tv_refresh_result.setText("有 " + n + " 条更新");
			tv_refresh_result.setBackgroundColor(0xee1e90ff);
			tv_refresh_result.setVisibility(View.VISIBLE);

			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(Consts.DURATION_REFRESH_RESULT_SHOWING);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					sendMessageToUI(ActivityMain.MSG_HIDE_REFRESH_RESULT);
				}
			}.start();
		}
	}

	/**
	 * Without an attached activity the message is dropped; the host must be an ActivityMain, or
	 * the cast throws ClassCastException.
	 */
	private void sendMessageToUI(int what)
	{
		Message msg = new Message();
		msg.arg1 = mChannel;
		msg.what = what;
		if (activity != null)
		{
			Handler h = ((ActivityMain) activity).mHandler;
			h.sendMessage(msg);
		}

	}

	/**
	 * 当这个方法在Fragment里面被调用的时候，这个fragment的相应的视图已经被释放了
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		BaseTools.log(LOG_TAG, "onDestroyView:" + mChannel + ":"
				+ Consts.IdToName[mChannel]);

		// Detaching the view and dropping the cache makes the next onCreateView inflate a fresh
		// view.
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}

			view = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		BaseTools.log(LOG_TAG,
				"onResume:" + mChannel + ":" + Consts.IdToName[mChannel]);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		BaseTools.log(LOG_TAG,
				"onStart:" + mChannel + ":" + Consts.IdToName[mChannel]);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BaseTools.log(LOG_TAG,
				"onDestroy:" + mChannel + ":" + Consts.IdToName[mChannel]);
	}

}

/*
 * Runs the main screen: a horizontal strip of four fixed channel tabs above a ViewPager holding
 * one NewsFragment per channel. Tab views, pager pages and the fragments list all share one index
 * per channel, taken from userChannelList, so the channel list must be built before tabs and
 * fragments. A tab click and a page swipe both end in the same index being stored in mChannel,
 * with the tab highlight, pager page and strip scroll kept in step. Messages posted to mHandler
 * name a channel index, and the activity passes each one on to that channel's fragment or to the
 * tab strip's new-item icon.
 */
package com.prinenia.prinenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinenia.prinenia.adapter.NewsFragmentPagerAdapter;
import com.prinenia.prinenia.bean.ChannelItem;
import com.prinenia.prinenia.fragment.NewsFragment;
import com.prinenia.prinenia.tool.BaseTools;
import com.prinenia.prinenia.tool.Consts;
import com.prinenia.prinenia.tool.UMengUtil;
import com.prinenia.prinenia.view.ColumnHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ActivityMain extends FragmentActivity {

	/**
	 * Tag passed to BaseTools.log by every lifecycle and paging log line here.
	 */
	private final static String LOG_TAG = ActivityMain.class.getSimpleName();

	/** 是否刚刚启动app */
	public static boolean mAppStart = true;

	/* msg.what */
	public static final int MSG_REFRESH_OVER = 0;
	/**
	 * Each of these codes is matched against msg.what in mHandler; for codes 0 to 4, msg.arg1 must
	 * hold a channel index that is valid for the fragments list.
	 */
	public static final int MSG_LOAD_OVER = 1;
	public static final int MSG_REFRESH_FAVORITE = 2;
	public static final int MSG_HIDE_REFRESH_RESULT = 3;
	public static final int MSG_SET_NEW_ICON = 4;
	public static final int MSG_USER_LOGIN_SERVER = 5;
	public static final int MSG_REQUEST_VIP = 6;
	public static final int MSG_CHANGE_VIP_FAIL = 7;

	/* ActivityResult 区分请求代码 */
	public static final int REQUEST_CODE_DETAIL = 1;
	/**
	 * Matched against requestCode in onActivityResult.
	 */
	public static final int REQUEST_CODE_MINE = 2;
	public static final int REQUEST_CODE_LOGIN = 3;
	public static final int REQUEST_CODE_DETAIL_VIP = 4;

	/**
	 * Set in initUsefulVars, which must run before initTabColumn inflates the tabs.
	 */
	private LayoutInflater mInflater;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Holds one inflated tab per channel, and child i is channel i; selectTab and
	 * setCurrentChannel both rely on this to map a view to its page.
	 */
	private LinearLayout mRadioGroup_content;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	private ViewPager mViewPager;

	private ImageView shade_left;
	private ImageView shade_right;

	/** 用户选择的新闻分类列表 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/** 当前选中的栏目 */
	private int mChannel = 0;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;

	/**
	 * Entry i is the page for channel i; getNewsFragment casts every entry to NewsFragment.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * onPageSelected后是否重新加载，手点时false，滑动为true
	 */
	private boolean mReloadDataOnPageSelected = true;

	/**
	 * 消息处理
	 */
	public Handler mHandler = new Handler() {
		// MSG_REQUEST_VIP and MSG_CHANGE_VIP_FAIL read msg.obj rather than arg1, and unboxing it
		// throws a NullPointerException if the sender left obj null.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_OVER:// 刷新结束
				handleMessageRefreshOver(msg.arg1);
				break;
			case MSG_LOAD_OVER:// 加载结束
				handleMessageLoadOver(msg.arg1);
				break;
			case MSG_REFRESH_FAVORITE:// 收藏刷新
				handleMessageRefreshFavorite(msg.arg1);
				break;
			case MSG_HIDE_REFRESH_RESULT:// 在没有数据时，隐藏刷新结果
				handleMessageHideRefreshResult(msg.arg1);
				break;
			case MSG_SET_NEW_ICON:// 增量的最新图标
				handleMessageSetNewIcon(msg.arg1);
				break;
		      case MSG_REQUEST_VIP:
		        handleMessageRequestVip((Boolean) msg.obj);
		        break;
		      case MSG_CHANGE_VIP_FAIL:
		        handleMessageChangeVipFail((Integer) msg.obj);
		        break;
			}
			// Runs for every code, including ones that no case matches.
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUsefulVars has to come before initView, because tab building reads mItemWidth and
		// mInflater.
		super.onCreate(savedInstanceState);
		BaseTools.log(LOG_TAG, "onCreate");
		setContentView(R.layout.activity_main);
		initUsefulVars();
		initView();
		UMengUtil.init(this);

	}

	/**
	 * 不保存当前状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public int getCurrentChannel() {
		return mChannel;
	}

	/**
	 * Throws IndexOutOfBoundsException for a channel outside 0 to fragments.size()-1, so every
	 * handler below depends on the sender passing a valid index.
	 */
	private NewsFragment getNewsFragment(int channel) {
		return (NewsFragment) fragments.get(channel);
	}

	/**
	 * 重设listview的header状态
	 */
	private void resetListViewHeader(int position) {
		NewsFragment nf = getNewsFragment(position);
		if (nf != null) {
			nf.resetListViewHeader();
		}
	}

	/**
	 * 有一部分栏都没有数据，也就没有必要保留小红点了;如果栏目有数据，但未被看过，也没必要去除小红点
	 */
	private boolean shouldDismissTabIcon(NewsFragment fragment) {
		// Example: a fragment that has data but reports that it did not refresh enough returns
		// true; a fragment that has enough fresh data returns false, and its tab keeps the icon.
		return fragment.isNotRefreshedEnoughData() || !fragment.hasData();
	}

	/**
	 * 收到刷新结束消息
	 */
	private void handleMessageRefreshOver(int channel_id) {
		// The icon decision reads the fragment's state before refreshOver is called on it.
		NewsFragment fragment = getNewsFragment(channel_id);

		if (shouldDismissTabIcon(fragment)) {
			mColumnHorizontalScrollView.resetNewIcon(channel_id);
		}

		fragment.refreshOver();

	}

	/**
	 * 刷新收藏列表
	 */
	private void handleMessageRefreshFavorite(int channel_id) {
		NewsFragment fragment = getNewsFragment(channel_id);
		fragment.refreshFavoriteListUI();
	}

	/**
	 * 隐藏刷新结果
	 */
	private void handleMessageHideRefreshResult(int channel_id) {
		NewsFragment fragment = getNewsFragment(channel_id);
		fragment.hideRefreshResult();
	}

	/**
	 * 收到加载结束消息
	 */
	private void handleMessageLoadOver(int channel_id) {
		NewsFragment fragment = getNewsFragment(channel_id);
		fragment.loadOver();
	}

	private void handleMessageSetNewIcon(int channel_id) {
		mColumnHorizontalScrollView.setNewIcon(channel_id);
	}

	/**
	 * 请求VIP结果
	 */
	private void handleMessageRequestVip(boolean timeout) {

	}

	/**
	 * 切换VIP失败
	 */
	private void handleMessageChangeVipFail(int vipDays) {
	}


	/**
	 * 初始化布局控件
	 */
	private void initView() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		setMainView();
	}

	/**
	 * 初始化栏目数据
	 */
	private void initColumnData() {

		// A new list replaces the old one, so calling this again does not add duplicates.
		// Post-increment gives ids 0 to 3, dataIds 0 to 3 and seq 1 to 4.
		userChannelList = new ArrayList<ChannelItem>();

		int dataId = 0;
		int seq = 1;
		userChannelList.add(new ChannelItem(0, dataId++, "内涵搞笑",
				seq++, 1));
		userChannelList.add(new ChannelItem(1, dataId++, "杂谈吐槽",
				seq++, 1));
		userChannelList.add(new ChannelItem(2, dataId++, "体育游戏",
				seq++, 1));
		userChannelList.add(new ChannelItem(3, dataId++, "知识智力",
				seq++, 1));

	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {

		// Clears earlier tabs so that a rebuild does not append a second set.
		mRadioGroup_content.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			RelativeLayout rlTab = (RelativeLayout) mInflater.inflate(
					R.layout.channel_item, null);
			// The view id equals the channel index.
			rlTab.setId(i);
			// Example: a screen 1080 px wide gives mItemWidth (1080-25)/4 = 263, so the four tabs,
			// each with a 5 px left margin, need 4 × 268 = 1072 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			TextView columnTextView = (TextView) rlTab
					.findViewById(R.id.channel_item_text);
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setSingleLine(true);
			columnTextView.setText(userChannelList.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Only the tab for the starting mChannel begins selected; selectTab and
			// setCurrentChannel change the highlight later.
			if (mChannel == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentChannel(v);
				}
			});
			mRadioGroup_content.addView(rlTab, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Example: a tab with left 536 and width 263 gives scrollX = (int)(536 - 210.4) = 325,
		// which leaves part of the tab before it in view. Before layout the measured width is 0,
		// so scrollX equals the tab's left edge.
		mChannel = tab_postion;
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int checkWidth = checkView.getMeasuredWidth();
		int checkLeft = checkView.getLeft();
		int scrollX = (int) (checkLeft - checkWidth * 0.8f);
		// 滚动到选中项附近
		mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);

		// 判断是否选中
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View textView = mRadioGroup_content.getChildAt(i).findViewById(
					R.id.channel_item_text);
			boolean ischeck;
			if (i == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			textView.setSelected(ischeck);
		}
	}

	private void initFragment() {
		// Clears the old pages so that a rebuild keeps the fragments list the same size as
		// userChannelList.
		fragments.clear();
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			// Each page gets its channel's name, id and dataId as arguments under the keys text,
			// id and dataId.
			data.putString("text", userChannelList.get(i).getName());
			data.putInt("id", userChannelList.get(i).getId());
			data.putInt("dataId", userChannelList.get(i).getDataId());
			BaseTools.log(LOG_TAG, i + "/" + userChannelList.get(i).getId());
			NewsFragment newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		// The listener is attached after the adapter is set.
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * 初始化viewpager视图
	 */
	private void setMainView() {
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * viewpager切换监听事件（翻页后会调用该方法）
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// Runs for swipes, and also for tab clicks that move to a different page.
		public void onPageSelected(int position) {
			BaseTools.log(LOG_TAG, "onPageSelected:" + position);
			// mChannel still holds the page being left, so its list header is reset; selectTab
			// then moves mChannel to the new position.
			resetListViewHeader(mChannel);
			mViewPager.setCurrentItem(position);
			selectTab(position);

			NewsFragment fragment = getNewsFragment(position);
			fragment.setViewed();

			// A swipe reloads only a page with no data. A tab click has already cleared the flag,
			// so only setCurrentChannel reloads, and it does so even when the page already has
			// data.
			if (mReloadDataOnPageSelected && !fragment.hasData()) {
				// 没有数据时重新获取
				fragment.reloadData();
			}
			// Resets the flag so that the next swipe reloads again.
			mReloadDataOnPageSelected = true;
			mChannel = position;

		}

		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * tab的点击事件，切换viewpager
	 */
	private void setCurrentChannel(View v) {
		// Tabs are matched by object identity against v, the TextView that was clicked, and the
		// matching index becomes the page to show.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View textView = mRadioGroup_content.getChildAt(i).findViewById(
					R.id.channel_item_text);
			if (textView != v) {
				textView.setSelected(false);
			}else {
				textView.setSelected(true);
				// Cleared before setCurrentItem, which calls onPageSelected for a different page,
				// so that callback skips its own reload; set back after it, as the page already
				// shown gets no callback.
				mReloadDataOnPageSelected = false;
				mViewPager.setCurrentItem(i);
				mReloadDataOnPageSelected = true;
				// Opening a tab by click clears its new-item icon whatever the fragment holds.
				mColumnHorizontalScrollView.resetNewIcon(i);

				NewsFragment fragment = getNewsFragment(i);
				fragment.reloadData();		
				mChannel = i;
			}
		}
	}

	/**
	 * 初始化外型等变量
	 */
	private void initUsefulVars() {
		// mItemWidth splits the screen width, less 25 px, evenly among four tabs.
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = (mScreenWidth - 25) / 4;
		mInflater = LayoutInflater.from(this);
		// Static, so it is shared by every instance of this activity; each new creation sets it
		// back to true.
		mAppStart = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 初始化slidingmenu
	 */
	protected void initSlidingMenu() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseTools.log(LOG_TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseTools.log(LOG_TAG, "onResume");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseTools.log(LOG_TAG, "onPause");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseTools.log(LOG_TAG, "onDestroy");
		// 停止消息推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Push is switched off only when it is enabled at the moment the activity is destroyed.
		if (mPushAgent.isEnabled()) {
			mPushAgent.disable();
		}
	}

	/**
	 * 连点两次退出
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			// mExitTime starts at 0, so the first Back always shows the toast. Example: pressing
			// again 1500 ms later finishes the activity; pressing after 2500 ms shows the toast
			// again and restarts the 2000 ms window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = true;
		}
		// Any key other than Back and Menu falls to the default handling.
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 刷新收藏列表ListView
	 */
	public void refreshFavoriteList() {
	}

	/**
	 * 清空收藏列表的数据并刷新
	 */
	public void clearFavoriteList() {
		// The favorite page sits at the favorite channel's index, when there is one.
		if (Consts.CHANNEL_ID_FAVORITE < fragments.size()) {
			NewsFragment fragment = getNewsFragment(Consts.CHANNEL_ID_FAVORITE);
			fragment.clearFavoriteList();
		}
	}

	/**
	 * 从详情界面返回，刷新新闻列表已读未读情况
	 */
	public void refreshNewsListForViewed() {
		// Skipped when BaseTools classes the current channel as the favorite channel, so only a
		// news page's list is refreshed.
		if (!BaseTools.isFavoriteChannel(mChannel)) {
			NewsFragment frag = getNewsFragment(mChannel);
			frag.refreshNewsList();
		}
	}

	/**
	 * 从其他界面返回时刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_DETAIL:// 从新闻的详情界面返回
			if (resultCode == RESULT_OK) {
				// Set by the detail screen when the user acted on the favorite there.
				boolean act_favorite = data.getBooleanExtra("act_favorite",
						false);
				if (act_favorite) {
					refreshFavoriteList();
				}
				refreshNewsListForViewed();
			}

		case REQUEST_CODE_DETAIL_VIP:
			if (resultCode == RESULT_OK) {
				// 刷新news已读
				refreshNewsListForViewed();
			}
			break;

		}
		// Runs for every request code, including those no case matches.
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * A ListView with a pull-to-refresh header. The header is inflated and measured, then hidden by a
 * negative top padding equal to its height. Vertical drags that begin while the first row is
 * visible reduce that padding by half the finger travel. onTouchEvent passes moves to
 * doActionMove, which steps mRefreshState through NORMAL, PULL and RELEASE. switchRefreshState
 * updates the arrow, text and progress bar to match. Lifting the finger in RELEASE enters LOADING
 * and calls the listener's onRefresh, and the header stays open until onRefreshComplete or reset
 * hides it. onScroll keeps mFirstItemIndex and the bottom flag current.
 */
package com.prinenia.prinenia.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinenia.prinenia.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Previous touch point. Each MOVE adds the absolute step from this point to mDistanceX and
	 * mDistanceY.
	 */
	private float mLastX;
	private float mLastY;
	private View mHeadView;
	private TextView mLastUpdateTextView;
	private TextView mRefreshTextview;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	
	/**
	 * Measured once in initHeadView. A top padding of -mHeadViewHeight hides the header and a
	 * padding of 0 shows it in full.
	 */
	private int mHeadViewHeight;
	private int mRefreshState;
	/**
	 * True once a drag has fixed mStartY while the first row was visible. Cleared on UP, CANCEL
	 * and reset.
	 */
	private boolean mIsRecord;
	private float mDistanceY;
	private float mDistanceX;
	private float mMoveY;
	private float mStartY; 
	/**
	 * Set when a drag falls back from RELEASE to PULL, so switchRefreshState plays the reverse
	 * arrow turn once and then clears the flag.
	 */
	private boolean mBack;
	
	/**
	 * The header moves half the finger distance: a 120 px drag gives an offset of 60.
	 */
	private static final int RATIO = 2; 
	private Animation mReverseAnimation;
	private Animation mAnimation;
	private OnRefreshLoadListener mOnRefreshLoadListener;
	
	/**
	 * Stays -1 until the first onScroll call. Pull tracking only starts when this is 0, that is,
	 * when the header row is the first visible item.
	 */
	private int mFirstItemIndex = -1;
	/**
	 * When false, onTouchEvent consumes the event without calling ListView, so the list does not
	 * scroll while the header snaps shut.
	 */
	private boolean isScroller;
	private boolean mIsScrollToBottom;
	
	private Context mContext;
	private Fragment mParent;
	private int mLoadResult;
	
	public static final int REFRESH_STATE_NORMAL = 0;
	public static final int REFRESH_STATE_PULL = 1;
	public static final int REFRESH_STATE_RELEASE = 2;
	public static final int REFRESH_STATE_LOADING = 3;
	
	public static final int LOAD_STATE_NORMAL = 0;
	public static final int LOAD_STATE_LOADING = 1;
	
	public static final int LOAD_RESULT_SUCCESS = 0;
	public static final int LOAD_RESULT_NO_DATA = 1; 
	public static final int LOAD_RESULT_FAIL = 2;
	public static final int LOAD_RESULT_LOAD_ALL = 3;
	
	/**
	 * onRefresh fires when a pull is released beyond the header height. onLoad fires only when
	 * this list's onLoad() is called.
	 */
	public interface OnRefreshLoadListener {
		public void onLoad();
		public void onRefresh();
	}
	
	public void setOnRefreshLoadListener(OnRefreshLoadListener onRefreshLoadListener) {
		mOnRefreshLoadListener = onRefreshLoadListener;
	}
	
	public void setParent(Fragment parent) {
		mParent = parent;
	}
	
	public void setLoadResult(int loadResult) {
		mLoadResult = loadResult;
	}
	
	/**
	 * Passes a null AttributeSet. Both constructors set the same initial state before building the
	 * header.
	 */
	public MyListView(Context context) {
		super(context, null);
		
		mContext = context;
		mRefreshState = REFRESH_STATE_NORMAL;
		mFirstItemIndex = -1;
		mIsRecord = false;
		isScroller = true;
		
		initMyListView(mContext);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsScrollToBottom) {
			mIsScrollToBottom = false;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
		
		// The total includes the header row, so equality means the final row is on screen.
		if (getLastVisiblePosition() == (totalItemCount - 1)) {
			mIsScrollToBottom = true;
		} else {
			mIsScrollToBottom = false;
		}
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		mRefreshState = REFRESH_STATE_NORMAL;
		mFirstItemIndex = -1;
		mIsRecord = false;
		isScroller = true;
		
		initMyListView(context);
	}
	
	public void initMyListView(Context context) {
		initHeadView(context);
		initAnimation();
		// The list listens to its own scrolling. Another setOnScrollListener call would replace it
		// and stop the mFirstItemIndex updates.
		setOnScrollListener(this);
	}
	
	public void initHeadView(Context context) {
		// Inflated with a null root, so the header has no layout params and measureView supplies
		// defaults.
		mHeadView = LayoutInflater.from(context).inflate(R.layout.listview_head_new, null);

		mArrowImageView = (ImageView)mHeadView.findViewById(R.id.ivArrow_listview_head);
		mArrowImageView.setAlpha(0.4f);
		
		mHeadProgressBar = (ProgressBar)mHeadView.findViewById(R.id.pb_listview_head);
		
		mRefreshTextview = (TextView)mHeadView.findViewById(R.id.tvRefresh_listview_head);
		
		mLastUpdateTextView = (TextView)mHeadView.findViewById(R.id.tvLastUpdateTime_listview_head);
		mLastUpdateTextView.setText("每天 00:00~19:00 更新");
		 
		// Measured before any layout pass so the height is known in time for the hiding padding.
		measureView(mHeadView);
		mHeadViewHeight = mHeadView.getMeasuredHeight();
		
		mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);

		addHeaderView(mHeadView, null, true);
		setHeaderDividersEnabled(false);
	}
	
	/**
	 * Two 250 ms linear turns about the arrow's center: 0 to -180 on entering RELEASE, and -180
	 * back to 0 on returning to PULL. fillAfter holds the end angle.
	 */
	private void initAnimation() {
		mAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(250);
		mAnimation.setFillAfter(true);
		
		mReverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(250);
		mReverseAnimation.setFillAfter(true);
	}
	
	/**
	 * Shows the header in full and enters LOADING without calling the listener. Only
	 * onRefreshComplete or reset hides it again.
	 */
	public void initRefresh() {
		mHeadView.setPadding(0, 0, 0, 0);
		switchRefreshState(REFRESH_STATE_LOADING);
	}
	
	private void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 has UNSPECIFIED mode, so the width is not limited by any parent size.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			// A non-positive height, such as WRAP_CONTENT, is measured UNSPECIFIED, so the header
			// reports its natural height.
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:	
			mDistanceX = mDistanceY = 0.0f;
			mLastX = ev.getX();
			mLastY = ev.getY();	
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// Absolute steps are summed, so a zigzag counts in full. The move only counts as a
			// pull while total vertical travel exceeds horizontal travel.
			mDistanceX += Math.abs(curX - mLastX);
			mDistanceY += Math.abs(curY - mLastY);
			mLastX = curX;
			mLastY = curY;
			if (mDistanceX < mDistanceY) {
				// The start point is fixed at the first vertical move made while the top is
				// visible.
				if (!mIsRecord && mFirstItemIndex == 0) {
					mStartY = curY;
					mIsRecord = true;
				}
				
				doActionMove(ev);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			doActionUp(ev);
			break;
		}
		
		// Unless the header is snapping shut, the list also handles the event and scrolls
		// normally.
		return isScroller ? super.onTouchEvent(ev) : true;
	}
	
	void doActionDown(MotionEvent event) {
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = event.getY();
			mIsRecord = true;	
			mDistanceX = mDistanceY = 0.0f;
			mLastX = event.getX();
			mLastY = event.getY();	
		}
	}
	
	void doActionMove(MotionEvent event) {
		mMoveY = event.getY();
		int offset = 0;
		
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = event.getY();
			mIsRecord = true;	
		}
		
		// The header does not move before the top has been reached or while a refresh is running.
		if (!mIsRecord || mRefreshState == REFRESH_STATE_LOADING) {
			return;
		}
		
		// Example: start 100, now 340, header 80. The offset is 120, which is past 80, so the
		// padding becomes 40 and the state is RELEASE.
		offset = (int)((mMoveY - mStartY) / RATIO);
		
		switch (mRefreshState) {
			case REFRESH_STATE_NORMAL:
				if (offset > 0) {
					mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
					switchRefreshState(REFRESH_STATE_PULL);
				}
				
				break;
			case REFRESH_STATE_PULL:
				// The finger is above its start point. The header is hidden and list scrolling is
				// suppressed until the finger lifts.
				if (offset < 0) {
					isScroller = false;
					setSelection(0);
					mHeadView.setPadding(0, -mHeadViewHeight, 0, 0);
					switchRefreshState(REFRESH_STATE_NORMAL);
				} else if (offset > mHeadViewHeight) {
					mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
					switchRefreshState(REFRESH_STATE_RELEASE);
				} else {
					mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
				}
				
				break;
				
			case REFRESH_STATE_RELEASE:
				// Keeps the header at the top of the list while its padding follows the finger.
				setSelection(0);
				mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
				// Dropping back into 0 to the header height returns the state to PULL and plays
				// the reverse arrow turn.
				if (offset >= 0 && offset <= mHeadViewHeight) {
					mBack = true;
					switchRefreshState(REFRESH_STATE_PULL);
				}
				
				if (offset < 0) {
					switchRefreshState(REFRESH_STATE_NORMAL);
				} 
				
				break;
		}
	}
	
	/**
	 * Tracking is reset on every UP or CANCEL, including while loading.
	 */
	public void doActionUp(MotionEvent event) {
		mIsRecord = false;
		isScroller = true;
		mBack = false;

		// A lift during loading leaves the header open and the state at LOADING.
		if (mRefreshState == REFRESH_STATE_LOADING) {
			return;
		}
		
		switch (mRefreshState) {
		case REFRESH_STATE_NORMAL:
			mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
			break;
		case REFRESH_STATE_PULL:
			setSelection(0);
			mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
			switchRefreshState(REFRESH_STATE_NORMAL);
			break;
			
		case REFRESH_STATE_RELEASE:
			// Pins the header fully visible before the listener starts its refresh.
			mHeadView.setPadding(0, 0, 0, 0);
			switchRefreshState(REFRESH_STATE_LOADING);
			onRefresh();
			break;
		}
	}
	
	/**
	 * Hides the header unless a refresh is running. mRefreshState is left unchanged.
	 */
	public void resetHeader() {
		if (mRefreshState != REFRESH_STATE_LOADING) {
			mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
			invalidate();
		}
	}
	
	/**
	 * Hides the header and clears the touch tracking, even while loading.
	 */
	public void reset() {
		mIsRecord = false;
		isScroller = true;
		mBack = false;
		mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
		switchRefreshState(REFRESH_STATE_NORMAL);
	}
	
	/**
	 * Stores the state without updating the arrow, text or progress bar, unlike
	 * switchRefreshState.
	 */
	public void setRefreshState(int refreshState) {
		mRefreshState = refreshState;
	}
	
	/**
	 * Updates the header widgets for the target state, then stores it. NORMAL only stops the arrow
	 * animation and leaves text and visibility as they were.
	 */
	public void switchRefreshState(int refreshState) {
		switch (refreshState) {
		case REFRESH_STATE_NORMAL:
			mArrowImageView.clearAnimation();
			break;
		case REFRESH_STATE_PULL:	
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("下拉刷新");
			mArrowImageView.clearAnimation();

			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mReverseAnimation);
			}
			
			break;
		
		case REFRESH_STATE_RELEASE:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("松开获取更新");
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mAnimation);
			
			break;
		case REFRESH_STATE_LOADING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mRefreshTextview.setText("载入中...");
			
			break;
		default:
			// unknown states leave the current state untouched
			return;
		}
		
		mRefreshState = refreshState;
	}
	
	private void onRefresh() {
		if (mOnRefreshLoadListener != null) {
			mOnRefreshLoadListener.onRefresh();
		}
	}
	
	/**
	 * Hides the header and returns to NORMAL, which allows the next pull to move it.
	 */
	public void onRefreshComplete(boolean hasMore) {
		mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
		switchRefreshState(REFRESH_STATE_NORMAL);
	}
	
	public void onLoad() {
		if (mOnRefreshLoadListener != null) {
			mOnRefreshLoadListener.onLoad();
		}
	}
	
	public void onLoadComplete() {
		updateLoadState(LOAD_STATE_NORMAL);
	}
	
	public void updateLoadState(int loadState) {
		switch (loadState) {
			case LOAD_STATE_NORMAL:
				break;
			
			case LOAD_STATE_LOADING:
				break;
		}
	}
}

/*
 * Keeps only the tab row passed to setParam and shows or hides one tab's new-content icon, found
 * by the id channel_item_new_icon under the row's child at that index. setParam must run before
 * either icon call, because the row is null until then.
 */
package com.prinenia.prinenia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.prinenia.prinenia.R;

/**
 * 栏目的横向滚动条，tab 行的第 i 个子项是第 i 个栏目的 tab
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	/** tab 所在的行 */
	private ViewGroup ll_content;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 阴影与更多栏目的控件在这个版本中为 null，只保留 tab 行
	 */
	public void setParam(Activity activity, int mScreenWidth, ViewGroup content,
			ImageView shade_left, ImageView shade_right, View ll_more_columns, View rl_column) {
		ll_content = content;
	}

	/**
	 * 显示第 index 个 tab 的新内容小红点
	 */
	public void setNewIcon(int index) {
		setNewIconVisibility(index, View.VISIBLE);
	}

	public void resetNewIcon(int index) {
		setNewIconVisibility(index, View.GONE);
	}

	private void setNewIconVisibility(int index, int visibility) {
		// An index outside the row gives a null child, and this call then fails.
		ll_content.getChildAt(index).findViewById(R.id.channel_item_new_icon)
				.setVisibility(visibility);
	}
}

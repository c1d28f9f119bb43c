/*
 * Feeds a ListView from the caller's own list of PostEntity, which it keeps rather than copies.
 * Posts added or removed there appear once the owner calls notifyDataSetChanged. Each row reuses a
 * recycled view when one is given.
 */
package com.prinenia.prinenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinenia.prinenia.R;
import com.prinenia.prinenia.bean.PostEntity;

import java.util.ArrayList;

/**
 * 新闻列表的行：标题、来源、标签；看过的标题画成灰色
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<PostEntity> newsList;

	public NewsAdapter(Context context, ArrayList<PostEntity> newsList) {
		mInflater = LayoutInflater.from(context);
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_item, parent, false);
		}
		PostEntity news = newsList.get(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		tvTitle.setText(news.title);
		// Both colours are set every time because a recycled row may still carry the colour of the
		// post it showed before.
		tvTitle.setTextColor(news.viewed ? Color.GRAY : Color.BLACK);
		((TextView) convertView.findViewById(R.id.tvSource)).setText(news.source);
		((TextView) convertView.findViewById(R.id.tvTag)).setText(news.tag);
		return convertView;
	}
}

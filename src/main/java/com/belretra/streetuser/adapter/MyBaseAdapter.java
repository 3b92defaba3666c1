/*
 * Base for the list adapters here. It holds one list of items, answers count, item and id from it,
 * and leaves getView to subclasses. setItemData swaps the list and asks the view to redraw.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Starts empty, so getCount is 0 and getView is never asked for before setItemData.
	 */
	protected List<T> mData = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置数据并刷新；null视为空列表
	 */
	public void setItemData(List<T> data) {
		// The caller's list is stored as is, so later changes to it show up here and in getCount.
		this.mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public List<T> getItemData() {
		return mData;
	}

	public List<T> getDataList() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across data changes.
		return position;
	}
}

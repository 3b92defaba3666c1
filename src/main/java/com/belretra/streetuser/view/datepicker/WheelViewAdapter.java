package com.belretra.streetuser.view.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动适配器
 * Wheel items adapter interface.
 */

public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count o wheel items
	 */
	public int getItemsCount();

	/**
	 * 获取一项
	 * @param index the item index
	 * @param convertView 转换View
	 * @param parent 父View
	 * @return 一个滚轮项目
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets a View that displays an empty wheel item placed before the first or after the last wheel item.
	 * @param convertView 转换View
	 * @param parent 父View
	 * @return 一个空的滚轮项目
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册DataSetObserver
	 * @param observer the DataSetObserver
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters DataSetObserver
	 * @param observer the DataSetObserver
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}

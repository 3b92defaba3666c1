/*
 * Binds each chosen search condition to a one-text tab cell, reusing recycled views through the
 * ViewHolder in the view's tag. The list comes from MyBaseAdapter.setItemData.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.car.R;

/**
 * The strip of chosen conditions; it shows MyApplication.searchTabContainer itself, and a tap on a cell removes that condition.
 */
public class BuyCarTabAdapter extends MyBaseAdapter<CommonSearchConditionBean> {

	public BuyCarTabAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no recycled view. Otherwise the holder saved in the tag is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car_tab, null);
			holder = new ViewHolder();
			holder.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Shows mValue, the display text. mKey and mType are not read here.
		holder.tv_tab.setText(getItem(position).getmValue());
		return convertView;
	}

	class ViewHolder {
		TextView tv_tab;
	}
}

/*
 * Binds each price band to a one-text cell, reusing recycled views through the ViewHolder in the
 * view's tag. The bands come from MyBaseAdapter.setItemData.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.bean.BuyCarPriceBean;
import com.belretra.streetuser.car.R;

/**
 * Grid of the preset price bands.
 */
public class BuyCarPriceAdapter extends MyBaseAdapter<BuyCarPriceBean> {

	public BuyCarPriceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh layout is inflated only without a recycled view. Otherwise the tag's holder is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car_price, null);
			holder = new ViewHolder();
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cell shows priceval, the display text of the band.
		holder.tv_price.setText(getItem(position).getPriceval());
		return convertView;
	}

	class ViewHolder {
		TextView tv_price;
	}
}

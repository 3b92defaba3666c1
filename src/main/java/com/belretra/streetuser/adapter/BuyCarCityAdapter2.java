/*
 * Binds each city of one province to a one-text cell. A recycled view is reused through the
 * ViewHolder kept in its tag. Items arrive through MyBaseAdapter.setItemData.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.bean.BuyCarCityItemBean;
import com.belretra.streetuser.car.R;

/**
 * Grid of the cities of one province, nested in a BuyCarCityAdapter row.
 */
public class BuyCarCityAdapter2 extends MyBaseAdapter<BuyCarCityItemBean.BuyCarCityBean> {

	public BuyCarCityAdapter2(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when the list gives no recycled view. Otherwise the holder
		// stored in the tag is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car_city2, null);
			holder = new ViewHolder();
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a_name is shown. a_id stays on the item and can be read with getItem(position).
		holder.tv_city.setText(getItem(position).getA_name());
		return convertView;
	}

	class ViewHolder {
		TextView tv_city;
	}
}

package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.bean.CarBrandBean;
import com.belretra.streetuser.car.R;

/**
 * Grid of one brand's series, shown inside its expanded row of the brand list.
 */
public class BuyCarBrandTypeAdapter extends MyBaseAdapter<CarBrandBean> {

	public BuyCarBrandTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car_brand_hot, null);
			holder = new ViewHolder();
			holder.tv_hot_brand = (TextView) convertView.findViewById(R.id.tv_hot_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_hot_brand.setText(getItem(position).getB_name());
		return convertView;
	}

	class ViewHolder {
		TextView tv_hot_brand;
	}
}

/*
 * Fills item_home_car_type cells with each condition's value, marking the last cell with the
 * iv_all image and hiding the divider after every fourth cell and after the last.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.car.R;

public class HomeCarTypeAdapter extends MyBaseAdapter<CommonSearchConditionBean> {

	public HomeCarTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_car_type, null);
			convertView.findViewById(R.id.tv_car_name);
			holder = new ViewHolder();
			holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.iv_divider = (ImageView) convertView.findViewById(R.id.iv_divider);
			holder.iv_all = (ImageView) convertView.findViewById(R.id.iv_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_car_name.setText(getItem(position).getmValue());
		holder.iv_all.setVisibility((position == getCount() - 1) ? View.VISIBLE : View.GONE);
		// Dividers hide at positions 3, 7, 11 and so on and at the last position; with 6 items,
		// dividers show on 0, 1, 2 and 4 only, and iv_all shows on 5.
		holder.iv_divider.setVisibility((position == getCount() - 1 || (position + 1) % 4 == 0) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_car_name;
		ImageView iv_divider, iv_all;
	}

}

/*
 * Lists provinces, each row holding a nested grid of its cities fed by a fresh BuyCarCityAdapter2
 * built from the province's son list. Tapping a city turns it into a search condition of type
 * "city" keyed by its a_id and named by its a_name. The condition is then recorded in the
 * application's searched cities and a broadcast is sent. Finally the condition is handed to the
 * optional OnCityItemClickListener.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belretra.streetuser.bean.BuyCarCityItemBean;
import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;

public class BuyCarCityAdapter extends MyBaseAdapter<BuyCarCityItemBean> {

	public BuyCarCityAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_buy_car, null);
			holder = new ViewHolder();
			holder.gv_cities = (GridView) convertView.findViewById(R.id.gv_cities);
			holder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final BuyCarCityItemBean item = getItem(position);
		holder.tv_province.setText(item.getName());
		
		// A new inner adapter is built on every call, including for recycled rows, so the grid
		// always shows this row's province.
		final BuyCarCityAdapter2 buyCarCityAdapter2 = new BuyCarCityAdapter2(mContext);
		buyCarCityAdapter2.setItemData(item.getSon());
		
		holder.gv_cities.setAdapter(buyCarCityAdapter2);
		// Inside this handler, position is the tapped cell in the city grid, not the province row.
		holder.gv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BuyCarCityItemBean.BuyCarCityBean cityItem = buyCarCityAdapter2.getItem(position);
				CommonSearchConditionBean city = new CommonSearchConditionBean();
				city.setmKey(cityItem.getA_id());
				city.setmValue(cityItem.getA_name());
						
				city.setmType("city");
				// 添加到搜索过的城市中
				MyApplication.getApp().addSearchedCity(city);
				final Intent intent = new Intent();
				// Broadcast with no extras; only the action string is sent to receivers.
				intent.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
				mContext.sendBroadcast(intent);
				
				// The listener is optional; without one the city is still saved and the broadcast
				// still sent.
				if (onCityItemClickListener != null) {
					onCityItemClickListener.onCityItemClick(city);
				}
			}
		});
		
		return convertView;
	}
	
	
	
	class ViewHolder {
		GridView gv_cities;
		TextView tv_province;
	}
	
	
	/**
	 * Set through setOnCityItemClickListener and read on each city tap, so a listener replaced
	 * later applies to grids that are already built.
	 */
	private OnCityItemClickListener onCityItemClickListener;
	
	public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
		this.onCityItemClickListener = onCityItemClickListener;
	}
	
	public interface OnCityItemClickListener {
		public void onCityItemClick(CommonSearchConditionBean city);
	}

}

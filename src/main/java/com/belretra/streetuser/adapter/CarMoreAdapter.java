/*
 * Lists Moer_bean name and value pairs from a list given at construction; title rows show a spacer
 * view and a dark blue name, and other rows hide the spacer and use a black name.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.streetuser.bean.Moer_bean;
import com.belretra.streetuser.car.R;

import java.util.List;

public class CarMoreAdapter extends BaseAdapter{
	List<Moer_bean> rows;
	private ViewHolder holder;
	Context context;

	public CarMoreAdapter(List<Moer_bean> rows, Context context) {
		this.rows = rows;
		this.context = context;
	}

	@Override
	public int getCount() {
		// rows must be non-null; the adapter keeps the caller's list reference, so later changes
		// to it show after notifyDataSetChanged.
		return rows.size();
	}

	@Override
	public Moer_bean getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_more_car, null);
			holder._name = (TextView) convertView.findViewById(R.id.tv_name);
			holder._tv_value = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder._vw_distance =  convertView
					.findViewById(R.id.vw_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Moer_bean item = getItem(position);
		// Both branches set the spacer and the colour, so a recycled title row goes back to normal
		// styling.
		if(item.isTitle){
			holder._vw_distance.setVisibility(View.VISIBLE);
			holder._name.setTextColor(context.getResources().getColor(R.color.dark_blue));
		}else{
			holder._vw_distance.setVisibility(View.GONE);
			holder._name.setTextColor(context.getResources().getColor(com.common.R.color.black));
		}
		holder._name.setText(item.name);
		holder._tv_value.setText(item.value);
		return convertView;
	}

	class ViewHolder {
		TextView _name, _tv_value;
		View _vw_distance;
	}

}

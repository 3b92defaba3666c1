/*
 * Binds each sort menu OrderBean to one text row, reusing recycled views through the ViewHolder in
 * the view's tag. Items come from MyBaseAdapter.setItemData.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.bean.OrderBean;
import com.belretra.streetuser.car.R;

/**
 * The sort menu rows.
 */
public class GroupAdapter extends MyBaseAdapter<OrderBean> {

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item_view, null);
			holder = new ViewHolder();
			holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the orderType label is shown. orderCode is not read when binding.
		holder.groupItem.setText(getItem(position).getOrderType());
		return convertView;
	}

	class ViewHolder {
		TextView groupItem;
	}
}

/*
 * Displays each string item as an image path under Constants.BASE_PIC in an item_homepage_remarks
 * row, loading it with the BitmapUtils taken from BitmapHelp in the constructor.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

public class HomepageRemarksAdapter extends MyBaseAdapter<String> {
	private BitmapUtils bitmapUtils = new BitmapUtils(mContext);
	private BitmapUtils bitmapUtils2;

	public HomepageRemarksAdapter(Context context) {
		super(context);
		bitmapUtils2 = BitmapHelp.getBitmapUtils(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv_item;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_remarks, null);
			iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
			// The ImageView itself is the row tag, so this single-view row needs no holder class.
			convertView.setTag(iv_item);
		} else {
			iv_item = (ImageView) convertView.getTag();
		}
		bitmapUtils2.display(iv_item, Constants.BASE_PIC + getItem(position));
		return convertView;
	}
}

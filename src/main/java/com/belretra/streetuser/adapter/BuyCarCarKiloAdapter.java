/*
 * Shows the mileage options of a car search filter as toggleable text cells, one per CarKilo, and
 * tracks which ones are picked. setItemData replaces the items and resets a parallel list of flags
 * to all false. getView colours each cell from its flag and tags the cell with its position.
 * onClick flips the flag, informs the owning BuyFragment and redraws, and getSelectedItems reads
 * the flags back, so setItemData must run before the list is drawn or clicked.
 */
package com.belretra.streetuser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.fragment.BuyFragment;
import com.belretra.streetuser.vo.BuyCarSelectConditionResult;

import java.util.ArrayList;
import java.util.List;

public class BuyCarCarKiloAdapter extends MyBaseAdapter<BuyCarSelectConditionResult.CarKilo> implements View.OnClickListener {
	
	/**
	 * Owning screen; onClick uses its tab adapter, its info text view and checkCondition.
	 */
	BuyFragment buyFragment;

	public BuyCarCarKiloAdapter(BuyFragment buyFragment) {
		super(buyFragment.getActivity());
		this.buyFragment = buyFragment;
	}
	
	@Override
	public void setItemData(List<BuyCarSelectConditionResult.CarKilo> data) {
		super.setItemData(data);
		setMutiSelection();
	}

	/**
	 * One flag per item, at the same index as the item; true means selected, so a selected cell is
	 * drawn dark blue with white text.
	 */
	private List<Boolean> itemSelection;
	private void setMutiSelection() {
		itemSelection = new ArrayList<Boolean>();
		for(int i=0;i<getItemData().size();i++){
			itemSelection.add(false);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car_select, null);
			holder = new ViewHolder();
			holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_condition.setText(getItem(position).getKiloval());
		if (itemSelection.get(position)) {
			holder.tv_condition.setBackgroundResource(R.color.dark_blue);
			holder.tv_condition.setTextColor(mContext.getResources().getColor(com.common.R.color.white));
		} else {
			holder.tv_condition.setBackgroundResource(com.common.R.color.white);
			holder.tv_condition.setTextColor(mContext.getResources().getColor(com.common.R.color.black));
		}
		// The adapter itself handles every cell's click, and the position tag tells it which item
		// was touched.
		holder.tv_condition.setOnClickListener(this);
		holder.tv_condition.setTag(position);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();
		Boolean isSelection = itemSelection.get(position);
		// Deselecting removes this option's kilokey from the application-wide selection and
		// refreshes the tab strip, while selecting only clears the fragment's info text; both
		// paths call checkCondition(false) after the flag changes.
		if(isSelection){
			String key = getItem(position).getKilokey();
			buyFragment.buyCarTabAdapter.notifyDataSetChanged();
			MyApplication.getApp().removeCarSelect(key);
			itemSelection.set(position, !itemSelection.get(position));
			buyFragment.checkCondition(false);
		}else {
			itemSelection.set(position, itemSelection.get(position)?false:true);
			buyFragment.mtv_info.setText("");
			buyFragment.checkCondition(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the picked items in list order, e.g. flags [false, true, true] give items 1 and 2,
	 * and an empty list when nothing is picked.
	 */
	public List<BuyCarSelectConditionResult.CarKilo> getSelectedItems(){
		List<BuyCarSelectConditionResult.CarKilo> selectedItems = new ArrayList<BuyCarSelectConditionResult.CarKilo>();
		
		for(int i=0;i<itemSelection.size();i++){
			if(itemSelection.get(i)){
				selectedItems.add(getItem(i));
			}
			
		}
		
		return selectedItems;
	}

	class ViewHolder {
		TextView tv_condition;
	}
}

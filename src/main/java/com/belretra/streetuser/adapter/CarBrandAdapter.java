/*
 * Shows CarTypeBean brands as rows with letter headers and expands one tapped row into a grid of
 * its series. A row tap stores the row position in expandedItem, redraws and posts Search/brandtwo
 * with the brand id; on success the parsed list goes to the handler, which prepends a catch-all
 * entry, stores it in carBrandBeans and redraws. getView shows the grid only at expandedItem while
 * carBrandBeans is set, and a grid tap passes brand and series to the registered listener.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.streetuser.bean.CarBrandBean;
import com.belretra.streetuser.bean.CarTypeBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.vo.BuyCarBrandTypeResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * Brand list grouped by initial letter. Tapping a brand row expands a grid of that brand's series,
 * and at most one row (expandedItem) is expanded at a time.
 */
public class CarBrandAdapter extends MyBaseAdapter<CarTypeBean> {

	private ViewHolder holder;
	/**
	 * Position of the expanded row, -1 until a row is tapped; it is set only from the row tag on
	 * click and is never put back to -1 in this class.
	 */
	private int expandedItem = -1;
	/**
	 * Series of the expanded brand as stored by the handler, with the catch-all entry at index 0;
	 * null until the first response arrives.
	 */
	private List<CarBrandBean> carBrandBeans;
	private BuyCarBrandTypeAdapter buyCarBrandTypeAdapter;

	private BuyCarBrandTypeResult buyCarBrandTypeResult;
	private OnCarBrandDetailItemClickListener onCarBrandDetailItemClickListener;
	/**
	 * Built with no Looper argument while the adapter is constructed, so it handles messages on
	 * that thread's looper; msg.obj must be the response's List<CarBrandBean>, which is changed in
	 * place.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			carBrandBeans = (List<CarBrandBean>) msg.obj;
			//添加一个全部车系的车系
			CarBrandBean allBrandBean = new CarBrandBean();
			// The catch-all entry takes grid index 0 and every real series moves down one place: a
			// response of [A, B] becomes [all_brand, A, B].
			allBrandBean.setB_id("all_brand");
			allBrandBean.setB_name("不限车系");
			carBrandBeans.add(0, allBrandBean);
			notifyDataSetChanged();
		}
	};

	public CarBrandAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_buy_car_brand_group, null);
			holder = new ViewHolder();
			holder.ll_level1_container = (LinearLayout) convertView
					.findViewById(R.id.ll_level1_container);
			holder.tv_alpha = (TextView) convertView
					.findViewById(R.id.tv_alpha);
			holder.tv_car_name = (TextView) convertView
					.findViewById(R.id.tv_car_name);
			holder.gv_car_type_level2 = (GridView) convertView
					.findViewById(R.id.gv_car_type_level2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarTypeBean item = getItem(position);
		// A letter header shows on the first row and wherever the mark differs from the previous
		// row, so brands must be grouped by mark; marks A, A, B show headers at positions 0 and 2.
		if (position == 0
				|| !getItem(position).getMark().equals(
						getItem(position - 1).getMark())) {
			holder.tv_alpha.setVisibility(View.VISIBLE);
		} else {
			holder.tv_alpha.setVisibility(View.GONE);
		}

		holder.tv_alpha.setText(item.getMark());
		holder.tv_car_name.setText(item.getB_name());

		holder.ll_level1_container.setTag(position);

		if (position == expandedItem
				&& carBrandBeans != null) {
			if (buyCarBrandTypeAdapter == null) {
				buyCarBrandTypeAdapter = new BuyCarBrandTypeAdapter(mContext);
			}
			buyCarBrandTypeAdapter.setItemData(carBrandBeans);
			holder.gv_car_type_level2.setAdapter(buyCarBrandTypeAdapter);
			buyCarBrandTypeAdapter.notifyDataSetChanged();
			holder.gv_car_type_level2.setVisibility(View.VISIBLE);

			holder.gv_car_type_level2
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position2, long id) {
							if (onCarBrandDetailItemClickListener != null) {
								// position2 indexes carBrandBeans directly, so a tap on index 0
								// reports the catch-all entry with b_id all_brand.
								CarBrandBean carBrandItem = carBrandBeans
										.get(position2);
								onCarBrandDetailItemClickListener
										.onCarBrandDetailItemClick(item, carBrandItem);
							}
						}
					});
		} else {
			holder.gv_car_type_level2.setVisibility(View.GONE);
			// Collapsed rows drop the adapter and the click listener, so a recycled view does not
			// show or report another row's series.
			holder.gv_car_type_level2.setAdapter(null);
			holder.gv_car_type_level2.setOnItemClickListener(null);
		}

		holder.ll_level1_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// & binds tighter than &&, so this collapses only when the list is loaded, this
				// row is the expanded one and the list is non-empty; a tap on another row, or on
				// the same row after its list was cleared, loads series again.
				if (carBrandBeans != null &&(position == expandedItem)
						& !carBrandBeans.isEmpty()) {
					holder.gv_car_type_level2.setVisibility(View.GONE);
					holder.gv_car_type_level2.setAdapter(null);
					notifyDataSetChanged();
					carBrandBeans.clear();
				} else {
					//查询二级车系
					expandedItem = (Integer) v.getTag();
					notifyDataSetChanged();
					final int tapped = expandedItem;
					String b_id = getItem(expandedItem).getB_id();
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("brand", b_id);
					XUtilsNetUtils.queryJsonStringByPost("Search/brandtwo", params, new RequestCallBack() {
						@Override
						public void onFailure(HttpException error, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							buyCarBrandTypeResult = XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), BuyCarBrandTypeResult.class);
							// The list goes through the handler, which stores it and redraws; an answer
							// for a brand that is no longer the expanded one is dropped.
							if (tapped == expandedItem)
								handler.sendMessage(handler.obtainMessage(13, buyCarBrandTypeResult.getList()));
						}
					});
				}

			}
		});

		return convertView;
	}
	
	class ViewHolder {
		LinearLayout ll_level1_container;
		TextView tv_alpha, tv_car_name;
		GridView gv_car_type_level2;
	}

	public interface OnCarBrandDetailItemClickListener {
		public void onCarBrandDetailItemClick(CarTypeBean parent,
											  CarBrandBean child);
	}

	public void setOnCarBrandDetailItemClickListener(
			OnCarBrandDetailItemClickListener onCarBrandDetailItemClickListener) {
		this.onCarBrandDetailItemClickListener = onCarBrandDetailItemClickListener;

	}

}

/*
 * Feeds a list of car entries through a plain BaseAdapter, where each row is split into a left
 * content part and a right action part laid side by side. getView inflates or reuses the row,
 * sizes the two parts, attaches a click handler to the right part that forwards to the caller's
 * IOnItemClickListener, and then calls fillValues to show the car's image, name, price, year,
 * mileage and badges. No request is made here; what a right-part click does is left to the
 * listener.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SwipeAdapter2 extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Width given to the right part of every row, in pixels, as LinearLayout.LayoutParams takes
	 * it.
	 */
	private int mRightWidth = 0;
	private IOnItemClickListener mListener = null;
	List<CarDetailsBean> carDetailsBeans;
	Context context;
	boolean isScanRecord;

	/**
	 * Callbacks for taps on a row; onRightClick receives the whole row view along with the tapped
	 * view and position.
	 */
	public interface IOnItemClickListener
	{
		void onRightClick(View v, int position, View convertView);
	 void onLeftClick(View v, int position);
	}

	public SwipeAdapter2(List<CarDetailsBean> carDetailsBeans,Context context,boolean isScanRecord, IOnItemClickListener listener, int rightWidth) {
		this.carDetailsBeans = carDetailsBeans;
		this.context = context;
		mContext = context;
		this.isScanRecord = isScanRecord;
		mRightWidth = rightWidth;

		mListener = listener;
	}

	@Override
	public int getCount() {
		return carDetailsBeans.size();
	}

	@Override
	public CarDetailsBean getItem(int position) {
		return carDetailsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Expects the row's tag to hold a ViewHolder, which getView sets before calling it.
	 */
	public void fillValues(final int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		//封装Data对象
		CarDetailsBean carDetailsBean = carDetailsBeans.get(position);
		//设置图片
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// Same binding as SwipeAdapter: cover from the image base URL, unit suffixes on price,
		// year and mileage, and badges shown only for flag "1".
		bitmapUtils.display(holder.iv_car_pic, Constants.BASE_PIC+carDetailsBean.getCover());
		//设置车型名称
		holder.tv_car_title.setText(carDetailsBean.getP_name());
		holder.tv_new_price.setText(carDetailsBean.getP_price()+"万");
		holder.tv_check_date.setText(carDetailsBean.getP_year()+"年上牌");
		holder.tv_on_sale.setVisibility("1".equals(carDetailsBean.getIshurry())?View.VISIBLE:View.GONE);
		holder.tv_best_seller.setVisibility("1".equals(carDetailsBean.getIssuper())?View.VISIBLE:View.GONE);
		holder.tv_new_car.setVisibility("1".equals(carDetailsBean.getIsnew())?View.VISIBLE:View.GONE);
		holder.tv_cheap_car.setVisibility("1".equals(carDetailsBean.getIs_bill())?View.VISIBLE:View.GONE);
		holder.tv_kilo.setText(carDetailsBean.getP_kilometre()+"万公里");
	}

	private static class ViewHolder {
		View item_left;
		View item_right;
		TextView tv_car_title, tv_new_price, tv_check_date,tv_on_sale,tv_best_seller,tv_new_car,tv_cheap_car,tv_kilo;
		ImageView iv_car_pic;
		public TextView deleteHolder;
		TextView mtv_del;

		ViewHolder(View view) {
			iv_car_pic = (ImageView)view.findViewById(R.id.iv_car_pic);
			tv_car_title = (TextView) view.findViewById(R.id.tv_car_title);
			tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);
			tv_check_date = (TextView) view.findViewById(R.id.tv_check_date);
			tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);
			iv_car_pic = (ImageView) view.findViewById(R.id.iv_car_pic);
			tv_on_sale = (TextView) view.findViewById(R.id.tv_on_sale);
			tv_best_seller = (TextView) view.findViewById(R.id.tv_best_seller);
			tv_new_car = (TextView) view.findViewById(R.id.tv_new_car);
			tv_cheap_car = (TextView) view.findViewById(R.id.tv_cheap_car);
			tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
			deleteHolder = (TextView) view.findViewById(R.id.delete);
			mtv_del = (TextView) view.findViewById(R.id.tv_del);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A final copy of the row lets the click listener capture it. The listener is replaced on
		// every bind, so a recycled row reports its current position.
		final ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and false applies the layout's root parameters without
			// attaching the row to the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.buy_item234, parent, false);
			holder = new ViewHolder(convertView);
			// The two parts are found here, outside the ViewHolder constructor, so only holders
			// built in getView have them.
			holder.item_left = convertView.findViewById(R.id.item_left);
			holder.item_right = convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final View view = convertView;

		// Sizes are reset on every bind: the left part takes the full row width and the right part
		// gets mRightWidth beside it.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
				{
					// The position comes from this bind, and view is the row itself, passed on as
					// convertView.
					mListener.onRightClick(v, position, view);
				}
			}
		});

		fillValues(position, convertView);

		return convertView;
	}

}

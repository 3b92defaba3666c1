/*
 * Backs a list of Collectionbean entries with buy_item rows showing title, price, registration
 * year, mileage, badges and a cover loaded from Constants.BASE_PIC. The list given to the
 * constructor is kept and changed in place by clearData, addNewData and addOneNewData, each of
 * which then calls notifyDataSetChanged so the list redraws.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.bean.Collectionbean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.util.PictureManagerUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Collectionbean> collectionBeans;
	private Context context;

	public CollectionAdapter(Context context, List<Collectionbean> collectionBeans) {
		// The list must be mutable for the data methods; a fixed-size or unmodifiable list makes
		// clear or add throw UnsupportedOperationException.
		this.collectionBeans = collectionBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void clearData() {
		this.collectionBeans.clear();
		notifyDataSetChanged();
	}

	public void addNewData(boolean refresh_flag, List<Collectionbean> datas) {
		// true replaces the contents with datas, as for a reload; false appends, as for a next
		// page. With 10 entries and 5 new ones, a refresh leaves 5 and an append leaves 15.
		if (refresh_flag) {
			this.collectionBeans.clear();
			this.collectionBeans.addAll(datas);
		} else {
			this.collectionBeans.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void addOneNewData(Collectionbean newData) {
		// A new entry goes to index 0, so it shows at the top.
		this.collectionBeans.add(0, newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, while getItem and the data methods expect a non-null
		// list.
		return collectionBeans == null ? 0 : collectionBeans.size();
	}

	@Override
	public Collectionbean getItem(int index) {
		return collectionBeans.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an entry's id changes when entries are added at the
		// top.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_item, null);
			holder = new ViewHolder();
			holder.tv_car_title = (TextView) convertView.findViewById(R.id.tv_car_title);
			holder.tv_check_date = (TextView) convertView.findViewById(R.id.tv_check_date);
			holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
			holder.iv_car_pic = (ImageView) convertView.findViewById(R.id.iv_car_pic);
			holder.tv_on_sale = (TextView) convertView.findViewById(R.id.tv_on_sale);
			holder.tv_best_seller = (TextView) convertView.findViewById(R.id.tv_best_seller);
			holder.tv_new_car = (TextView) convertView.findViewById(R.id.tv_new_car);
			holder.tv_cheap_car = (TextView) convertView.findViewById(R.id.tv_cheap_car);
			holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Collectionbean item = getItem(position);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The cover is always treated as a path under Constants.BASE_PIC, with none of the http or
		// empty checks used in BuyTwoAdapter.
		bitmapUtils.display(holder.iv_car_pic, Constants.BASE_PIC + item.getCover());
		holder.tv_car_title.setText(item.getP_name());
		holder.tv_new_price.setText(item.getP_price() + "万");
		holder.tv_check_date.setText(item.getP_year() + "年上牌");
		holder.tv_on_sale.setVisibility("1".equals(item.getIshurry()) ? View.VISIBLE : View.GONE);
		holder.tv_best_seller.setVisibility("1".equals(item.getIssuper()) ? View.VISIBLE : View.GONE);
		holder.tv_new_car.setVisibility("1".equals(item.getIsnew()) ? View.VISIBLE : View.GONE);
		holder.tv_cheap_car.setVisibility("1".equals(item.getIs_bill()) ? View.VISIBLE : View.GONE);
		holder.tv_kilo.setText(item.getP_kilometre() + "万公里");
		return convertView;
	}

	// 取得图片
	private void handGetAgentFocusAvatar(final ViewHolder holder, int position) {
		// Gets the picture through PictureManagerUtil: a bitmap returned at once is set directly,
		// and one delivered later arrives as message 600 with the Bitmap in obj and is set only if
		// non-null.
		Collectionbean collectionbean = collectionBeans.get(position);
		Bitmap bitmap = PictureManagerUtil.getInstance().getBitmap(-1, "", true, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 600:

					Bitmap smallBitmap = (Bitmap) msg.obj;
					if (smallBitmap != null) {
						holder.iv_car_pic.setImageBitmap(smallBitmap);
					}
					break;
				}

			}
		});

		if (bitmap != null) {
			holder.iv_car_pic.setImageBitmap(bitmap);
		}
	}

	class ViewHolder {
		TextView tv_car_title, tv_check_date, tv_new_price, tv_on_sale, tv_best_seller, tv_new_car, tv_cheap_car, tv_kilo;
		ImageView iv_car_pic;
	}
}

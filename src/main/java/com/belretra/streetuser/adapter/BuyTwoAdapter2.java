/*
 * Fills recycled buytwo_item2 rows from the CarDetailsBean list held by MyBaseAdapter, showing
 * name, price, year, mileage, four badge views and a cover image loaded by xUtils BitmapUtils.
 * getView looks up a row's views once when it is inflated and rebinds the current item's values
 * each time the list asks for a position.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * Like BuyTwoAdapter, but it inflates the buytwo_item2 layout and leaves the picture untouched
 * when the cover is empty.
 */
public class BuyTwoAdapter2 extends MyBaseAdapter<CarDetailsBean> {

    public BuyTwoAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only with a new row and read back from the tag on reuse. Each
        // field is therefore reassigned on every call (except the picture, which is not cleared
        // for an empty cover), so recycled rows do not show the previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buytwo_item2, null);
            holder = new ViewHolder();
            holder.tv_car_title = (TextView) convertView.findViewById(R.id.tv_car_title);
            holder.tv_check_date = (TextView) convertView.findViewById(R.id.tv_check_date);
            holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.iv_car_pic = (ImageView) convertView.findViewById(R.id.iv_car_pic);
            holder.tv_best_seller = (TextView) convertView.findViewById(R.id.tv_best_seller);
            holder.tv_new_car = (TextView) convertView.findViewById(R.id.tv_new_car);
            holder.tv_cheap_car = (TextView) convertView.findViewById(R.id.tv_cheap_car);
            holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
            holder.tv_on_sale = (TextView) convertView.findViewById(R.id.tv_on_sale);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarDetailsBean item = getItem(position);
        // A new BitmapUtils is built from the adapter context for each bound row, and display then
        // loads the picture into the row's ImageView.
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        String cover = item
                .getCover();
        if (!StringUtils.isEmpty(cover)) {
            // The first four characters choose the source: a cover starting "http" is loaded as
            // given, and any other cover is appended to Constants.BASE_PIC, so "img/1.jpg" loads
            // BASE_PIC + "img/1.jpg". Once the cover is non-empty, substring(0,4) requires at
            // least four characters or it throws.
            if(cover.substring(0,4).equals("http")){
                bitmapUtils.display(holder.iv_car_pic, cover);
            }else {
                bitmapUtils.display(holder.iv_car_pic, Constants.BASE_PIC + item
                        .getCover());
            }

        }
        holder.tv_car_title.setText(item.getP_name());
        // Price and mileage are in units of 万 (ten thousand): a price of 8.8 shows as 8.8万 and a
        // mileage of 2 as 2万公里, while the year gets the suffix 年.
        holder.tv_new_price.setText(item.getP_price() + "万");
        holder.tv_check_date.setText(item.getP_year() + "年");
        holder.tv_kilo.setText(item.getP_kilometre() + "万公里");

        // A badge is visible only for the exact flag "1"; since "1".equals(null) is false, a
        // missing flag hides it.
        holder.tv_on_sale.setVisibility("1".equals(item.getIshurry()) ? View.VISIBLE : View.GONE);
        holder.tv_best_seller.setVisibility("1".equals(item.getIssuper()) ? View.VISIBLE : View.GONE);

        holder.tv_new_car.setVisibility("1".equals(item.getIsnew()) ? View.VISIBLE : View.GONE);
        holder.tv_cheap_car.setVisibility("1".equals(item.getIs_bill()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_car_title, tv_check_date, tv_new_price, tv_on_sale, tv_best_seller, tv_new_car, tv_cheap_car, tv_kilo;
        ImageView iv_car_pic;
    }
}

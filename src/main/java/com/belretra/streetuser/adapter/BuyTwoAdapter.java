/*
 * Binds each CarDetailsBean from the MyBaseAdapter item list to a recycled buytwo_item row with
 * title, price, year, mileage, a cover picture loaded through xUtils BitmapUtils, and four badges.
 * getView inflates a row and caches its child views in a ViewHolder tag only when no view is
 * offered for reuse, then writes every field on every call.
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

public class BuyTwoAdapter extends MyBaseAdapter<CarDetailsBean> {

    public BuyTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with a null parent, so it is not attached here; its child views
        // are looked up once and stored on the row's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buytwo_item, null);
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
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        String cover = item
                .getCover();
        // A cover starting with "http" is used as a full URL. Any other cover is a path under
        // Constants.BASE_PIC. A null or empty cover starts no image load and clears the picture.
        if (!StringUtils.isEmpty(cover)) {
            // substring(0,4) needs a cover of at least four characters, and a non-empty shorter
            // one throws StringIndexOutOfBoundsException; "car/a.jpg" becomes Constants.BASE_PIC +
            // "car/a.jpg".
            if(cover.substring(0,4).equals("http")){
                bitmapUtils.display(holder.iv_car_pic, cover);
            }else {
                bitmapUtils.display(holder.iv_car_pic, Constants.BASE_PIC + item
                        .getCover());
            }

        } else {
            holder.iv_car_pic.setImageDrawable(null);
        }
        holder.tv_car_title.setText(item.getP_name());
        // Numbers get unit suffixes: a price of 12.5 reads 12.5万 and a mileage of 3 reads 3万公里; a
        // null value prints as null.
        holder.tv_new_price.setText(item.getP_price() + "万");
        holder.tv_check_date.setText(item.getP_year() + "年");
        holder.tv_kilo.setText(item.getP_kilometre() + "万公里");

        // Each badge shows only when its flag is exactly the string "1"; "0", other text or null
        // hides it, and setting a state on every call resets recycled rows.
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

/*
 * List adapter for CarDetailsBean rows, built on MyBaseAdapter, which supplies getItem,
 * getItemData and setItemData. Paging callers set is_refreshed and then call addNewData: true
 * replaces the rows with the new page, and false appends the page to what is shown. getView binds
 * one buy_item row per car, caches its views in a ViewHolder, and toggles four badge labels from
 * flags equal to "1".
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

import java.util.ArrayList;
import java.util.List;

/**
 * One-column car list, bound to the buy_item layout (picture beside the text).
 */
public class BuyAdapter extends MyBaseAdapter<CarDetailsBean> {

    /**
     * When true, the next addNewData replaces the rows; when false, it appends them.
     */
    private boolean is_refreshed;

    public BuyAdapter(Context context) {
        super(context);
    }

    public void setIs_refreshed(boolean is_refreshed) {
        this.is_refreshed = is_refreshed;
    }

    public void addNewData(List<CarDetailsBean> list) {
        // A new list is always built and given to setItemData; for example, 10 shown rows plus a
        // page of 10 give 20 when is_refreshed is false and 10 when it is true. The flag keeps its
        // value until setIs_refreshed is called again, so every later page follows the same mode.
        List<CarDetailsBean> data = new ArrayList<CarDetailsBean>();
        if (!is_refreshed) {
            data.addAll(getItemData());
        }
        data.addAll(list);
        setItemData(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once, when a row is first inflated; recycled rows take them from the
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buy_item, null);
            holder = new ViewHolder();
            holder.iv_car_pic = (ImageView) convertView.findViewById(R.id.iv_car_pic);
            holder.tv_car_title = (TextView) convertView.findViewById(R.id.tv_car_title);
            holder.tv_check_date = (TextView) convertView.findViewById(R.id.tv_check_date);
            holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
            holder.tv_on_sale = (TextView) convertView.findViewById(R.id.tv_on_sale);
            holder.tv_best_seller = (TextView) convertView.findViewById(R.id.tv_best_seller);
            holder.tv_new_car = (TextView) convertView.findViewById(R.id.tv_new_car);
            holder.tv_cheap_car = (TextView) convertView.findViewById(R.id.tv_cheap_car);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarDetailsBean item = getItem(position);
        String cover = item.getCover();
        // Relative cover paths get Constants.BASE_PIC in front, and paths starting with http are
        // loaded as is.
        if (!StringUtils.isEmpty(cover)) {
            new BitmapUtils(mContext).display(holder.iv_car_pic,
                    cover.startsWith("http") ? cover : Constants.BASE_PIC + cover);
        }
        holder.tv_car_title.setText(item.getP_name());
        holder.tv_new_price.setText(item.getP_price() + "万");
        holder.tv_check_date.setText(item.getP_year() + "年");
        holder.tv_kilo.setText(item.getP_kilometre() + "万公里");
        // Each badge shows only for the exact flag "1"; null or any other value sets GONE, so the
        // hidden badge takes no space.
        holder.tv_on_sale.setVisibility("1".equals(item.getIshurry()) ? View.VISIBLE : View.GONE);
        holder.tv_best_seller.setVisibility("1".equals(item.getIssuper()) ? View.VISIBLE : View.GONE);
        holder.tv_new_car.setVisibility("1".equals(item.getIsnew()) ? View.VISIBLE : View.GONE);
        holder.tv_cheap_car.setVisibility("1".equals(item.getIs_bill()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Keeps a row's views so that rebinding skips findViewById.
     */
    class ViewHolder {
        TextView tv_car_title, tv_check_date, tv_new_price, tv_kilo, tv_on_sale, tv_best_seller, tv_new_car, tv_cheap_car;
        ImageView iv_car_pic;
    }
}

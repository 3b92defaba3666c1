/*
 * Binds car-model results into rows that show each model's name, gear type and engine size,
 * grouped under a model-year heading.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.vo.SellCarCarModelResult;

public class SellCarCarModelListAdapter extends MyBaseAdapter<SellCarCarModelResult.SellCarCarModelBean> {
    public SellCarCarModelListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car_car_model, null);
            holder = new ViewHolder();
            holder.tv_model_year = (TextView) convertView.findViewById(R.id.tv_model_year);
            holder.tv_car_model_info = (TextView) convertView.findViewById(R.id.tv_car_model_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SellCarCarModelResult.SellCarCarModelBean item = getItem(position);
        holder.tv_model_year.setText(item.getModel_year());
        // The three values are stacked on separate lines in one text view.
        holder.tv_car_model_info.setText(item.getModel_name() + "\n" + item.getGear_type() + "\n" + item.getLiter());

        // The year shows only on the first row or where it differs from the row above, so rows
        // 2015, 2015, 2016 come out visible, hidden, visible; a list not ordered by year repeats
        // headings. Visibility is set both ways on every bind because a recycled row keeps its
        // last value.
        if (position == 0 || !getItem(position).getModel_year().equals(getItem(position - 1).getModel_year())) {
            holder.tv_model_year.setVisibility(View.VISIBLE);
        } else {
            holder.tv_model_year.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_model_year, tv_car_model_info;
    }
}

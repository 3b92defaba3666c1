/*
 * Backs a single-choice list of output-type labels that can start with a preselected value. A
 * value given through setCar_output_type is matched against the list each time setItemData runs,
 * which sets the highlighted row. Taps then toggle the choice: a tap on a new row selects it, a
 * tap on the chosen row clears it, and each tap repaints the list and reports the label or null to
 * the listener.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.car.R;

import java.util.List;

public class SellCarCarModelOutputTypeAdapter extends MyBaseAdapter<String> implements View.OnClickListener {
    /**
     * Highlighted row index, -1 for none.
     */
    private int current_output_type_index = -1;
    /**
     * Last confirmed choice; onClick treats a tap on this index as deselection.
     */
    private int previous_output_type_index = current_output_type_index;
    private OnSellCarCarModelOutputTypeChangedListener onSellCarCarModelOutputTypeChangedListener;
    private String car_output_type;

    public SellCarCarModelOutputTypeAdapter(Context context) {
        super(context);
    }

    /**
     * This must be called before setItemData: the highlighted row is only looked up from
     * setItemData, so a value set later has no visible effect.
     */
    public void setCar_output_type(String car_output_type) {
        this.car_output_type = car_output_type;
    }

    @Override
    public void setItemData(List<String> data) {
        super.setItemData(data);
        // The lookup follows the superclass call, so it scans mData as that call leaves it.
        initOutputTypeIndex();
    }

    private void initOutputTypeIndex() {
        // With no preset value the indices keep whatever they held.
        if (car_output_type == null) return;
        for (int output_type_index = 0; output_type_index < mData.size(); output_type_index++) {
            // The first equal label wins; if none matches, both indices are left unchanged.
            if (mData.get(output_type_index).equals(car_output_type)) {
                current_output_type_index = output_type_index;
                previous_output_type_index = current_output_type_index;
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_car_car_model_output_type, null);
            holder = new ViewHolder();
            holder.tv_car_output = (TextView) convertView.findViewById(R.id.tv_car_output);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_car_output.setText(getItem(position));

        holder.tv_car_output.setOnClickListener(this);
        // The tag carries the position that onClick reads back.
        holder.tv_car_output.setTag(position);
        holder.tv_car_output.setTextColor(mContext.getResources().getColor(position == current_output_type_index ? com.common.R.color.red : com.common.R.color.black));

        // Both branches run on every bind so a recycled row drops any highlight from its previous
        // position.
        if (position == current_output_type_index) {
            holder.tv_car_output.setTextColor(mContext.getResources().getColor(com.common.R.color.white));
            holder.tv_car_output.setBackgroundResource(R.drawable.custom_rectangle4);
        } else {
            holder.tv_car_output.setTextColor(mContext.getResources().getColor(com.common.R.color.black));
            holder.tv_car_output.setBackgroundResource(R.drawable.custom_rectangle3);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        current_output_type_index = position;
        // A preselected row already counts as the previous choice, so the first tap on it clears
        // it rather than reselecting it.
        if (current_output_type_index != previous_output_type_index) {
            previous_output_type_index = current_output_type_index;
            car_output_type = getItem(position);
        } else {
            current_output_type_index = -1;
            previous_output_type_index = -1;
            car_output_type = null;
        }
        // The repaint is requested before the listener call, so the listener runs with the new
        // state already stored.
        notifyDataSetChanged();

        if (onSellCarCarModelOutputTypeChangedListener != null)
            onSellCarCarModelOutputTypeChangedListener.onSellCarCarModelOutputTypeChanged(car_output_type);
    }

    class ViewHolder {
        TextView tv_car_output;
    }

    public void setOnSellCarCarModelOutputTypeChangedListener(OnSellCarCarModelOutputTypeChangedListener onSellCarCarModelOutputTypeChangedListener) {
        this.onSellCarCarModelOutputTypeChangedListener = onSellCarCarModelOutputTypeChangedListener;
    }

    public interface OnSellCarCarModelOutputTypeChangedListener {
        void onSellCarCarModelOutputTypeChanged(String outputType);
    }
}

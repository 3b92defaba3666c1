/*
 * Backs a list of gear-type labels that acts as a single-choice toggle: each bound row shows its
 * label and paints the chosen row white on custom_rectangle4, the rest black on custom_rectangle3.
 * A tap on a row selects it, a second tap on the same row clears the choice, and each tap repaints
 * the list and passes the chosen label, or null, to the registered listener.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.car.R;

public class SellCarCarModelGearTypeAdapter extends MyBaseAdapter<String> implements View.OnClickListener {
    /**
     * Index of the highlighted row, or -1 when nothing is chosen; getView compares each position
     * against it.
     */
    private int current_gear_index = -1;
    /**
     * Last confirmed selection, also -1 at start; onClick compares against it to tell a new choice
     * from a repeat tap.
     */
    private int previous_gear_index = current_gear_index;
    private OnSellCarCarModelGearTypeChangedListener onSellCarCarModelGearTypeChangedListener;
    private String car_gear_type;

    public SellCarCarModelGearTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_car_car_model_gear_type, null);
            holder = new ViewHolder();
            holder.tv_gear = (TextView) convertView.findViewById(R.id.tv_gear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_gear.setText(getItem(position));
        if (position == current_gear_index) {
            holder.tv_gear.setTextColor(mContext.getResources().getColor(com.common.R.color.white));
            holder.tv_gear.setBackgroundResource(R.drawable.custom_rectangle4);
        } else {
            holder.tv_gear.setTextColor(mContext.getResources().getColor(com.common.R.color.black));
            holder.tv_gear.setBackgroundResource(R.drawable.custom_rectangle3);
        }
        holder.tv_gear.setOnClickListener(this);
        // The row position travels in the view's tag so the shared onClick can read it back.
        holder.tv_gear.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        current_gear_index = position;
        // Example: tapping row 2 with nothing chosen stores 2 in both indices and the label at 2;
        // tapping row 2 again resets both to -1 and the label to null.
        if (current_gear_index != previous_gear_index) {
            car_gear_type = getItem(position);
            previous_gear_index = current_gear_index;
        } else {
            current_gear_index = -1;
            previous_gear_index = -1;
            car_gear_type = null;
        }
        notifyDataSetChanged();

        if (onSellCarCarModelGearTypeChangedListener != null)
            onSellCarCarModelGearTypeChangedListener.onSellCarCarModelGearTypeChanged(car_gear_type);

    }

    class ViewHolder {
        TextView tv_gear;
    }

    public void setOnSellCarCarModelGearTypeChangedListener(OnSellCarCarModelGearTypeChangedListener onSellCarCarModelGearTypeChangedListener) {
        this.onSellCarCarModelGearTypeChangedListener = onSellCarCarModelGearTypeChangedListener;
    }

    public interface OnSellCarCarModelGearTypeChangedListener {
        void onSellCarCarModelGearTypeChanged(String gearType);
    }
}

/*
 * Maps index i to the number minValue + i, so index 0 is always minValue. The shown view gets the
 * unit text appended, while getItem(int) and getItemText return the digits alone.
 */
package com.belretra.streetuser.view.datepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮适配器: the numbers minValue..maxValue. getItemText gives the bare digits; the unit set
 * by setTextType ("年", "月") is only added to the shown item.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String textType = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // E.g. minValue 2000 and index 5 give "2005".
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        // super returns null for out-of-range indices; those get no unit.
        if (view != null) {
            ((TextView) view).append(textType);
        }
        return view;
    }

    @Override
    public String getItem(int index) {
        CharSequence text = getItemText(index);
        return text == null ? null : text.toString();
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: 1 to 12 gives 12 items, and a maxValue below minValue gives zero or
        // fewer.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        int length = Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
        // The longer of the two ends' digit counts plus the unit length: 1990..2030 with "年" gives
        // 4 + 1 = 5. Checking both ends covers a negative minValue, whose minus sign adds a
        // character.
        return length + textType.length();
    }
}

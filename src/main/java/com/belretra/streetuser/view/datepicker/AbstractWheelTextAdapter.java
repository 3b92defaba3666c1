/*
 * Supplies wheel rows as TextViews. A subclass gives the item count and getItemText. getItem and
 * getEmptyItem either reuse the convertView or build a new TextView, then set the text and apply
 * the shared style from configureTextView. That style's padding and text size fix each row's
 * height, which WheelView measures from item 0. Observers registered here go into a list that is
 * created on first use.
 */
package com.belretra.streetuser.view.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器的基类
 * Builds each wheel item as a single-line centred TextView showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Text colour of the items */
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    /** Text size of the items, in sp */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * Size in sp, read by configureTextView; setTextSize affects only views styled after the call,
     * including views reused by getItem.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * Created on the first register call; unregistering before that does nothing.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text of the item, or null for an index outside the items.
     */
    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0..count-1 gives null rather than a view, so subclasses that
        // post-process the result must check for it.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView that is not a TextView, null included, is discarded and a fresh one is
        // built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        // Blank rows get the same style, and so the same height, as real rows.
        view.setText("");
        configureTextView(view);
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Styles an item view: colour, size, centred, one line.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setSingleLine(true);
        // Vertical padding of 8 dp in pixels: at a density of 2 this is 16 px above and below the
        // text.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}

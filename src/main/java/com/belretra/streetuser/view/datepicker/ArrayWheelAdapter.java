package com.belretra.streetuser.view.datepicker;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter implements WheelAdapter {

    /** Default length */
    public static final int DEFAULT_LENGTH = -1;

    private T items[];
    private int length;
    
    /**
     * 
     * @param context the current context
     * @param items the items
     * @param length the maximum item length
     */
    public ArrayWheelAdapter(Context context, T items[],int length) {
        // Keeps the caller's array reference without copying, so later changes to its elements
        // show up in the wheel.
        super(context);

        this.items = items;
        this.length = length;
    }
    
    /**
     * 
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        // This constructor leaves length at 0, so getMaximumLength returns 0 rather than
        // DEFAULT_LENGTH.
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null instead of throwing; CharSequence items are returned as
        // they are, and others go through toString.
        if (index >= 0 && index < items.length) {
        	T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

	@Override
	public int getMaximumLength() {
		return length;
	}
}

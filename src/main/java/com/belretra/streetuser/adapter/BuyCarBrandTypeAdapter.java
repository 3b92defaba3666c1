/*
 * Adds no behaviour of its own: every call goes to BuyCarHotBrandAdapter with the same context, so
 * a change there changes this grid too.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;

/**
 * Grid of one brand's series, shown inside its expanded row of the brand list; its cells are the
 * hot-brand grid's cells.
 */
public class BuyCarBrandTypeAdapter extends BuyCarHotBrandAdapter {

	public BuyCarBrandTypeAdapter(Context context) {
		super(context);
	}
}

/*
 * Orders SellCarCarModelBean items by model year, newest first.
 */
package com.belretra.streetuser.utils;

import com.belretra.streetuser.vo.SellCarCarModelResult;

import java.util.Comparator;

/**
 * SellCarCarModelBean的比较器，按车型年份降序排列
 *
 */
public class SellCarCarModelComparator implements Comparator<SellCarCarModelResult.SellCarCarModelBean> {
	@Override
	public int compare(SellCarCarModelResult.SellCarCarModelBean l, SellCarCarModelResult.SellCarCarModelBean r) {
		// The arguments are swapped (r compared against l) to reverse the natural order: with
		// years 2018 for l and 2020 for r the result is positive, so r sorts first.
		return r.getModel_year().compareTo(l.getModel_year());
	}
}

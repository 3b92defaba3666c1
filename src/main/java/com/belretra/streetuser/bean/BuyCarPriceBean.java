/*
 * Serializable holder for one pricekey and priceval string pair. Each field is set and read only
 * through its getter and setter, with no checks, so either value may be null.
 */
package com.belretra.streetuser.bean;

import java.io.Serializable;

public class BuyCarPriceBean implements Serializable {
	
	private String pricekey;
	
	private String priceval;

	public String getPricekey() {
		return pricekey;
	}

	public void setPricekey(String pricekey) {
		this.pricekey = pricekey;
	}

	public String getPriceval() {
		return priceval;
	}

	public void setPriceval(String priceval) {
		this.priceval = priceval;
	}
	
}

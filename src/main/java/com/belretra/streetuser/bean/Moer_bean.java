/*
 * Groups a name and value with a title flag in three public, non-final fields.
 */
package com.belretra.streetuser.bean;

public class Moer_bean {
	public boolean isTitle;
	public String name;
	public String value;
	public Moer_bean(boolean isTitle, String name, String value){
		this.isTitle = isTitle;
		this.name = name;
		this.value = value;
	}
	
}

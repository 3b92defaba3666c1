/*
 * Mutable holder with two public string fields, a_id and a_name, and no methods.
 */
package com.belretra.streetuser.bean;

public class AddressBean {
	 
	
	public  String a_id ;
	public String a_name;
}

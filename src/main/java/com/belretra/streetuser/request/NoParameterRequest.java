/*
 * Builds the POST data for user lists, order submissions and search lookups, and hands it to the
 * inherited sendPostRequest with needCancel passed through unchanged. Two forms are used. One
 * sends an endpoint address together with a key=value body. The other sends a single string whose
 * first segment is a path, followed by key=value pairs joined by '&'.
 */
package com.belretra.streetuser.request;

import com.belretra.streetuser.utils.Request;

public class NoParameterRequest extends Request {

	
	/**
	 * 获取我收藏的车的数据
	 */
	public void createCollectionBeansTaskObject(String userId,int currPage, boolean needCancel) {
		// For userId "42" and currPage 3 the body becomes user_id=42&p=3, with the values
		// concatenated exactly as given.
		StringBuffer body = new StringBuffer();
		body.append("user_id=" + userId);
		body.append("&");
		body.append("p=" + currPage);
		super.sendPostRequest("http://api.example/index.php/App/User/shoucang_list", body.toString(),
				needCancel);
	}
	

	/**
	 * 获取查看足迹的数据
	 */
	public void createLookBeansTaskObject(String userId,int currPage, boolean needCancel) {
		StringBuffer body = new StringBuffer();
		body.append("user_id=" + userId);
		body.append("&");
		body.append("p=" + currPage);
		super.sendPostRequest("http://api.example/index.php/App/User/seen_list", body.toString(),
				needCancel);
	}
	
	/**
	 * 交易提交数据
	 */
	public void createsellBeansTaskObject(String tel,String modle, boolean needCancel) {
		StringBuffer body = new StringBuffer();
		// The path goes first and is joined to the parameters with the same '&' as the pairs,
		// giving Order/sale_order&order_tel=...&order_model=...; this single string goes to the
		// one-argument sendPostRequest.
		body.append("Order/sale_order");
		body.append("&");
		body.append("order_tel="+tel);
		body.append("&");
		body.append("order_model=" + modle);
		super.sendPostRequest(body.toString(),needCancel);
	}
	
	/**
	 * 二手车提交数据
	 */
	public void createsubstitutionBeansTaskObject(String tel,String modle,String exmodle, boolean needCancel) {
		StringBuffer body = new StringBuffer();
		body.append("Order/ex_order");
		body.append("&");
		body.append("order_tel="+tel);
		body.append("&");
		body.append("order_model=" + modle);
		body.append("&");
		body.append("order_exmodel=" + exmodle);
		super.sendPostRequest(body.toString(),needCancel);
	}
	
	
	public void getCityList(boolean needCancel){
		// The city and brand lists send an empty body, so only the address selects the data.
		super.sendPostRequest("http://api.example/index.php/App/Search/citylist", "", needCancel);
	}

	public void getBrandData(boolean needCancel){
		super.sendPostRequest("http://api.example/index.php/App/Search/brandlist", "", needCancel);
	}

	/**
	 * 车系列表 (Search/brandtwo)
	 */
	public void createBrandLevel2TaskObject(String b_id, boolean needCancel) {
		StringBuffer body = new StringBuffer();
		body.append("Search/brandtwo");
		body.append("&");
		body.append("brand="+b_id);
		super.sendPostRequest(body.toString(),needCancel);
	}
	
	

}

package com.belretra.streetuser.request;

import com.belretra.streetuser.utils.Request;

/**
 * Each method posts one call; the handler set before the call receives the reply.
 */
public class NoParameterRequest extends Request {

	
	/**
	 * 获取我收藏的车的数据
	 */
	public void createCollectionBeansTaskObject(String userId,int currPage, boolean needCache) {
		// The body is form-style "user_id=..&p=..". Values go in unescaped, so they must not
		// contain '&' or '='.
		StringBuffer url = new StringBuffer();
		url.append("user_id=" + userId);
		url.append("&");
		url.append("p=" + currPage);
		super.sendPostRequest("http://api.example/index.php/App/User/shoucang_list", url.toString(),
				needCache);
	}
	

	/**
	 * 获取查看足迹的数据
	 */
	public void createLookBeansTaskObject(String userId,int currPage, boolean needCache) {
		StringBuffer url = new StringBuffer();
		url.append("user_id=" + userId);
		url.append("&");
		url.append("p=" + currPage);
		super.sendPostRequest("http://api.example/index.php/App/User/seen_list", url.toString(),
				needCache);
	}
	
	/**
	 * 交易提交数据
	 */
	public void createsellBeansTaskObject(String tel,String modle, boolean needCache) {
		// This send gets the path and parameters in one '&'-joined string. For example, tel 138
		// and model X give "Order/sale_order&order_tel=138&order_model=X".
		StringBuffer url = new StringBuffer();
		url.append("Order/sale_order");
		url.append("&");
		url.append("order_tel="+tel);
		url.append("&");
		url.append("order_model=" + modle);
		super.sendPostRequest(url.toString(),needCache);
	}
	
	/**
	 * 二手车提交数据
	 */
	public void createsubstitutionBeansTaskObject(String tel,String modle,String exmodle, boolean needCache) {
		StringBuffer url = new StringBuffer();
		url.append("Order/ex_order");
		url.append("&");
		url.append("order_tel="+tel);
		url.append("&");
		url.append("order_model=" + modle);
		url.append("&");
		url.append("order_exmodel=" + exmodle);
		super.sendPostRequest(url.toString(),needCache);
	}
	
	
	/**
	 * An empty body string means the call takes no parameters.
	 */
	public void getCityList(boolean needCache){
		super.sendPostRequest("http://api.example/index.php/App/Search/citylist", "", needCache);
	}

	public void getBrandData(boolean needCache){
		super.sendPostRequest("http://api.example/index.php/App/Search/brandlist", "", needCache);
	}

	/**
	 * This overload posts to Search/brandtwo and is only told apart by its parameter list.
	 */
	public void createsubstitutionBeansTaskObject(String b_id, boolean needCache) {
		StringBuffer url = new StringBuffer();
		url.append("Search/brandtwo");
		url.append("&");
		url.append("brand="+b_id);
		super.sendPostRequest(url.toString(),needCache);
	}
	
	

}

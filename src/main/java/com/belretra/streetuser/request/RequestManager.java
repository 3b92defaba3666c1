/*
 * Sits between callers and NoParameterRequest. Each send method creates a fresh request, attaches
 * the caller's Handler and then calls the matching builder. The analysis methods turn a raw
 * response into result objects. Some go through JsonUtil.jsonObjToJava, one reads only the code
 * field, and the brand parser walks the JSON by hand into brand and letter-grouped type lists. The
 * class is a lazily created singleton reached through getInstance.
 */
package com.belretra.streetuser.request;

import android.os.Handler;

import com.belretra.streetuser.bean.CarBrandBean;
import com.belretra.streetuser.bean.CarTypeBean;
import com.belretra.streetuser.util.JsonUtil;
import com.belretra.streetuser.vo.BuyCarBrandResult;
import com.belretra.streetuser.vo.BuyCarCityResult;
import com.belretra.streetuser.vo.CollectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
	public final String TAG = "RequestManager";
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static RequestManager instance = null;

	private RequestManager() {

	}

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * @param handler
	 */
	public void sendCollectionBeansRequest(final boolean needCancel,
			String userId,int currPage, final Handler handler) {
		NoParameterRequest collectionBeansRequest = new NoParameterRequest();
		// The handler is attached before the builder runs, because the builder calls
		// sendPostRequest itself.
		collectionBeansRequest.setHandler(handler);
		collectionBeansRequest.createCollectionBeansTaskObject(userId,currPage, needCancel);
	}

	public CollectionResult analysisrecordBeansData(Object response)
			throws JSONException {
		// Concatenating with "" turns any response object into its string form; a null response
		// becomes the text null.
		String result = response + "";
		return JsonUtil.jsonObjToJava(result, CollectionResult.class);
	}
	/**
	 * 查看足迹
	 * @param handler
	 */
	public void sendLookBeansRequest(final boolean needCancel,
			String userId,int currPage, final Handler handler) {
		NoParameterRequest lookBeansRequest = new NoParameterRequest();
		lookBeansRequest.setHandler(handler);
		lookBeansRequest.createLookBeansTaskObject(userId,currPage, needCancel);
	}
	
	
	/**
	 * 交易提交数据
	 * @param handler
	 */
	public void sendSellcarBeansRequest(final boolean needCancel,String tel,String modle, final Handler handler) {
		NoParameterRequest sellcarBeansRequest = new NoParameterRequest();
		sellcarBeansRequest.setHandler(handler);
		sellcarBeansRequest.createsellBeansTaskObject(tel, modle, needCancel);
	}

	/**
	 * 二手车提交数据
	 * @param handler
	 */
	public void sendsubstitutionBeansRequest(final boolean needCancel,String tel,String model, String exmodle, 
			final Handler handler) {
		NoParameterRequest substitutionBeansRequest = new NoParameterRequest();
		substitutionBeansRequest.setHandler(handler);
		substitutionBeansRequest.createsubstitutionBeansTaskObject(tel, model, exmodle, needCancel);
	}
	
	
	
	public String analysubstitutionBeansData(Object response) throws JSONException {
		String result = response + "";
		JSONObject root = new JSONObject(result);
		// Returns only the code field. getString throws JSONException if the field is missing, and
		// that exception propagates to the caller.
		return root.getString("code");
	}
	/**
	 * @param needCancel
	 * @param handler
	 */
	public void getCityListByNet(final boolean needCancel,
			final Handler handler) {
		NoParameterRequest request = new NoParameterRequest();
		request.setHandler(handler);
		request.getCityList(needCancel);

	}
	
	/**
	 * 车源筛选——城市
	 */
	public BuyCarCityResult analysisBuyCarCityList(Object response){
		String json = response +"";
		return JsonUtil.jsonObjToJava(json, BuyCarCityResult.class);
	}
	
	/**
	 * Same as analysisBuyCarCityList, but for JSON that is already held as a string.
	 */
	public BuyCarCityResult analysisBuyCarCityListTwo(String json){
		return JsonUtil.jsonObjToJava(json, BuyCarCityResult.class);
	}
	public void getBrandDataByNet(final boolean needCancel,
			final Handler handler) {
		NoParameterRequest request = new NoParameterRequest();
		request.setHandler(handler);
		request.getBrandData(needCancel);

	}

	/**
	 * Expects root.list to hold an object "more" keyed by letter and an array "brand". If list,
	 * more or brand is missing, the JSONException is caught and null is returned, so callers must
	 * check for null.
	 */
	public BuyCarBrandResult analysisBuyCarBrand(Object response) {
		BuyCarBrandResult buyCarBrandResult = null;
		String json = response +"";
		try {
			JSONObject root = new JSONObject(json);
			JSONObject listJson = root.getJSONObject("list");
			JSONObject moreJson = listJson.getJSONObject("more");
			JSONArray brandListJson = listJson.getJSONArray("brand");
			
			ArrayList<CarTypeBean> moreList = analysisMore(moreJson);
			
			List<CarBrandBean> analysisBrand = analysisBrand(brandListJson);
			
			buyCarBrandResult = new BuyCarBrandResult();
			buyCarBrandResult.setCarBrandBeans(analysisBrand);
			buyCarBrandResult.setMoreList(moreList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buyCarBrandResult;
	}
	/**
	 * Same parsing as analysisBuyCarBrand, taking the JSON string directly.
	 */
	public BuyCarBrandResult analysisBuyCarBrandtwo(String json) {
		BuyCarBrandResult buyCarBrandResult = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject listJson = root.getJSONObject("list");
			JSONObject moreJson = listJson.getJSONObject("more");
			JSONArray brandListJson = listJson.getJSONArray("brand");
			
			ArrayList<CarTypeBean> moreList = analysisMore(moreJson);
			
			List<CarBrandBean> analysisBrand = analysisBrand(brandListJson);
			
			buyCarBrandResult = new BuyCarBrandResult();
			buyCarBrandResult.setCarBrandBeans(analysisBrand);
			buyCarBrandResult.setMoreList(moreList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buyCarBrandResult;
	}

	
	@SuppressWarnings("unused")
	private void checkBrand(List<CarBrandBean> analysisBrand) {
		for (CarBrandBean carBrandBean : analysisBrand) {
			System.out.println(carBrandBean.toString());
		}
	}

	@SuppressWarnings("unused")
	private void checkMap(Map<Character, List<CarTypeBean>> moreMap) {
		Iterator<Entry<Character, List<CarTypeBean>>> iterator = moreMap.entrySet()
		        .iterator();
	    while (iterator.hasNext()) {
	        Entry<Character, List<CarTypeBean>> entry = iterator.next();
	        List<CarTypeBean> value = entry.getValue();
	        for (CarTypeBean carTypeBean : value) {
	        	System.out.println(carTypeBean.toString());		
			}
	    }
	}

	private List<CarBrandBean> analysisBrand(JSONArray brandListJson) {

		List<CarBrandBean> carBrandList = new ArrayList<CarBrandBean>();
		// The catch sits inside the loop, so an element lacking b_id or b_name only prints a stack
		// trace and the remaining elements are still read.
		for (int i = 0; i < brandListJson.length(); i++) {
			JSONObject jsonObject;
			try {
				jsonObject = brandListJson.getJSONObject(i);
				CarBrandBean carBrandBean = new CarBrandBean();
				if(jsonObject != null){
					carBrandBean.setB_id(jsonObject.getString("b_id"));
					carBrandBean.setB_name(jsonObject.getString("b_name"));
					carBrandList.add(carBrandBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return carBrandList;
	}

	private ArrayList<CarTypeBean> analysisMore(JSONObject moreJson) {

		ArrayList<CarTypeBean> moreList = new ArrayList<CarTypeBean>();
		// 按首字母 A-Z 依次读取
		for (char i = 'A'; i <= 'Z'; i++) {

			try {
				JSONArray alphaArray = moreJson.getJSONArray(i + "");
				if(alphaArray != null){
					for (int j = 0; j < alphaArray.length(); j++) {
						JSONObject jsonObject = alphaArray.getJSONObject(j);
						CarTypeBean carTypeBeen = new CarTypeBean();
						carTypeBeen.setB_id(jsonObject.getString("b_id"));
						carTypeBeen.setMark(jsonObject.getString("mark"));
						carTypeBeen.setB_name(jsonObject.getString("b_name"));
						moreList.add(carTypeBeen);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return moreList;
	}

	/**
	 * @param b_id
	 * @param needCancel
	 * @param handler
	 */
	public void getBrandLevel2List(boolean needCancel, String b_id,final Handler handler) {
		NoParameterRequest request = new NoParameterRequest();
		request.setHandler(handler);
		// b_id is sent as the brand parameter after the Search/brandtwo path.
		request.createBrandLevel2TaskObject(b_id,needCancel);
	}
}

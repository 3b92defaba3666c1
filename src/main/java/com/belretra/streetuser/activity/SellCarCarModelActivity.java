/*
 * Model picker. It fetches every model from Search/modellist, sorts them with
 * SellCarCarModelComparator, and builds the gearbox and displacement filter grids from the
 * distinct values found. Both grid adapters call back into this activity, which stores the choice
 * and reruns filterModels over the full sorted list, so filters never narrow an already filtered
 * list. The incoming "liter" extra is kept as the displacement filter only if some fetched model
 * has that value. Picking a row returns model_name, model_year and liter with RESULT_OK and closes
 * the screen.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.adapter.SellCarCarModelGearTypeAdapter;
import com.belretra.streetuser.adapter.SellCarCarModelListAdapter;
import com.belretra.streetuser.adapter.SellCarCarModelOutputTypeAdapter;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.utils.SellCarCarModelComparator;
import com.belretra.streetuser.vo.SellCarCarModelResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择车型：按年款从新到旧列出车型，可按变速箱和排量筛选；点一个车型把 model_name、model_year、
 * liter 交回调用方。传入的 liter（上次选的排量）预先选中排量筛选。
 */
public class SellCarCarModelActivity extends BaseActivity implements
		SellCarCarModelGearTypeAdapter.OnSellCarCarModelGearTypeChangedListener,
		SellCarCarModelOutputTypeAdapter.OnSellCarCarModelOutputTypeChangedListener {

	private SellCarCarModelListAdapter modelListAdapter;
	private SellCarCarModelGearTypeAdapter gearTypeAdapter;
	private SellCarCarModelOutputTypeAdapter outputTypeAdapter;
	/**
	 * Full sorted reply; it stays null until showModels runs, and the filter grids hold no items
	 * before then.
	 */
	private List<SellCarCarModelResult.SellCarCarModelBean> models;
	/**
	 * In filterModels, null means no restriction on that field.
	 */
	private String gearType;
	private String outputType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_car_car_model);
		initView();
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("选择车型");
		ListView lv_model_list = (ListView) findViewById(R.id.lv_model_list);
		modelListAdapter = new SellCarCarModelListAdapter(this);
		lv_model_list.setAdapter(modelListAdapter);
		lv_model_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from the adapter, which holds the filtered list, so position maps to the
				// visible row rather than to models.
				SellCarCarModelResult.SellCarCarModelBean model = modelListAdapter.getItem(position);
				Intent data = new Intent();
				data.putExtra("model_name", model.getModel_name());
				data.putExtra("model_year", model.getModel_year());
				data.putExtra("liter", model.getLiter());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		gearTypeAdapter = new SellCarCarModelGearTypeAdapter(this);
		gearTypeAdapter.setOnSellCarCarModelGearTypeChangedListener(this);
		((GridView) findViewById(R.id.gv_gear_type)).setAdapter(gearTypeAdapter);
		outputTypeAdapter = new SellCarCarModelOutputTypeAdapter(this);
		outputTypeAdapter.setOnSellCarCarModelOutputTypeChangedListener(this);
		((GridView) findViewById(R.id.gv_output_type)).setAdapter(outputTypeAdapter);
	}

	@Override
	public void initData() {
		// Set before the request, so showModels can test it against the fetched displacements.
		outputType = getIntent().getStringExtra("liter");
		XUtilsNetUtils.queryJsonStringByPost("Search/modellist", null, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				SellCarCarModelResult result = XUtilsNetUtils.analysisJsonString(responseInfo.result + "",
						SellCarCarModelResult.class);
				if (result != null && result.getList() != null) {
					showModels(result.getList());
				}
			}

			// A failed request leaves the list and both filter grids empty, with no message.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void showModels(List<SellCarCarModelResult.SellCarCarModelBean> list) {
		models = list;
		// Sorts the reply list in place; this order becomes the order of both the rows and the
		// filter values.
		Collections.sort(models, new SellCarCarModelComparator());
		List<String> gearTypes = new ArrayList<String>();
		List<String> outputTypes = new ArrayList<String>();
		for (SellCarCarModelResult.SellCarCarModelBean model : models) {
			// contains keeps first-seen order and drops repeats; for example, gearboxes A, M, A
			// give two cells, A and M.
			if (!gearTypes.contains(model.getGear_type())) {
				gearTypes.add(model.getGear_type());
			}
			if (!outputTypes.contains(model.getLiter())) {
				outputTypes.add(model.getLiter());
			}
		}
		// An unknown or absent earlier displacement is dropped so that it cannot filter every row
		// away; for example, liter "2.0" with only "1.5" and "1.6" fetched shows all models.
		if (!outputTypes.contains(outputType)) {
			outputType = null;
		}
		gearTypeAdapter.setItemData(gearTypes);
		outputTypeAdapter.setCar_output_type(outputType);
		outputTypeAdapter.setItemData(outputTypes);
		filterModels();
	}

	/**
	 * 按所选变速箱和排量筛选；未选的一项不限
	 */
	private void filterModels() {
		List<SellCarCarModelResult.SellCarCarModelBean> shown = new ArrayList<SellCarCarModelResult.SellCarCarModelBean>();
		for (SellCarCarModelResult.SellCarCarModelBean model : models) {
			// A model must match both chosen values; for example, gear A with a null liter keeps
			// every A model of any displacement.
			if ((gearType == null || gearType.equals(model.getGear_type()))
					&& (outputType == null || outputType.equals(model.getLiter()))) {
				shown.add(model);
			}
		}
		modelListAdapter.setItemData(shown);
	}

	@Override
	public void onSellCarCarModelGearTypeChanged(String gearType) {
		this.gearType = gearType;
		filterModels();
	}

	@Override
	public void onSellCarCarModelOutputTypeChanged(String outputType) {
		this.outputType = outputType;
		filterModels();
	}
}

/*
 * Shows the current location, passed in as the "address" extra, above a list of regions fetched
 * from ServerConfig.ADDRESS, and returns the user's pick to the caller through setResult. Tapping
 * the location row echoes the incoming address back without an id. Tapping a list row returns that
 * region's a_name and a_id. The request swaps addressList for a new list, and the inner adapter
 * reads that field directly, so the adapter must be notified after every swap.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.bean.AddressBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.networks.ServerConfig;
import com.common.http.HttpPost;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：列出城市列表接口的省份，选中后把"address"（名称）和"address_id"返回给首页；
 * 点击当前定位只返回"address"
 */
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView tv_address;
	private ListView lv_address;
	/**
	 * Starts empty, so the list shows no rows until the request returns; on success it is
	 * replaced, not mutated.
	 */
	private List<AddressBean> addressList = new ArrayList<AddressBean>();
	private AddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initView();
		initData();
	}

	@Override
	public void initView() {
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Only the name goes back on this path; no address_id extra is set.
				data.putExtra("address", getIntent().getStringExtra("address"));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		lv_address = (ListView) findViewById(R.id.lv_address);
		adapter = new AddressAdapter();
		lv_address.setAdapter(adapter);
		lv_address.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		tv_address.setText("当前定位：" + getIntent().getStringExtra("address"));
		new HttpPost<List<AddressBean>>(ServerConfig.ADDRESS, this) {
			@Override
			public void onParseSuccess(List<AddressBean> response, String result) {
				// A null parse keeps the empty list, so the screen stays blank rather than
				// failing.
				if (response == null) return;
				addressList = response;
				adapter.notifyDataSetChanged();
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addressList directly, which matches the visible rows because getCount
		// and getItem read the same list.
		AddressBean bean = addressList.get(position);
		Intent data = new Intent();
		data.putExtra("address", bean.a_name);
		data.putExtra("address_id", bean.a_id);
		setResult(RESULT_OK, data);
		finish();
	}

	class AddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public AddressBean getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only the province text is rebound below.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_address, null);
			}
			TextView tv_province = (TextView) convertView.findViewById(R.id.tv_province);
			tv_province.setText(getItem(position).a_name);
			return convertView;
		}
	}
}

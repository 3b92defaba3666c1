/*
 * Screen that downloads a list of common car questions into an expandable list and lets the user
 * submit a phone number, car model, displacement, color and transmission choice. onCreate calls
 * initView and then initData, because initData needs mainlistview to be found already. initData
 * starts the question request. Its success callback stores the parsed result in
 * sellCarQuestionListResult and only then attaches MyAdapter, so the adapter never reads an unset
 * result. Tapping tv_update goes through listener into upload, which validates the form and posts
 * it. Both requests report back only through toasts, or not at all when the question list fails.
 */
package com.belretra.streetuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.bean.FeedBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.utils.ToastUtils;
import com.belretra.streetuser.view.CustomExpandableListView;
import com.belretra.streetuser.vo.SellCarQuestionListResult;
import com.common.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class FamoActivity extends BaseActivity {
	private TextView tv_update;
	private EditText et_carx;//车型
	private EditText et_phone;//手机
	private EditText et_pailiang;//排量
	private EditText et_color;//颜色
	private ImageView iv_back;
	private CheckBox cb_shoudong;//手动
	private CheckBox cb_zidong;//自动
	CustomExpandableListView mainlistview = null;
	/**
	 * Set only by the question-list success callback. MyAdapter reads its list for every count and
	 * row, so it stays null until that request succeeds.
	 */
	private SellCarQuestionListResult sellCarQuestionListResult;
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_famo);
		initView();
		initData();
		list = new ArrayList<String>();
		list.add("Q1");
		list.add("Q2");
		list.add("Q3");
	}

	@Override
	public void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_carx = (EditText)findViewById(R.id.et_carx);
		et_pailiang = (EditText)findViewById(R.id.et_pailiang);
		et_color = (EditText)findViewById(R.id.et_color);
		cb_shoudong = (CheckBox)findViewById(R.id.cb_shoudong);
		cb_zidong = (CheckBox)findViewById(R.id.cb_zidong);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setOnClickListener(listener);
		mainlistview = (CustomExpandableListView) findViewById(R.id.sell_expandablelistview);
	}

	@Override
	public void initData() {
		// Hides the built-in group indicator because getGroupView draws its own arrow for each
		// group.
		mainlistview.setGroupIndicator(null);
		getCheYongQuestionList();
	}

	/*
	 * 上传
	 */
	private void upload() {
		// Checks run in order and stop at the first failure: the phone format goes through
		// StringUtils.CheckIsPhone, then the model must be non-empty.
		String phone = et_phone.getText().toString().trim();
		if(!StringUtils.CheckIsPhone(phone)){
			ToastUtils.showToast("请输入正确的手机号!");
			return;
		}
		String chexing = et_carx.getText().toString().trim();
		if(TextUtils.isEmpty(chexing)){
			ToastUtils.showToast("请输入车型!");
			return;
		}
		// Displacement and color are optional; when blank, they go out as empty strings.
		String pailiang = et_pailiang.getText().toString().trim();
		String color = et_color.getText().toString().trim();
		StringBuffer sb;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("carModel", chexing);
		if(!TextUtils.isEmpty(chexing)){
			params.addQueryStringParameter("PL", pailiang);
		}else{
			params.addQueryStringParameter("PL", "");
		}
		if(!TextUtils.isEmpty(color)){
			params.addQueryStringParameter("color", color);
		}else{
			params.addQueryStringParameter("color", "");
		}
		// BSX gets one letter per checked box, manual first. Manual only gives "S", automatic only
		// gives "J", both give "SJ" and neither gives an empty string.
		sb = new StringBuffer();
		if(cb_shoudong.isChecked()){
			sb.append("S");
		}else{
			sb.append("");
		}
		if(cb_zidong.isChecked()){
			sb.append("J");
		}else{
			sb.append("");
		}
		params.addQueryStringParameter("BSX", sb.toString());
		// Posts to Customs/index and parses the reply into FeedBean. Only code 1 counts as
		// success; any other code or a network failure shows the failure toast.
		XUtilsNetUtils.queryJsonStringByPost("Customs/index", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						FeedBean feedBean = XUtilsNetUtils
								.analysisJsonString(
										String.valueOf(responseInfo.result),
										FeedBean.class);
						if (feedBean.getCode() == 1) {
							ToastUtils.showToast("上传成功！");
						} else {
							ToastUtils.showToast("上传失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast("上传失败！");
					}
				});
	}
	/**
	 * Shared click handler; only tv_update is registered to it, and that tap starts upload.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_update:
				upload();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 常见问题
	 */
	private void getCheYongQuestionList() {
		// Sends no parameters. On failure nothing happens, so the list simply stays without an
		// adapter.
		XUtilsNetUtils.queryJsonStringByPost("Customs/carQandA", null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						sellCarQuestionListResult = XUtilsNetUtils
								.analysisJsonString(
										String.valueOf(responseInfo.result),
										SellCarQuestionListResult.class);
						// The adapter is created only here, after the result is stored, because
						// its counts and rows read sellCarQuestionListResult directly.
						mainlistview.setAdapter(new MyAdapter());
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Presents the list in sellCarQuestionListResult: each entry is a group showing its question,
	 * with a single child showing its answer. Group and child ids are just their positions.
	 */
	class MyAdapter extends BaseExpandableListAdapter {
		public boolean hasStableIds() {
			return true;
		}

		public String getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).getAnswer();
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates layout_children only when no recycled view is supplied; otherwise the
			// recycled view's text is overwritten.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_children, null);
			}
			TextView secondTextView = (TextView) convertView
					.findViewById(R.id.second_textview);
			secondTextView.setText(getChild(groupPosition, childPosition));
			return secondTextView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		public SellCarQuestionListResult.SellCarQuestionBean getGroup(int groupPosition) {
			return sellCarQuestionListResult.getList().get(groupPosition);
		}

		public int getGroupCount() {
			return sellCarQuestionListResult.getList().size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_parent1, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			// Numbers groups from one, so position 0 shows "Q1" and position 2 shows "Q3".
			tv.setText("Q" + (groupPosition + 1));
			TextView parentTextView = (TextView) convertView
					.findViewById(R.id.parent_textview);
			parentTextView.setText(getGroup(groupPosition).getQuestion());
			ImageView parentImageView = (ImageView) convertView
					.findViewById(R.id.arrow);
			// The arrow drawable is reset on every redraw from isExpanded, so it follows expand
			// and collapse without any stored state.
			if (isExpanded) {
				parentImageView
						.setBackgroundResource(R.drawable.ty_icon_xiangshang);
			} else {
				parentImageView
						.setBackgroundResource(R.drawable.ty_icon_xiangxia);
			}
			return convertView;
		}
	}
}

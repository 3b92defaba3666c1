/*
 * A fragment that shows a sell-car booking form and an expandable list of questions with their
 * answers. onCreateView inflates the layout once and keeps it in a field, binds the three buttons
 * to one shared listener, then calls initData, which requests the question list by POST. When that
 * request succeeds, the parsed result goes into sellCarQuestionListResult, and MyAdapter reads
 * that field for every row. Booking checks the car model and phone fields, then sends them to
 * SALE_ORDER and shows a toast based on the returned code.
 */
package com.belretra.streetuser.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.request.RequestManager;
import com.belretra.streetuser.tools.L;
import com.belretra.streetuser.utils.ToastUtils;
import com.belretra.streetuser.view.CustomExpandableListView;
import com.belretra.streetuser.view.LoadingDialog;
import com.belretra.streetuser.vo.BaseResult;
import com.belretra.streetuser.vo.SellCarQuestionListResult;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class SellFragment extends Fragment{
	CustomExpandableListView mainlistview=null;
	private View msellView;
	private EditText carx;//车型
	private EditText carp;
	private Button gujia;
	private Button consultation;
	private Button sellcar;
	/**
	 * Written only by the success callback in getCheYongQuestionList and read by every MyAdapter
	 * method. The adapter is only installed once this field and its list are both non-null.
	 */
	private SellCarQuestionListResult sellCarQuestionListResult;
	private Dialog dialog;
	/**
	 * One listener serves all three buttons and dispatches on the view id: sellcar books a sale,
	 * consultation opens a dialog, and gujia starts another activity.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.sellcar:
				appointSale();
				break;
			case R.id.consultation:
				consultation();
				break;
			case R.id.gujia:
				ActFinder.startSubscribesellcarActivity(getActivity());
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is cached in a field, so later onCreateView calls reuse the same views, and the
		// text typed into the fields survives.
		if (msellView == null) {
			msellView = inflater.inflate(R.layout.pager_sell, null);
		}
		// The cached view may still be attached to an earlier container. Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) msellView.getParent();
		if (parent != null) {
			parent.removeView(msellView);
		}
		carx=(EditText) msellView.findViewById(R.id.carx);
		carp=(EditText) msellView.findViewById(R.id.carp);
		mainlistview=(CustomExpandableListView) msellView.findViewById(R.id.sell_expandablelistview);
		gujia=(Button) msellView.findViewById(R.id.gujia);
		consultation=(Button) msellView.findViewById(R.id.consultation);
		sellcar=(Button) msellView.findViewById(R.id.sellcar);
		gujia.setOnClickListener(listener);
		consultation.setOnClickListener(listener);
		sellcar.setOnClickListener(listener);
		// Runs each time the view is created, so the question list is fetched again on every
		// visit.
		initData();
		return msellView;
	}

	/**
	 * 我要预约卖车
	 */
	private void appointSale() {
		// checkCarTypeTel always returns true, so the two checks below decide whether the request
		// is sent.
		if (!checkCarTypeTel()) {
			return;
		}
		String order_car = carx.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty and stops here.
		if (TextUtils.isEmpty(order_car)) {
			ToastUtils.showToast("请输入车型!");
			return;
		}
		String order_tel = carp.getText().toString().trim();
		if (!StringUtils.CheckIsPhone(order_tel)) {
			ToastUtils.showToast("请输入正确的手机号!");
			return;
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("order_tel", order_tel);
		params.addQueryStringParameter("order_model", order_car);
		params.addQueryStringParameter("submit_sources", "3");// 提交来源
		new HttpGet<BaseResult>(ServerConfig.SALE_ORDER, params, getActivity()) {
			@Override
			public void onParseSuccess(BaseResult response, String result) {
				// A code of "1" clears both fields for the next booking, and "2" shows a duplicate
				// warning. Any other code shows nothing.
				if ("1".equals(response.getCode())) {
					Toast.makeText(SellFragment.this.getActivity(), "预约成功！",
							Toast.LENGTH_LONG).show();
					carx.setText("");
					carp.setText("");
				} else if ("2".equals(response.getCode())) {
					Toast.makeText(SellFragment.this.getActivity(), "请勿重复预约！",
							Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};

	}
	/**
	 * 咨询点击事件
	 */
	private void consultation() {
		// Each click builds a new dialog and overwrites the field.
		dialog = LoadingDialog.createTwoBtnDialog(getActivity(), "咨询 400-000-0000");
		dialog.show();
	}
	private boolean checkCarTypeTel() {
		return true;
	}
	public void initData() {
		// The built-in indicator is removed because getGroupView draws its own arrow.
		mainlistview.setGroupIndicator(null);
		getCheYongQuestionList();
	}
	private void getCheYongQuestionList() {
		// On failure, or an answer without a list, no adapter is set, so the list stays empty.
		XUtilsNetUtils.queryJsonStringByPost("Car/anslist", null, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// A null result becomes the text "null", which Gson parses to null, and the check
				// below then catches it.
				sellCarQuestionListResult= XUtilsNetUtils.analysisJsonString(responseInfo.result+"", SellCarQuestionListResult.class);
				if (sellCarQuestionListResult != null && sellCarQuestionListResult.getList() != null)
					mainlistview.setAdapter(new MyAdapter());
			}
		});
	}
	/**
	 * Each group is one question from the fetched list and has exactly one child, its answer.
	 * getChild ignores childPosition for this reason.
	 */
	class MyAdapter extends BaseExpandableListAdapter{
		
		
		@Override
		public String getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).getAnswer();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are simply positions, which matches hasStableIds returning true while the list
			// stays unchanged.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A recycled convertView is reused, and the layout is only inflated when there is
			// none.
			if(convertView==null){
				v_child = mInflater.inflate(R.layout.layout_children, null);
			}else{
				v_child = convertView;
			}
			TextView tv = (TextView)v_child.findViewById(R.id.second_textview);
			tv.setText(getChild(groupPosition, childPosition));
			return tv;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public SellCarQuestionListResult.SellCarQuestionBean getGroup(int groupPosition) {
			return sellCarQuestionListResult.getList().get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return sellCarQuestionListResult.getList().size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		/**
		 * Taken from the list's own context, as the fragment may have been detached by the time
		 * the answer arrives.
		 */
		LayoutInflater mInflater = LayoutInflater.from(mainlistview.getContext());
		/**
		 * These hold the last view handed out and are overwritten on every getGroupView or
		 * getChildView call.
		 */
		View v_parent;
		View v_child;
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if(convertView==null){
				v_parent = mInflater.inflate(R.layout.layout_parent, null);
			}else{
				v_parent = convertView;
			}
			TextView tv = (TextView)v_parent.findViewById(R.id.parent_textview);
			tv.setText(getGroup(groupPosition).getQuestion());
			//实现箭头的替换
			ImageView parentImageView=(ImageView) v_parent.findViewById(R.id.arrow);
			// The arrow follows isExpanded: the up icon when open, the down icon when closed.
			if(isExpanded){
				parentImageView.setBackgroundResource(R.drawable.ty_icon_xiangshang);
			}else{
				parentImageView.setBackgroundResource(R.drawable.ty_icon_xiangxia);
			}
			return v_parent;
		}


		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	/**
	 * Only messages with what equal to 300 are handled. Their obj is logged and passed to
	 * RequestManager for parsing, any exception is printed, and all other codes are ignored.
	 */
	private Handler sellcarHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			int actionId = msg.what;
			Object data = msg.obj;

			switch (actionId) {
			case 300:
				try {
					L.i("reuslt", "===>", data + "");
					RequestManager.getInstance().analysisrecordBeansData(data).getList();
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
}

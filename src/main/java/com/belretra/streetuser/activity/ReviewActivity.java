/*
 * Shows one car-owner review in detail. initData takes the list item passed in the launching
 * intent, reads its review id and requests "Index/review" with it. The success callback fills
 * name, date, title, content and avatar, and adds one inflated image row per picture URL to the
 * ll_phone container. A failed request only shows a toast.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.vo.HomepageRemarkListResult;
import com.belretra.streetuser.vo.HomepageReviewDetailsResult;
import com.common.util.BitmapHelp;
import com.common.util.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 车友评价详情页面
 */
public class ReviewActivity extends BaseActivity {
	private TextView title_text;
	private CircleImageView review_head;
	private TextView review_name;
	private TextView tv_date;
	private TextView tv_title;
	private TextView tv_content;
	private ListView lv_pics;
	private LinearLayout mll_phone;

	/**
	 * Holds only the picture row inflated most recently by the loop.
	 */
	private View mItem_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);

		initView();
		initData();
	}

	@Override
	public void initView() {

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("车友评价");

		review_head = (CircleImageView) findViewById(R.id.review_head);
		review_name = (TextView) findViewById(R.id.review_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		lv_pics = (ListView) findViewById(R.id.lv_pics);
		mll_phone = (LinearLayout) findViewById(R.id.ll_phone);

	}

	@Override
	public void initData() {

		Intent intent = getIntent();
		// The launching intent must carry a "homepageRemarkBean" extra, since getReview_id is
		// called on it directly.
		HomepageRemarkListResult.HomepageRemarkBean homepageRemarkBean = (HomepageRemarkListResult.HomepageRemarkBean) intent
				.getSerializableExtra("homepageRemarkBean");
		String id = homepageRemarkBean.getReview_id();
		getReviewDetail(id);
	}

	/**
	 * 车友评价详情页面数据传递
	 */
	private void getReviewDetail(String id) {
		RequestParams params = new RequestParams();
		// The review id goes as a query-string parameter on a POST to "Index/review".
		params.addQueryStringParameter("id", id);
		XUtilsNetUtils.queryJsonStringByPost("Index/review", params,
				new RequestCallBack<Object>() {
					private ImageView mitem;

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {

						HomepageReviewDetailsResult homepageReviewDetailsResult = XUtilsNetUtils
								.analysisJsonString(
										String.valueOf(responseInfo.result),
										HomepageReviewDetailsResult.class);

						review_name.setText(homepageReviewDetailsResult
								.getList().getUser_login_tel());
						tv_date.setText(homepageReviewDetailsResult.getList()
								.getAddtime());
						tv_title.setText(homepageReviewDetailsResult.getList()
								.getTitle());
						tv_content.setText(homepageReviewDetailsResult
								.getList().getContent());
						// Image paths from the server are relative and get Constants.BASE_PIC in
						// front; the launcher icon shows until the avatar loads.
						BitmapHelp.displayOnImageView(mContext, review_head,
								Constants.BASE_PIC
										+ homepageReviewDetailsResult.getList()
												.getUser_head_img(),
								com.zenlezo.okhttp.R.drawable.ic_launcher);
						// Each picture gets its own inflated row appended to mll_phone, not to
						// lv_pics; nothing clears earlier rows, and initData requests the data
						// only once.
						for (int i = 0; i < homepageReviewDetailsResult
								.getList().getPics().size(); i++) {
							mItem_image = View.inflate(mContext,
									R.layout.item_homepage_remarks, null);
							mitem = (ImageView) mItem_image
									.findViewById(R.id.iv_item);
							BitmapHelp
									.displayOnImageView(
											mContext,
											mitem,
											Constants.BASE_PIC
													+ homepageReviewDetailsResult
															.getList().getPics()
															.get(i),
											com.common.R.color.white);
							mll_phone.addView(mItem_image);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the views keep their layout defaults, with no retry.
						showShortToast("网络不给力！");
					}
				});

	}

	@Override
	public void back(View v) {
		ActFinder.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActFinder.finishActivity(this);
		}

		// Returns false for every key, after finishing the activity on back.
		return false;
	}
}

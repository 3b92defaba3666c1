/*
 * Binds each review to a row with the reviewer's head image, name, date, title, content and a
 * picture grid. On every bind a fresh HomepageRemarksAdapter is built for that review's pictures.
 * The grid is then sized by hand so that all of its rows fit inside the list row.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.vo.HomepageRemarkListResult.HomepageRemarkBean;
import com.common.util.BitmapHelp;
import com.common.util.CircleImageView;

/**
 * 车友点评列表：每行显示点评人、时间、标题、内容，图片用HomepageRemarksAdapter排成三列
 */
public class HomepageRemarkListAdapter extends MyBaseAdapter<HomepageRemarkBean> {
	/** 图片的列数 */
	private static final int PIC_COLUMNS = 3;

	public HomepageRemarkListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null);
			holder = new ViewHolder();
			holder.review_head = (CircleImageView) convertView.findViewById(R.id.review_head);
			holder.review_name = (TextView) convertView.findViewById(R.id.review_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.gv_pics = (GridView) convertView.findViewById(R.id.noScrollgridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomepageRemarkBean item = getItem(position);
		// The head image URL is Constants.BASE_PIC followed by the relative path from the item.
		// R.drawable.ic_launcher is passed along with it to BitmapHelp.
		BitmapHelp.displayOnImageView(mContext, holder.review_head, Constants.BASE_PIC + item.getUser_head_img(),
				R.drawable.ic_launcher);
		// The name field shows user_login_tel.
		holder.review_name.setText(item.getUser_login_tel());
		holder.tv_date.setText(item.getAddtime());
		holder.tv_title.setText(item.getTitle());
		holder.tv_content.setText(item.getContent());

		// A new adapter is made on every bind, so a recycled row never shows the previous review's
		// pictures.
		HomepageRemarksAdapter picsAdapter = new HomepageRemarksAdapter(mContext);
		picsAdapter.setItemData(item.getPics());
		holder.gv_pics.setAdapter(picsAdapter);
		// 图片网格不滚动：高度放得下全部图片行
		int rows = (picsAdapter.getCount() + PIC_COLUMNS - 1) / PIC_COLUMNS;
		ViewGroup.LayoutParams lp = holder.gv_pics.getLayoutParams();
		// Each row is assumed to be image_def_size tall. For example, 2 rows at 100px set the
		// height to 200px.
		lp.height = rows * mContext.getResources().getDimensionPixelSize(R.dimen.image_def_size);
		holder.gv_pics.setLayoutParams(lp);
		return convertView;
	}

	class ViewHolder {
		CircleImageView review_head;
		TextView review_name, tv_date, tv_title, tv_content;
		GridView gv_pics;
	}
}

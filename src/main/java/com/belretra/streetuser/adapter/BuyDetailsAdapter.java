/*
 * Lists a car's photos, each row showing a name, the description and an image. Before loading, the
 * image view is stretched to the screen width with the height set from the item's psiz value. The
 * picture is then loaded through BitmapHelp with a logo placeholder; a path that does not begin
 * with "http" is first prefixed with Constants.BASE_PIC.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.util.StringUtils;
import com.belretra.streetuser.vo.HomepageBuyCarDetailResult;
import com.common.util.BitmapHelp;

/**
 * 买车详情 图片列表
 */
public class BuyDetailsAdapter extends MyBaseAdapter<HomepageBuyCarDetailResult.CheDataBean> {

	/**
	 * Same context as passed to the base adapter; used for the window service and for BitmapHelp.
	 */
	Context context;

	public BuyDetailsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_photos, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomepageBuyCarDetailResult.CheDataBean item = getItem(position);
		holder.tv_name.setText(item.getName());
		if (item.getDesc() != null) {
			// Only the text before the first '|' is shown, all of it when there is none.
			String desc = item.getDesc().split("\\|", -1)[0];
			holder.tv_desc.setText(desc);
		} else {
			// Clears the text so a recycled row does not keep the previous item's description.
			holder.tv_desc.setText(null);
		}
		String picSize = item.getPsiz();

		if (picSize != null && picSize.contains("x")) {
			Log.i("===", picSize);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Screen width in pixels; it becomes the image width and the base of the height
			// calculation.
			int width = wm.getDefaultDisplay().getWidth();
			// psiz is "<width>x<height>"; without an "x" the size is left as it is. The image fills the screen width and keeps
			// that aspect ratio, e.g. "800x600" on a 1080-pixel-wide screen gives a height of 1080
			// / (800/600) = 810.
			String widthString = picSize.substring(0, picSize.indexOf("x"));
			String heightString = picSize.substring(picSize.indexOf("x") + 1, picSize.length());
			ViewGroup.LayoutParams params = holder.iv_pic.getLayoutParams();
			params.width = width;
			params.height = (int) (width / (Double.parseDouble(widthString) / Double.parseDouble(heightString)));
			holder.iv_pic.setLayoutParams(params);
		}

		String pic = item.getPic();
		// No picture path means no load, so the view keeps whatever image it already had.
		if (!StringUtils.isEmpty(pic)) {
			// Absolute URLs are used as they are; any other path is treated as relative and joined
			// to Constants.BASE_PIC, e.g. "car/1.jpg" becomes BASE_PIC + "car/1.jpg".
			if (pic.substring(0, 4).equals("http")) {
				BitmapHelp.displayOnImageView(context, holder.iv_pic, pic, R.drawable.cheyong_logo);
			} else {
				BitmapHelp.displayOnImageView(context, holder.iv_pic, Constants.BASE_PIC + pic,
						R.drawable.cheyong_logo);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_desc;
		ImageView iv_pic;
	}

}

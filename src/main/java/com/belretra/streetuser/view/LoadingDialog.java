/*
 * Builds three styled Dialogs from layout resources and returns them without showing them. Each
 * method inflates a layout, fills its text views and wires buttons that dismiss the dialog; the
 * phone dialog also opens the dialer.
 */
package com.belretra.streetuser.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.car.R;

/**
 * 自定义对话框：加载中、单按钮提示、咨询电话（取消/拨打）
 */
public class LoadingDialog {

	/**
	 * 加载中对话框：旋转的图标加提示文字；返回键可关闭，点外部不关闭
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		View layout = v.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Touches outside are ignored, but the back key still cancels because cancelable keeps its
		// default.
		loadingDialog.setCanceledOnTouchOutside(false);
		// Wrap-content size keeps the loading box as small as its icon and text.
		loadingDialog.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return loadingDialog;
	}

	/**
	 * 单按钮提示对话框：标题、内容，点"确定"关闭
	 */
	public static Dialog createBtnDialog(Context context, String msg, String title) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_onebtn, null);
		View layout = v.findViewById(R.id.dialog_two_view);
		TextView titleTv = (TextView) v.findViewById(R.id.dialog_titleTvId);
		TextView msgTv = (TextView) v.findViewById(R.id.dialog_two_msgTvId);
		Button posBtn = (Button) v.findViewById(R.id.dialog_two_posBtnId);
		titleTv.setText(title);
		msgTv.setText(msg);

		// Final so the button listener below can dismiss this same dialog.
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(layout);
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 咨询电话对话框：内容如"咨询 400-000-0000"，"取消"关闭，"拨打"打开拨号界面并填入其中的号码
	 */
	public static Dialog createTwoBtnDialog(final Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_twobtn, null);
		View layout = v.findViewById(R.id.dialog_twobtn_view);
		TextView msgTv = (TextView) v.findViewById(R.id.dialog_twobtn_msgTvId);
		Button negBtn = (Button) v.findViewById(R.id.dialog_twobtn_negBtnId);
		Button posBtn = (Button) v.findViewById(R.id.dialog_twobtn_posBtnId);
		msgTv.setText(msg);
		// Every digit and hyphen in msg is kept in order and all else is dropped, so "Tel:
		// 010-1234 (9am)" yields "010-12349"; digits in other words join the number.
		final String number = msg.replaceAll("[^0-9-]", "");

		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(layout);
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissed before leaving, so the dialog is already gone when the user returns.
				dialog.dismiss();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				// NEW_TASK lets the dialer start even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return dialog;
	}
}

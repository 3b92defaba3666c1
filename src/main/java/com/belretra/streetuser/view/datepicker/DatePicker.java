/*
 * Builds bottom-anchored dialogs with one scroll wheel for picking a year or a month, and writes
 * the picked text into a caller's TextView. Each select call first runs newDateDialog, which
 * creates a new Dialog in dialog_time. It then finds the submit and cancel views, attaches their
 * listeners, puts a fresh adapter on the wheel and shows the dialog. The listeners read the shared
 * fields dialog_time, yearAdapter and monthAdapter at click time, so they act on whatever the
 * latest call stored. On submit the year path rejects any year below model_year with a toast and
 * keeps the dialog open, while the month path writes without a check.
 */
package com.belretra.streetuser.view.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.utils.ToastUtils;

import java.util.Calendar;

public class DatePicker {
    private Context context;
    /**
     * Replaced by every newDateDialog call. Click handlers look this field up when clicked, not
     * when attached, and showDialog reshows whatever it holds.
     */
    private Dialog dialog_time;
    /**
     * 要选择的年月
     */
    private NumericWheelAdapter monthAdapter;
    /**
     * Built anew by each selectYearDialog call; the year submit handler reads its text at the
     * wheel's current index.
     */
    private DateNumericAdapter yearAdapter;
    /**
     * Set by the wheel change listeners through String.valueOf, so a null adapter text becomes the
     * four-letter string "null" rather than a null reference.
     */
    private String choosenYear;
    private String choosenMonth;

    /**
     * 确定和取消按钮
     */
    private TextView submit;
    private TextView cancel;

    /**
     * Theme resource passed to each new Dialog built by newDateDialog.
     */
    private int style;

    /**
     * Lower bound checked by the year submit handler; it must parse as a decimal integer.
     */
    private String model_year;

    StringBuffer buffer;


    public DatePicker(Context context, String model_year) {
        this.context = context;
        // Falls back to the full-screen dialog theme.
        this.style = R.style.Dialog_Fullscreen;
        this.model_year = model_year;
    }

    /**
     * Takes a custom dialog theme but leaves model_year null. With this constructor, submitting in
     * selectYearDialog reaches Integer.valueOf(null), which throws NumberFormatException, while
     * selectMonthDialog never reads model_year.
     */
    public DatePicker(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    /**
     * 选择年
     * @param tv_time
     * @param default_time
     */
    public void selectYearDialog(final TextView tv_time, String default_time) {

        // newDateDialog replaces dialog_time, submit and cancel on every call, so it must run
        // before the listeners below are attached.
        View view_time = newDateDialog(R.layout.picker_date);
        // These fields are overwritten on each call and point at the views of the dialog just
        // built.
        submit = (TextView) view_time.findViewById(R.id.submit);
        cancel = (TextView) view_time.findViewById(R.id.cancel);

        final WheelView yearWheel = (WheelView) view_time.findViewById(R.id.year);

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index the wheel currently rests on, used to look up text in whatever adapter
                // yearAdapter holds now.
                int index = yearWheel.getCurrentItem();
                String year = yearAdapter.getItemText(index).toString();
                // Integer.valueOf needs plain decimal digits; any other text throws
                // NumberFormatException before the dialog can close.
                Integer year_int = Integer.valueOf(year);//获取年
                Integer model_year_int = Integer.valueOf(model_year);
                // Only a strictly smaller chosen year is refused. With model_year "12" and a
                // chosen "11" the toast shows and the dialog stays open, while "12" or higher is
                // written to tv_time and the dialog closes.
                if (model_year_int > year_int) {
                    ToastUtils.showToast("上牌时间不能小于上市时间!");
                } else {
                    tv_time.setText(year);
                    dialog_time.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_time.dismiss();
            }
        });

        /** 年 */
        Calendar c = Calendar.getInstance();
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                choosenYear = String.valueOf(yearAdapter.getItemText(newValue));
            }
        };
        int curYear = c.get(Calendar.YEAR);
        // The range runs from eleven below the current calendar year up to the current year, so no
        // future year is offered. The last argument only fills currentValue.
        yearAdapter = new DateNumericAdapter(context, curYear - 11, curYear, 0);
        yearAdapter.setTextType("年");
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addChangingListener(listener);//设置监听事件
        yearAdapter.getItem(0);

        // Shown only after both listeners and the adapter are in place.
        dialog_time.show();
    }

    /**
     * 选择月
     * @param tv_time
     * @param default_time
     */
    public void selectMonthDialog(final TextView tv_time, String default_time) {
        // Same dialog-building step as the year path, with a layout that holds the month wheel.
        View view_time = newDateDialog(R.layout.picker_time);
        submit = (TextView) view_time.findViewById(R.id.submit);
        cancel = (TextView) view_time.findViewById(R.id.cancel);

        final WheelView monthWheel = (WheelView) view_time.findViewById(R.id.dialog_time_month);


        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = monthWheel.getCurrentItem();
                // Written exactly as the adapter returns it, with no range or order check.
                String month = monthAdapter.getItemText(index).toString();
                tv_time.setText(month);
                dialog_time.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_time.dismiss();
            }
        });

        /** 月 */
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                choosenMonth = String.valueOf(monthAdapter.getItemText(newValue));
            }
        };

        /** 初始化 */
        monthAdapter = new NumericWheelAdapter(context, 1, 12);
        monthAdapter.setTextType("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(listener);
        monthAdapter.getItem(0);

        dialog_time.show();
    }

    /**
     * 显示选择时间的对话框
     */
    public void showDialog() {
        // Before any select call dialog_time is null and this does nothing; afterwards it reshows
        // the last built dialog with its listeners.
        if (dialog_time != null) {
            dialog_time.show();
        }
    }

    /**
     * 新建一个对话框
     */
    private View newDateDialog(int layoutId) {
        buffer = new StringBuffer();
        dialog_time = new Dialog(context, style);

        // Window features must be requested before content is set, so this comes ahead of
        // setContentView; requesting a feature afterwards throws AndroidRuntimeException.
        dialog_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        // The cast requires context to be an Activity, otherwise ClassCastException is thrown
        // here. The value is the display width in pixels.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        Window window = dialog_time.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Animation style the window uses when the dialog shows and dismisses.
        window.setWindowAnimations(R.style.addresspickerstyle);

        // Bottom gravity with zero x and y offsets places the dialog flush against the lower
        // screen edge.
        window.setGravity(Gravity.BOTTOM);
        wl.x = 0;
        wl.y = 0;
        // A minimum width equal to the display width makes the content span the screen.
        view.setMinimumWidth(width + 0);
        // The window's own attributes object doubles as the layout params for the content view.
        dialog_time.setContentView(view, wl);

        return view;
    }


    /**
     * Numeric adapter for the year wheel. It fixes the text size at 24, switches the typeface to
     * sans-serif and records the last index asked for.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Last index passed to getItemText
        int currentItem;
        // The "current" value given to the constructor (not read)
        int currentValue;

        // 构造方法：上下文，最小值，最大值，当前值
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            // Set in the constructor, before selectYearDialog attaches the adapter to a wheel.
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Runs after the base configuration, so this typeface replaces any the base set on the
            // view.
            view.setTypeface(Typeface.SANS_SERIF);//为TextView设置字体
        }

        @Override
        public CharSequence getItemText(int index) {
            // Every lookup updates currentItem, including the one from the submit handler, so it
            // holds the most recent index read, not necessarily the selected one.
            this.currentItem = index;
            return super.getItemText(index);
        }
    }

}

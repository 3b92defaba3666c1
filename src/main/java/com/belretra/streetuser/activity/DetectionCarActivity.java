/*
 * Shows a detailed inspection report for one car. The screen reads a car id and three header
 * values from the launching Intent, asks the server for that car's check data, and draws the
 * result onto a fixed layout. onCreate binds every view in initView first and only then starts the
 * request in initData, so the views exist before any response is drawn. When a response has code
 * 1, its raw JSON text is rewritten by string replacement so that bracketed lists become one
 * object. The text is then parsed into Check_info_bean2 and handed to handleData, which fills text
 * rows, marks flagged items and sets each diagram part to hidden, a numbered image or a hidden
 * image with a circular badge.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.bean.Check_info_bean;
import com.belretra.streetuser.bean.Check_info_bean2;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.util.JsonUtil;
import com.belretra.streetuser.utils.ToastUtils;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.TimeUtil;
import com.lidroid.xutils.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 详细检查报告
 */
public class DetectionCarActivity extends BaseActivity {
    /**
     * The first three rows (time, pingce, duixiang) come from Intent extras. The other eight are
     * filled from xx_1 to xx_8 of the info block, in declaration order.
     */
    private TextView mtv_time,mtv_pingce,mtv_duixiang,
    mtv_yanse,mtv_chejian,mtv_jiaoqiang,
    mtv_shangye,mtv_guishu,mtv_guohu,
    mtv_fapiao,mtv_baoyang;
    /**
     * miv_aq1 to miv_aq20 pair one-to-one with aq_1 to aq_20 of the check report, and miv_cr1 to
     * miv_cr14 with wg_1 to wg_14. Each is bound once in initView and changed only in handleData.
     */
    private ImageView miv_aq1,miv_aq2,miv_aq3,miv_aq4,miv_aq5,
            miv_aq6,miv_aq7,miv_aq8,miv_aq9,miv_aq10,miv_aq11,miv_aq12,
            miv_aq13,miv_aq14,miv_aq15,miv_aq16,miv_aq17,miv_aq18,
            miv_aq19,miv_aq20,miv_cr1,miv_cr2,miv_cr3,
            miv_cr4,miv_cr5,miv_cr6,miv_cr62,miv_cr7,miv_cr8,miv_cr9,
            miv_cr10,miv_cr11,miv_cr12,miv_cr13,miv_cr14,miv_cr15;
    /**
     * Extras saved by initData and read later by handleData. getStringExtra gives null for an
     * absent key, and setText(null) on a TextView shows an empty row.
     */
    private String _check,_checktime,_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content view.
        setContentView(R.layout.activity_detection_car);
        // Binding comes before the request so that handleData never works with an unassigned view
        // field.
        initView();
        initData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // carid is sent only as the car_id query parameter. The other three extras are kept for
        // display and are never sent.
        String car_id = intent.getStringExtra("carid");
        _check = intent.getStringExtra("check");
        _checktime = intent.getStringExtra("checktime");
        _name = intent.getStringExtra("name");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("car_id",car_id);
        // No method is called on the new object and it is not stored, so the request is started by
        // its constructor and answered only through the two overrides below.
        new HttpPost<Check_info_bean>(ServerConfig.CHECK_INFO,params,this) {

            @Override
            public void onParseSuccess(Check_info_bean response, String result) {
                // Only code 1 counts as success. Any other code leaves the screen as the layout
                // draws it and shows no message.
                if (response.getCode() == 1) {
                    // The rewrite works on raw text before parsing. Every [ and ] becomes a brace,
                    // and adjacent objects are then merged by dropping },{. For example
                    // [{"a":1},{"b":2}] becomes {{"a":1},{"b":2}} and then {{"a":1,"b":2}}, so a
                    // list of one-key objects turns into one object holding all the keys.
                    // String.replace knows nothing of JSON, so brackets inside string values
                    // change as well.
                    String replace1 = result.replace("[","{");
                    String replace2 = replace1.replace("]","}");
                    // This must run after the bracket swap so that the merged elements end up
                    // inside braces rather than square brackets.
                    String replace3 = replace2.replace("},{",",");
                    // A value that started as ":[{" is now ":{{". This step drops the doubled
                    // opening brace, so "k":{{"a":1,"b":2}} becomes "k":{"a":1,"b":2}}.
                    String replace4 = replace3.replace(":{{",":{");
                    // Each run of four closing braces becomes two, removing closers left over from
                    // the list conversion. Runs shorter than four are not matched.
                    String replace5 = replace4.replace("}}}}","}}");
                    // The rewritten text is logged at error level under the tag TAG on every
                    // response with code 1.
                    Log.e("TAG",replace5);
                    // A null result from jsonObjToJava is the only parse-failure signal checked
                    // here.
                    Check_info_bean2 check_info_bean = JsonUtil.jsonObjToJava(replace5, Check_info_bean2.class);
                    if (check_info_bean == null){
                        // The toast and early return make sure handleData is never given a null
                        // bean.
                        ToastUtils.showToast("后台数据非法！");
                        return;
                    }
                    check_info_bean.getCheck_report();
                    handleData(check_info_bean);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                // Only the base handling runs here, and nothing on this screen changes on a parse
                // error.
                super.onParseError(response, result);
            }
        };
    }

    /**
     * Draws one parsed report. Every change it makes is conditional or an overwrite, so a view
     * whose value matches no handled case keeps what the layout gave it.
     */
    private void handleData(Check_info_bean2 check) {
        //车辆检测信息处理
        if (_checktime != null){
            // checktime is passed unchanged to TimeUtil.timeStamp2Date together with the
            // BaseActivity context. A missing extra gives an empty time row instead of a call.
            mtv_time.setText(TimeUtil.timeStamp2Date(mContext,_checktime));
        }else {
            mtv_time.setText("");
        }
        mtv_pingce.setText(_check);
        mtv_duixiang.setText(_name);
        // data, its info block and check_report must all be present, because each one is
        // dereferenced here without a null check.
        Check_info_bean2.DataEntity data = check.getData();
        Check_info_bean2.DataEntity.InfoEntity info = data.getInfo();
        mtv_yanse.setText(info.getXx_1());
        mtv_chejian.setText(info.getXx_2());
        mtv_jiaoqiang.setText(info.getXx_3());
        mtv_shangye.setText(info.getXx_4());
        mtv_guishu.setText(info.getXx_5());
        mtv_guohu.setText(info.getXx_6());
        mtv_fapiao.setText(info.getXx_7());
        mtv_baoyang.setText(info.getXx_8());

        //车辆异常检测处理
        Check_info_bean2.DataEntity.CheckReportEntity check_report = check.getCheck_report();
        // For aq_1 to aq_20, only the value 1 swaps in the tanhao drawable, and any other value
        // keeps the layout's image. For example, aq_3 = 1 and aq_4 = 2 mark miv_aq3 and leave
        // miv_aq4 alone.
        if (check_report.getAq_1() == 1){
            miv_aq1.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_2() == 1){
            miv_aq2.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_3() == 1){
            miv_aq3.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_4() == 1){
            miv_aq4.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_5() == 1){
            miv_aq5.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_6() == 1){
            miv_aq6.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_7() == 1){
            miv_aq7.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_8() == 1){
            miv_aq8.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_9() == 1){
            miv_aq9.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_10() == 1){
            miv_aq10.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_11() == 1){
            miv_aq11.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_12() == 1){
            miv_aq12.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_13() == 1){
            miv_aq13.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_14() == 1){
            miv_aq14.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_15() == 1){
            miv_aq15.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_16() == 1){
            miv_aq16.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_17() == 1){
            miv_aq17.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_18() == 1){
            miv_aq18.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_19() == 1){
            miv_aq19.setImageResource(R.drawable.tanhao);
        }
        if (check_report.getAq_20() == 1){
            miv_aq20.setImageResource(R.drawable.tanhao);
        }

        // 0: hide, 1: marked image, 3: hide and show a badge
        switch (check_report.getWg_1()){
            // A wg value outside 0, 1 and 3, such as 2, matches no case and leaves the view
            // untouched. The same three cases repeat for wg_2 to wg_14, and each case 1 uses
            // crb_N, where N is the field number.
            case 0:
                // INVISIBLE rather than GONE keeps the image's space in the layout, so
                // neighbouring diagram parts stay in place.
                miv_cr1.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr1.setImageResource(R.drawable.crb_1);
                break;
            case 3:
                miv_cr1.setVisibility(View.INVISIBLE);
                // The badge is its own view placed at the hidden image's position, so it shows
                // even though the image itself is invisible. A fresh badge is created on each
                // call.
                BadgeView badgeView = new BadgeView(this, miv_cr1);
                // BadgeView is a TextView, whose setWidth and setHeight take pixels. The 15 by 15
                // circle is therefore not scaled for screen density.
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                // Centering puts the circle over the middle of the hidden diagram part rather than
                // at a corner.
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_2()){
            case 0:
                miv_cr2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr2.setImageResource(R.drawable.crb_2);
                break;
            case 3:
                miv_cr2.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr2);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_3()){
            case 0:
                miv_cr3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr3.setImageResource(R.drawable.crb_3);
                break;
            case 3:
                miv_cr3.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr3);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_4()){
            case 0:
                miv_cr4.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr4.setImageResource(R.drawable.crb_4);
                break;
            case 3:
                miv_cr4.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr4);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_5()){
            case 0:
                miv_cr5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr5.setImageResource(R.drawable.crb_5);
                break;
            case 3:
                miv_cr5.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr5);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        // miv_cr6 is bound at the very top of initView, apart from the other diagram views, but
        // still before this method can run.
        switch (check_report.getWg_6()){
            case 0:
                miv_cr6.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr6.setImageResource(R.drawable.crb_6);
                break;
            case 3:
                miv_cr6.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr6);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_7()){
            case 0:
                miv_cr7.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr7.setImageResource(R.drawable.crb_7);
                break;
            case 3:
                miv_cr7.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr7);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_8()) {
            case 0:
                miv_cr8.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr8.setImageResource(R.drawable.crb_8);
                break;
            case 3:
                miv_cr8.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr8);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_9()){
            case 0:
                miv_cr9.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr9.setImageResource(R.drawable.crb_9);
                break;
            case 3:
                miv_cr9.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr9);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_10()){
            case 0:
                miv_cr10.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr10.setImageResource(R.drawable.crb_10);
                break;
            case 3:
                miv_cr10.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr10);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_11()){
            case 0:
                miv_cr11.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr11.setImageResource(R.drawable.crb_11);
                break;
            case 3:
                miv_cr11.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr11);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_12()){
            case 0:
                miv_cr12.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr12.setImageResource(R.drawable.crb_12);
                break;
            case 3:
                miv_cr12.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr12);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        switch (check_report.getWg_13()){
            case 0:
                miv_cr13.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr13.setImageResource(R.drawable.crb_13);
                break;
            case 3:
                miv_cr13.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr13);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }

        // This is the last of the fourteen diagram switches. They are independent, so any mix of
        // hidden, imaged and badged parts can appear at once.
        switch (check_report.getWg_14()){
            case 0:
                miv_cr14.setVisibility(View.INVISIBLE);
                break;
            case 1:
                miv_cr14.setImageResource(R.drawable.crb_14);
                break;
            case 3:
                miv_cr14.setVisibility(View.INVISIBLE);
                BadgeView badgeView = new BadgeView(this, miv_cr14);
                badgeView.setWidth(15);
                badgeView.setHeight(15);
                badgeView.setBackgroundResource(R.drawable.custom_circle);
                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                badgeView.show();
                break;
        }
    }

    @Override
    public void initView() {
        miv_cr6 = (ImageView) findViewById(R.id.iv_cr6);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        // The title is fixed text and does not depend on the Intent or the response.
        title_text.setText("详细检查报告");
        mtv_time = (TextView) findViewById(R.id.tv_time);
        mtv_pingce = (TextView) findViewById(R.id.tv_pingce);
        mtv_duixiang = (TextView) findViewById(R.id.tv_duixiang);
        mtv_yanse = (TextView) findViewById(R.id.tv_yanse);
        mtv_chejian = (TextView) findViewById(R.id.tv_chejian);
        mtv_jiaoqiang = (TextView) findViewById(R.id.tv_jiaoqiang);
        mtv_shangye = (TextView) findViewById(R.id.tv_shangye);
        mtv_guishu = (TextView) findViewById(R.id.tv_guishu);
        mtv_guohu = (TextView) findViewById(R.id.tv_guohu);
        mtv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
        mtv_baoyang = (TextView) findViewById(R.id.tv_baoyang);
        miv_aq1 = (ImageView) findViewById(R.id.iv_aq1);
        miv_aq2 = (ImageView) findViewById(R.id.iv_aq2);
        miv_aq3 = (ImageView) findViewById(R.id.iv_aq3);
        miv_aq4 = (ImageView) findViewById(R.id.iv_aq4);
        miv_aq5 = (ImageView) findViewById(R.id.iv_aq5);
        miv_aq6 = (ImageView) findViewById(R.id.iv_aq6);
        miv_aq7 = (ImageView) findViewById(R.id.iv_aq7);
        miv_aq8 = (ImageView) findViewById(R.id.iv_aq8);
        miv_aq9 = (ImageView) findViewById(R.id.iv_aq9);
        miv_aq10 = (ImageView) findViewById(R.id.iv_aq10);
        miv_aq11 = (ImageView) findViewById(R.id.iv_aq11);
        miv_aq12 = (ImageView) findViewById(R.id.iv_aq12);
        miv_aq13 = (ImageView) findViewById(R.id.iv_aq13);
        miv_aq14 = (ImageView) findViewById(R.id.iv_aq14);
        miv_aq15 = (ImageView) findViewById(R.id.iv_aq15);
        miv_aq16 = (ImageView) findViewById(R.id.iv_aq16);
        miv_aq17 = (ImageView) findViewById(R.id.iv_aq17);
        miv_aq18 = (ImageView) findViewById(R.id.iv_aq18);
        miv_aq19 = (ImageView) findViewById(R.id.iv_aq19);
        miv_aq20 = (ImageView) findViewById(R.id.iv_aq20);
        // The remaining diagram views are bound in id order, with iv_cr6 skipped here because it
        // was bound first.
        miv_cr1 = (ImageView) findViewById(R.id.iv_cr1);
        miv_cr2 = (ImageView) findViewById(R.id.iv_cr2);
        miv_cr3 = (ImageView) findViewById(R.id.iv_cr3);
        miv_cr4 = (ImageView) findViewById(R.id.iv_cr4);
        miv_cr5 = (ImageView) findViewById(R.id.iv_cr5);
        miv_cr7 = (ImageView) findViewById(R.id.iv_cr7);
        miv_cr8 = (ImageView) findViewById(R.id.iv_cr8);
        miv_cr9 = (ImageView) findViewById(R.id.iv_cr9);
        miv_cr10 = (ImageView) findViewById(R.id.iv_cr10);
        miv_cr11 = (ImageView) findViewById(R.id.iv_cr11);
        miv_cr12 = (ImageView) findViewById(R.id.iv_cr12);
        miv_cr13 = (ImageView) findViewById(R.id.iv_cr13);
        miv_cr14 = (ImageView) findViewById(R.id.iv_cr14);
        miv_cr15 = (ImageView) findViewById(R.id.iv_cr15);
    }
}

/*
 * Hosts the main screen: a radio group of four tabs swaps four fragments in one container, and on
 * start the screen asks the server for the latest version and offers an update. Each tab fragment
 * is created on its first selection and afterwards only hidden or shown, with previousFragment
 * tracking which one is visible. Other screens reach this activity through the static
 * MyApplication.mainActivity. conditionSearch records a filter in the application's shared
 * search-tab list, and switchToBuyFragmentWithSearch then moves to the buy tab in condition mode.
 * The update dialog hands the download URL to DownAPKService.
 */
package com.belretra.streetuser.car;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.belretra.streetuser.bean.BanbenBean;
import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.fragment.BuyFragment;
import com.belretra.streetuser.fragment.HomeFragment;
import com.belretra.streetuser.fragment.MyFragment;
import com.belretra.streetuser.fragment.SellFragment;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.tools.AppManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_tab;
    private RadioButton rb_buy_car;
    /**
     * Window in milliseconds in which a second back press exits. With 2000, presses at t=0 and
     * t=1500 exit the app, while presses at t=0 and t=2500 only show the toast again.
     */
    long waitTime = 2000;
    /**
     * Time of the last back press that showed the toast. Because it starts at 0, the difference on
     * the first press is far above waitTime, so the first press always shows the toast.
     */
    long touchTime = 0;
    /**
     * Download URL and version name from the last update reply. They are written in the network
     * callback and read when the dialog is built or its update button is pressed.
     */
    private String apkUrl;
    private String newVerName;

    private HomeFragment homeFragment;//首页
    private BuyFragment buyFragment;//购车
    private MyFragment myFragment;//我的
    private SellFragment sellFragment;//卖车
    /**
     * Never null after initView, since it starts as homeFragment; showFragment relies on this.
     */
    private Fragment previousFragment;//上一个展示的fragment

    /**
     * Only switchToBuyFragmentWithSearch changes this, setting it to false, and nothing here sets
     * it back. Once a search has run, every later visit to the buy tab passes condition mode.
     */
    private boolean isInitOrCondition = true;//进入到购车页面时是否加载默认列表（false 时按条件查询）
    /**
     * Becomes true after the buy tab is first shown. This lets switchToBuyFragmentWithSearch run
     * the search directly on the existing fragment.
     */
    private boolean isBuyFragmentInit = false;//购车页面是否被初始化过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Publishes this instance statically so fragments and other screens can call
        // conditionSearch and switchToBuyFragmentWithSearch.
        MyApplication.mainActivity = this;
        initView();
        initData();
    }

    /* (non-Javadoc)
    * @see com.belretra.streetuser.common.BaseActivity#initView()
    */
    @Override
    public void initView() {
        rg_tab = (RadioGroup) this.findViewById(R.id.rg_tab);
        RadioButton rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_buy_car = (RadioButton) findViewById(R.id.rb_buy_car);
        // homeFragment is created and made previousFragment before any tab is checked, so the
        // first showFragment call has a non-null previous fragment. It is not added yet, so
        // nothing gets hidden.
        homeFragment = new HomeFragment();
        previousFragment = homeFragment;
        // The listener is attached before the home button is checked so that setChecked fires
        // onCheckedChanged and the home fragment is actually added.
        rg_tab.setOnCheckedChangeListener(this);
        rb_home.setChecked(true);
    }

    /* (non-Javadoc)
     * @see com.belretra.streetuser.common.BaseActivity#initData()
     */
    @Override
    public void initData() {

        // The reply arrives later in the callback, so apkUrl and newVerName stay unset until then.
        // A failed request is ignored and no dialog appears.
        XUtilsNetUtils.queryJsonStringByGet("AndroidUpdate/index", null, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                BanbenBean banbenBean = JSON.parseObject(String.valueOf(responseInfo.result), BanbenBean.class);

                //获取最新的版本号
                String verCodeString = banbenBean.getVerCode();
                newVerName = banbenBean.getVerName();
                //新版本路径
                apkUrl = banbenBean.getApkname();
                // verCode must be a plain decimal integer string, because parseInt throws
                // NumberFormatException otherwise.
                int newCode = Integer.parseInt(verCodeString);
                // getVerCode returns -1 when the package lookup fails, so a server code of 0 or
                // more then triggers the dialog.
                int code = getVerCode(mContext);

                Log.i("====>", newCode + "----" + code);
                //新版本号更大，升级
                if (newCode > code) {
                    doNewVersionUpdate();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action of the back key is handled. Returning true consumes it, so the
        // default back handling does not finish the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    showShortToast("再次点击退出程序！");
                    touchTime = currentTime;
                } else {
                    // This branch runs on a second press within waitTime, and AppManager then
                    // exits the app.
                    AppManager.getAppManager().AppExit(this);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case creates its fragment on first use and keeps it in a field, so later visits
        // reuse the same instance and its state.
        switch (checkedId) {
            case R.id.rb_home:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                showFragment(homeFragment, "homeFragment");
                break;
            case R.id.rb_buy_car:
                if (buyFragment == null) {
                    buyFragment = new BuyFragment();
                }
                // The mode is set on every visit, before the fragment is shown or added.
                buyFragment.setInitOrCondition(isInitOrCondition);
                showFragment(buyFragment, "buyFragment");
                isBuyFragmentInit = true;
                break;
            case R.id.rb_sell_car:
                if (sellFragment == null) {
                    sellFragment = new SellFragment();
                }
                showFragment(sellFragment, "sellFragment");
                break;
            case R.id.rb_mine:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                showFragment(myFragment, "myFragment");
                break;
            default:
                break;
        }
    }

    /**
     * 展示fragment
     *
     * @param fragment
     * @param tag
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that has not been added cannot be hidden. This is the case for homeFragment
        // on the very first call.
        if (previousFragment.isAdded()) {
            ft.hide(previousFragment);
        }
        // A fragment that is already added is only shown again, which keeps its views. Otherwise
        // it is added under its tag into the realtabcontent container.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.realtabcontent, fragment, tag);
        }
        // previousFragment is updated before commit, which schedules the transaction rather than
        // running it at once.
        previousFragment = fragment;
        ft.commit();
    }

    /**
     * 条件筛选
     */
    public void conditionSearch(CommonSearchConditionBean conditionBean) {
        // Dispatches on the condition's type. car_type replaces all earlier car_type entries with
        // this one bean. price, argue and keyword replace the entry of their type or append one.
        // brandlv1 does the same but also removes every brandlv2 entry, because no second level is
        // passed. An empty type clears every filter, and any other type is ignored.
        if ("car_type".equals(conditionBean.getmType())) {
            List<CommonSearchConditionBean> carModels = new ArrayList<>();
            carModels.add(conditionBean);
            MyApplication.getApp().addCarSelectedTypes(carModels, "car_type");
        } else if ("price".equals(conditionBean.getmType())) {
            //价格
            MyApplication.getApp().addSearchPrice(conditionBean);
        } else if ("brandlv1".equals(conditionBean.getmType())) {
            //品牌车系
            MyApplication.getApp().addSearchBrand(conditionBean, null);
        } else if ("argue".equals(conditionBean.getmType())) {
            //争议车
            MyApplication.getApp().addSearchArgue(conditionBean);
        } else if ("keyword".equals(conditionBean.getmType())) {
            //关键字
            MyApplication.getApp().addSearchKeyword(conditionBean);
        } else if ("".equals(conditionBean.getmType())) {
            //清空所有筛选项
            MyApplication.getApp().clearSearchTabs();
        }
    }

    /***
     * 切换到购车页并展示搜索结果
     */
    public void switchToBuyFragmentWithSearch() {
        // Condition mode is set first, so a BuyFragment created by the tab check below receives
        // false.
        isInitOrCondition = false;
        // An existing buy page is searched directly with argument 0. This is needed because
        // checking an already selected radio button does not fire onCheckedChanged.
        if (isBuyFragmentInit && buyFragment != null) {
            buyFragment.searchByTabs(0);
        }
        rb_buy_car.setChecked(true);
    }

    /**
     * 子页面返回的数据回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A login result refreshes the My page if it was ever
        // created.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MyFragment.REQUEST_LOGIN:
                    if (myFragment != null) {
                        myFragment.changeLoginStatus();
                    }
                    break;
            }
        }
    }


    /**
     * @return 将软件包解析为apk后的versionCode
     */
    public static int getVerCode(Context context) {
        // -1 is returned when the package is not found, so any real version code compares greater.
        int verCode = -1;
        try {
            // The package is looked up by a fixed name rather than the context's own package, so
            // the result is the same whatever context is passed.
            verCode = context.getPackageManager().getPackageInfo("com.belretra.streetuser.car", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }

    /**
     * @return 将软件包解析为apk后的versionName
     */
    public static String getVerName(Context context) {
        // Empty string when the lookup fails, so the dialog text then shows no current version.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.belretra.streetuser.car", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }

    /**
     * 升级对话框
     */
    private void doNewVersionUpdate() {
        // The message combines the installed version name with newVerName from the last server
        // reply.
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        sb.append(getVerName(this.mContext));
        sb.append(", 发现新版本:");
        sb.append(newVerName);
        sb.append(", 是否更新?");
        Dialog dialog = new AlertDialog.Builder(this).setMessage(sb.toString())
                .setTitle("软件更新")
                .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Downloading is delegated to DownAPKService, which receives the URL in
                        // the apk_url extra. Either button closes the dialog.
                        Intent intent = new Intent(MainActivity.this, DownAPKService.class);
                        intent.putExtra("apk_url", apkUrl);
                        startService(intent);
                    }
                }).create();//创建
        //显示对话框
        dialog.show();
    }

    /**
     * 下载新版本
     */
    private void downFile() {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    Log.i("====>", apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        double count = conn.getContentLength();
                        if (is != null) {
                            File file = new File(Environment.getExternalStorageDirectory(), "cheyong.apk");
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] buf = new byte[1024];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                                fos.flush();
                            }
                            fos.close();
                            is.close();
                        }
                        down();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private ProgressDialog pBar;

    private void down() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    /**
     * 安装软件
     */
    private void update() {
        // Opens the file cheyong.apk at the root of external storage with the package-archive MIME
        // type, leaving installation to the system.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cheyong.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

}

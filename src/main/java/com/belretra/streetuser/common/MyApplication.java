/*
 * Holds process-wide setup and shared state. On start it records device and screen details in
 * static fields, configures the image loader, prepares storage folders and restores the logged-in
 * user from shared preferences. It also owns searchTabContainer, the static list of active search
 * filters that the main screen fills through conditionSearch. Most add methods keep one entry per
 * type by matching getmType and replacing in place. Car types are the exception: all old entries
 * of the type are removed and the new ones appended. The static fields hold values only after
 * onCreate has run.
 */
package com.belretra.streetuser.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.bean.UserLoginInfoBean;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastUtil;
import com.belretra.streetuser.util.FileHelper;
import com.belretra.streetuser.util.JsonUtil;
import com.belretra.streetuser.vo.PerInfResult;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyApplication extends Application {

    /**
     * Set by MainActivity.onCreate, and null until the main screen has been created.
     */
    public static MainActivity mainActivity;

    public static Context applicationContext;
    /**
     * Set in onCreate and returned by getApp; null before the application is created.
     */
    public static MyApplication instance;

    public static UserLoginInfoBean userLoginInfoBean;//用户信息

    //机器本机的一些信息
    public static String model;
    public static String sdk;
    /**
     * Holds the device ID, or a derived UUID when the ID is empty. It stays null if reading the ID
     * throws SecurityException.
     */
    public static String imei;
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static String release;

    /**
     * Result of FileHelper.isExistSD, taken in onCreate. When it is false, the image and data
     * folders are not created and a toast is shown.
     */
    public static boolean ifSDExist;

    public static boolean isRelease = false;

    /**用于保存主界面条件筛选的tab*/
    public static List<CommonSearchConditionBean> searchTabContainer = new ArrayList<>();

    public static String sdPath = null;
    private String cachePath = sdPath + "/data/" + "user_login_info.txt";

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set first because getMobileInfo reads applicationContext for the
        // content resolver.
        applicationContext = this;
        instance = this;
        getMobileInfo();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()) // 图片缓存
                .defaultDisplayImageOptions(options) // 加载选项
                .threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 设置SD卡缓存图片的文件名
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

        //SD卡检测
        ifSDExist = FileHelper.isExistSD(this);
        if(ifSDExist){
            //添加存储目录
            File picDir = new File(MyApplication.sdPath + "/image/");
            if(!picDir.exists()){
                picDir.mkdirs();
            }
            File dataDir = new File(MyApplication.sdPath + "/data/");
            if(!dataDir.exists()){
                dataDir.mkdirs();
            }
        }else{
            ToastUtil.getInstance().showLongToast(R.string.no_sd_card);
        }
        //获取用户信息
        boolean isLogined = SharedPreferencesUtil.GetSharedPreferences(this).getBoolean(Constants.IS_LOGINED, false);
        if(isLogined){
            try {
                String login = SharedPreferencesUtil.GetSharedPreferences(this).getString("login", null);
                if(login != null){
                    PerInfResult perInfResult = JsonUtil.jsonObjToJava(login, PerInfResult.class);
                    userLoginInfoBean = perInfResult.getUser_info();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cheyong folder under external storage is created whatever ifSDExist says.
        File file = new File(Environment.getExternalStorageDirectory(),"/cheyong/");
        if(!file.exists()){
            file.mkdirs();
        }
    }

    public static MyApplication getApp(){
        return instance;
    }

    /**
     * 得到设备的相关信息
     */
    private void getMobileInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        model = Build.MODEL;
        sdk = Build.VERSION.SDK;
        release = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device ID can throw SecurityException. The method then returns early,
        // leaving imei unset.
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            return;
        }
        // When the ID is empty or equals the literal checked here, a substitute UUID is built. Its
        // high 64 bits are the hash of the Android ID. Its low bits are the device-ID hash shifted
        // left 32, ORed with the SIM-serial hash. A null value becomes the text "null" through
        // string concatenation before hashing. A negative SIM-serial hash sign-extends and sets
        // all upper 32 bits of the low half.
        if (TextUtils.isEmpty(imei) || imei.trim().equals("000000000000000")) {
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = ""
                    + Settings.Secure.getString(applicationContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                    | tmSerial.hashCode());

            imei = deviceUuid.toString();
        }
    }

    /**
     * 添加city
     *
     * @param city
     */
    public void addSearchedCity(CommonSearchConditionBean city) {
        // Replaces the entry whose type equals city's type, or appends city when there is none, so
        // that type keeps a single entry.
        int location = -1;
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (searchTabContainer.get(i).getmType().equals(city.getmType())) {
                location = i;
                break;
            }
        }
        if (location == -1) {
            searchTabContainer.add(city);
        } else {
            searchTabContainer.set(location, city);
        }
    }

    /**
     * Removes by index. position must lie in 0..size-1, or the list throws
     * IndexOutOfBoundsException.
     */
    public void removeSearchTab(int position) {
        searchTabContainer.remove(position);
    }

    /**
     * brandlv1 replaces or appends the entry of its type, and a non-null brandlv2 does the same
     * for its type. A null brandlv2 removes every brandlv2 entry, so choosing only a top-level
     * brand drops an earlier second-level choice.
     */
    public void addSearchBrand(CommonSearchConditionBean brandlv1, CommonSearchConditionBean brandlv2) {
        int locationlv1 = -1;
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (searchTabContainer.get(i).getmType().equals(brandlv1.getmType())) {
                locationlv1 = i;
                break;
            }
        }
        if (locationlv1 != -1) {
            searchTabContainer.set(locationlv1, brandlv1);
        } else {
            searchTabContainer.add(brandlv1);
        }
        if (brandlv2 != null) {
            int locationlv2 = -1;
            for (int i = 0; i < searchTabContainer.size(); i++) {
                if (searchTabContainer.get(i).getmType().equals(brandlv2.getmType())) {
                    locationlv2 = i;
                    break;
                }
            }
            if (locationlv2 != -1) {
                searchTabContainer.set(locationlv2, brandlv2);
            } else {
                searchTabContainer.add(brandlv2);
            }
        } else {
            removeCarSelectedTypes("brandlv2");
        }
    }

    /**
     * Same replace-or-append rule as for cities, keyed on the price bean's type.
     */
    public void addSearchPrice(CommonSearchConditionBean price) {
        int location = -1;
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (searchTabContainer.get(i).getmType().equals(price.getmType())) {
                location = i;
                break;
            }
        }
        if (location == -1) {
            searchTabContainer.add(price);
        } else {
            searchTabContainer.set(location, price);
        }
    }

    public void clearSearchTabs() {
        searchTabContainer.clear();
    }

    /**
     * Unlike the single-entry add methods, this keeps several entries of one type. All old entries
     * of conditionType are removed, then every bean in carModels is appended in order, duplicates
     * included.
     */
    public void addCarSelectedTypes(List<CommonSearchConditionBean> carModels, String conditionType) {
        //先移除该类型的已选项
        removeCarSelectedTypes(conditionType);
        searchTabContainer.addAll(carModels);
    }

    /**
     * Matches on getmKey rather than on type. The i-- after a removal re-checks the index the next
     * element moved into, so adjacent matches are all removed. For keys [a, a, b] and key a, index
     * 0 is removed twice, leaving [b].
     */
    public void removeCarSelect(String key) {
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (searchTabContainer.get(i).getmKey().equals(key)) {
                searchTabContainer.remove(searchTabContainer.get(i));
                //移除后下一个元素前移到当前位置
                i--;
            }
        }
    }

    /**
     * Copies the entries of other types into a temporary list, then refills the same list object.
     * References to searchTabContainer held elsewhere therefore see the change.
     */
    public void removeCarSelectedTypes(String conditionType) {
        List<CommonSearchConditionBean> tempSearchTabContainer = new ArrayList<>();
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (!searchTabContainer.get(i).getmType().equals(conditionType)) {
                //不相等的元素才被添加
                tempSearchTabContainer.add(searchTabContainer.get(i));
            }
        }
        searchTabContainer.clear();
        searchTabContainer.addAll(tempSearchTabContainer);

    }

    /**
     * Replace-or-append by type, as for price.
     */
    public void addSearchArgue(CommonSearchConditionBean argue) {
        int location = -1;
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (searchTabContainer.get(i).getmType().equals(argue.getmType())) {
                location = i;
                break;
            }
        }
        if (location == -1) {
            searchTabContainer.add(argue);
        } else {
            searchTabContainer.set(location, argue);
        }
    }

    /**
     * Replace-or-append by type, so only the latest keyword is kept.
     */
    public void addSearchKeyword(CommonSearchConditionBean keyword) {
        int location = -1;
        for (int i = 0; i < searchTabContainer.size(); i++) {
            if (searchTabContainer.get(i).getmType().equals(keyword.getmType())) {
                location = i;
                break;
            }
        }
        if (location == -1) {
            searchTabContainer.add(keyword);
        } else {
            searchTabContainer.set(location, keyword);
        }

    }
}

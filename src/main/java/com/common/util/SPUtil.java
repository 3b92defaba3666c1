/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, so every caller
 * shares the same store. save chooses a typed put from the runtime type of the value and commits
 * it at once, while the read overloads take their type from the default given. The named helpers
 * store and fetch user fields under fixed keys, and logout clears the session keys.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application的sharedpreferences的封装
 */
public final class SPUtil {
    private static SPUtil msinstance;
    /**
     * Set only by the first getInstance call, so getInstance must run before any instance method.
     */
    private static SharedPreferences msp;

    private SPUtil() {
    }

    /**
     * 单例模式
     */
    public static SPUtil getInstance(Context context) {
        if (null == msinstance) {
            msinstance = new SPUtil();
            // Only the first caller's context is used; later contexts are ignored.
            msp = context.getSharedPreferences("ZJTD_JZ_APP", Context.MODE_PRIVATE);
        }
        return msinstance;
    }

    /**
     * Values of any other type, and null, are not stored.
     */
    public void save(String key, Object content) {
        if (content instanceof String) {
            msp.edit().putString(key, (String) content).commit();
        } else if (content instanceof Integer) {
            msp.edit().putInt(key, (Integer) content).commit();
        } else if (content instanceof Boolean) {
            msp.edit().putBoolean(key, (Boolean) content).commit();
        }
    }

    /**
     * The stored value must match the overload's type, or SharedPreferences throws
     * ClassCastException; for example, read("number", 0) fails on the String saved by SaveNumber.
     */
    public String read(String key, String defValue) {
        return msp.getString(key, defValue);
    }

    public int read(String key, int defValue) {
        return msp.getInt(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return msp.getBoolean(key, defValue);
    }


    public void remove(String key) {
        msp.edit().remove(key).commit();
    }

    /**
     * 退出时删除保存的用户信息
     */
    public void logout() {
        // age and sex saved by SavebasicInfo are kept.
        msp.edit().remove("number").commit();
        msp.edit().remove("name").commit();
        msp.edit().remove("userpic").commit();
        msp.edit().remove("token").commit();
        msp.edit().remove("longitude").commit();
        msp.edit().remove("latitude").commit();
        msp.edit().remove("userid").commit();
        msp.edit().remove("usertype").commit();
    }

    /**
     * 保存number
     */
    public void SaveNumber(String number) {
        save("number", number);
    }

    public void SavebasicInfo(String name, String sex, String age) {

        // A null argument leaves the existing value for that key in place.
        if (name != null) {
            remove("name");
            save("name", name);
        }
        if (age != null) {
            remove("age");
            save("age", age);
        }
        if (sex != null) {
            remove("sex");
            save("sex", sex);
        }
    }

    /**
     * 获取保存的token
     */
    public String ReadToken() {
        // Returns null when no token is stored.
        return read("token", null);
    }


    /**
     * 获取保存的userid
     */
    public String ReadUserid() {
        return read("userid", null);
    }

    /**
     * 获取头像
     */
    public String ReadPic() {
        return read("userpic", null);
    }

    /**
     * 获取用户类型
     */
    public String Readuser() {
        return read("usertype", null);
    }


}

/*
 * Adds one user info bean to BaseResult under user_info; it is null until set.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.UserLoginInfoBean;

public class PerInfResult extends BaseResult {
    private UserLoginInfoBean user_info;

    public UserLoginInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserLoginInfoBean user_info) {
        this.user_info = user_info;
    }
}

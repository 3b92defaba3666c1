/*
 * Base of the result classes, which add their payload field beside the inherited code string.
 */
package com.belretra.streetuser.vo;

/**
 * 接口返回的公共部分："code" 为 "1" 表示成功
 */
public class BaseResult {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Public fields only; GsonRequest uses it with T = String as a parse fallback.
 */
package com.common.http.model;

/**
 * 接口返回的通用外层结构：code 状态，msg 提示信息，data 数据
 */
public class GsonObjModel<T> {

    public String code;
    public String msg;
    public T data;
}

/*
 * Endpoint URLs, each built by joining Constants.BASE_URL with a path when the class loads. Paths
 * are used exactly as written, mixed upper and lower case included. SALE_ORDER is the one used by
 * the sell fragment's booking request.
 */
package com.belretra.streetuser.networks;

import com.belretra.streetuser.tools.Constants;

public class ServerConfig {
    /** 城市列表接口 */
    public static final String ADDRESS = Constants.BASE_URL + "search/city_list";
    /** 搜索列表接口 */
    public static final String SEARCH = Constants.BASE_URL + "Search/search";
    /** 提交订单 */
    public static final String EX_ORDER = Constants.BASE_URL + "Order/ex_order";
    /** 车辆质量检测 */
    public static final String CHECK_INFO = Constants.BASE_URL + "car/check_info";
    public static final String MORE_INFO =Constants.BASE_URL + "Car/more_info";
    public static final String REVIEW= Constants.BASE_URL + "Index/review";
    public static final String LAYVIEW= Constants.BASE_URL + "Index/layview";

    /** 添加记录 */
    public static final String ADDRECORD= Constants.BASE_URL + "User/addrecord";
    /** 添加收藏  */
    public static final String ADDCOLLECT= Constants.BASE_URL + "User/addcollect";
    /** 获取车辆详细信息  */
    public static final String CARVIEW= Constants.BASE_URL + "Car/view/";
    /** 删除收藏  */
    public static final String DEL_COLLECTION= Constants.BASE_URL + "user/del_collection";
    /** 买车预约 */
    public static final String BUY_ORDER = Constants.BASE_URL + "Order/buy_order";
    /** 卖车预约  */
    public static final String SALE_ORDER = Constants.BASE_URL + "Order/sale_order";
}
